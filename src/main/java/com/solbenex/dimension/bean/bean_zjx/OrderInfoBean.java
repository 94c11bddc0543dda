package com.solbenex.dimension.bean.bean_zjx;

/**
 * /orders/statuslist: parsed, nothing of it is read.
 */
public class OrderInfoBean {
}
