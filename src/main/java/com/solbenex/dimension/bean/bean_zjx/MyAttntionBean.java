package com.solbenex.dimension.bean.bean_zjx;

/**
 * /user/concern and /circle/concern: data.state is 1 when now following, 0 when not.
 */
public class MyAttntionBean extends MyLike {
}
