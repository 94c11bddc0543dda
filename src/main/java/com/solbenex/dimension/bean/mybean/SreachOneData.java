/*
 * Carries a status code, a message and a data list of plain strings, with no nested bean.
 */
package com.solbenex.dimension.bean.mybean;

import java.util.List;

public class SreachOneData {

    public int code;
    public String message;
    public List<String> data;
}
