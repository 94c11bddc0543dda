package com.solbenex.dimension.bean.bean_zjx;

/**
 * /praise/wrawing, same shape as /praise/cos.
 */
public class DrawPraiseBean extends CosPraiseBean {
}
