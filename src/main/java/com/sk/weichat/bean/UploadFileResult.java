/*
 * Parsed response of a file upload. It extends the common Result with success and total counts and
 * a data block listing the uploaded images, each with oUrl and tUrl addresses. The shared filter
 * lets fastjson serialize Resource objects with only those two properties.
 */
package com.sk.weichat.bean;

import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.sk.weichat.volley.Result;

import java.util.List;

/**
 * 上传文件的返回：success 成功的个数，total 总个数，data.images 上传后的图片
 */
public class UploadFileResult extends Result {
    /**
     * 图片写进发布内容时只保留地址
     */
    public static final SimplePropertyPreFilter sImagesFilter = new SimplePropertyPreFilter(Resource.class, "oUrl", "tUrl");

    /**
     * Number of files the server accepted; comparing it with total shows whether every file went
     * up.
     */
    private int success;
    private int total;
    private Data data;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Stays null when the response carries no images list, so check it before iterating.
         */
        private List<Resource> images;

        public List<Resource> getImages() {
            return images;
        }

        public void setImages(List<Resource> images) {
            this.images = images;
        }
    }

    public static class Resource {
        private String oUrl;
        private String tUrl;

        public String getOUrl() {
            return oUrl;
        }

        public void setOUrl(String oUrl) {
            this.oUrl = oUrl;
        }

        public String getTUrl() {
            return tUrl;
        }

        public void setTUrl(String tUrl) {
            this.tUrl = tUrl;
        }
    }
}
