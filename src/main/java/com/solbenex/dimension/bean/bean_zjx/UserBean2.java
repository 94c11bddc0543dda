package com.solbenex.dimension.bean.bean_zjx;

/**
 * /user/getinformation, as UserBean.
 */
public class UserBean2 extends UserBean {
}
