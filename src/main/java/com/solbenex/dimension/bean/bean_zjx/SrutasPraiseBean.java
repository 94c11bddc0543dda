package com.solbenex.dimension.bean.bean_zjx;

import com.solbenex.dimension.bean.mybean.StatuesBean;

/**
 * /praise/status: the liked cards, items as in /user/status.
 */
public class SrutasPraiseBean extends StatuesBean {
}
