/*
 * Wraps a list of topics. Each topic has a circle id, title, content, author icon and nickname,
 * create time, comment count and a list of images.
 */
package com.solbenex.dimension.bean.bean_zjx;

import com.solbenex.dimension.bean.mybean.UploadImagesData;

import java.util.List;

/**
 * /order/hothuati and /order/newhuati: topics, items as in DiscussDetailData.
 */
public class HotHuaTiBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String circle_id;
        private String title;
        private String content;
        private String icon;
        private String nickname;
        /**
         * Held as the raw string from the response; no date parsing happens here.
         */
        private String create_time;
        private String comment_number;
        private List<ImagesBean> images;

        public String getCircle_id() { return circle_id; }
        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getIcon() { return icon; }
        public String getNickname() { return nickname; }
        public String getCreate_time() { return create_time; }
        public String getComment_number() { return comment_number; }
        public List<ImagesBean> getImages() { return images; }
    }

    /**
     * Adds only a thumb getter; any other image field comes from what UploadImagesData.DataBean
     * itself exposes.
     */
    public static class ImagesBean extends UploadImagesData.DataBean {
        public String getThumb() { return thumb; }
    }
}
