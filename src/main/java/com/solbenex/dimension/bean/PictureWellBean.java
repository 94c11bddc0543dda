package com.solbenex.dimension.bean;

import com.solbenex.dimension.bean.mybean.UploadImagesData;

import java.util.List;

/**
 * /center/cardimagelist2 and /center/cardimageadd2: data is a list of pictures, each with its
 * image_id and one images object (not a list).
 */
public class PictureWellBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String image_id;
        private ImagesBean images;

        public String getImage_id() { return image_id; }
        public ImagesBean getImages() { return images; }
    }

    public static class ImagesBean extends UploadImagesData.DataBean {
        public String getThumb() { return thumb; }
    }
}
