/*
 * Wraps a list of cards, each with ids, author, money, city, content, comment count and images;
 * SrutasPraiseBean reuses the whole shape.
 */
package com.solbenex.dimension.bean.mybean;

import java.util.List;

/**
 * /user/status: the user's cards, items as in DimensionData.
 */
public class StatuesBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String status_id;
        private String status;
        private String nickname;
        private String icon;
        /**
         * Kept as a string, so it is shown as sent, and any arithmetic needs parsing.
         */
        private String money;
        private String city;
        private String content;
        private String comment_number;
        private List<ImagesBean> images;

        public String getStatus_id() { return status_id; }
        public String getStatus() { return status; }
        public String getNickname() { return nickname; }
        public String getIcon() { return icon; }
        public String getMoney() { return money; }
        public String getCity() { return city; }
        public String getContent() { return content; }
        public String getComment_number() { return comment_number; }
        public List<ImagesBean> getImages() { return images; }
    }

    /**
     * Exposes both thumb and source, unlike the other ImagesBean types here, which expose only
     * thumb.
     */
    public static class ImagesBean extends UploadImagesData.DataBean {
        public String getThumb() { return thumb; }
        public String getSource() { return source; }
    }
}
