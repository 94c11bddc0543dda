/*
 * Parses a works list nested two levels deep, under data.data. Each work has an id, title,
 * classify, praise and comment counts, images and a selected flag.
 */
package com.solbenex.dimension.bean.bean_zjx;

import com.solbenex.dimension.bean.mybean.UploadImagesData;

import java.util.List;

/**
 * /product/ownlist: data is one object whose data is the list of works, as in DynamicData.
 */
public class WorksBean {
    private DataBeanX data;

    public DataBeanX getData() { return data; }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() { return data; }

        public static class DataBean {
            private String product_id;
            private String title;
            private String classify;
            private String praise_number;
            private String comment_number;
            private List<ImagesBean> images;
            /**
             * Not filled by parsing through any getter shown; it starts false and only setSelected
             * changes it, so a caller can mark works without touching the parsed fields.
             */
            private boolean selected;

            public String getProduct_id() { return product_id; }
            public String getTitle() { return title; }
            public String getClassify() { return classify; }
            public String getPraise_number() { return praise_number; }
            public String getComment_number() { return comment_number; }
            public List<ImagesBean> getImages() { return images; }
            public boolean isSelected() { return selected; }
            public void setSelected(boolean selected) { this.selected = selected; }
        }
    }

    /**
     * Adds only a thumb getter to UploadImagesData.DataBean.
     */
    public static class ImagesBean extends UploadImagesData.DataBean {
        public String getThumb() { return thumb; }
    }
}
