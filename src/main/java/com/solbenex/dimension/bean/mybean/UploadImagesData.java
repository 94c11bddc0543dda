/*
 * Carries a status code, a message and a list of images, each with thumb and source.
 */
package com.solbenex.dimension.bean.mybean;

import java.util.List;

public class UploadImagesData {

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String thumb;
        public String source;
    }
}
