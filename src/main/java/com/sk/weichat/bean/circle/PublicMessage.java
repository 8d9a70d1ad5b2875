/*
 * Model of a published post that is parsed from server JSON by fastjson and passed whole in an
 * Intent. A message holds a state code, a body listing its video resources, and a count block with
 * the praise number. Every nested class is Serializable too, because a single non-serializable
 * member would make writing the Intent fail. Resource maps the server's short field names to
 * readable Java names through JSONField.
 */
package com.sk.weichat.bean.circle;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 一条发布的内容（视频），整个列表会放进 Intent 传给详情页
 */
public class PublicMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private int state;
    private Body body;
    private Count count;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public Count getCount() {
        return count;
    }

    public void setCount(Count count) {
        this.count = count;
    }

    public static class Body implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Stays null when the JSON has no videos array, so check it before indexing.
         */
        private List<Resource> videos;

        public List<Resource> getVideos() {
            return videos;
        }

        public void setVideos(List<Resource> videos) {
            this.videos = videos;
        }
    }

    /**
     * 服务器上的字段名是 oUrl（原文件）和 tUrl（缩略图）
     */
    public static class Resource implements Serializable {
        /**
         * Each nested class keeps its own serialVersionUID because Java serialization versions
         * each class separately.
         */
        private static final long serialVersionUID = 1L;

        /**
         * JSONField makes fastjson read and write the key oUrl while Java code uses originalUrl,
         * so renaming the Java field does not change the JSON format.
         */
        @JSONField(name = "oUrl")
        private String originalUrl;
        @JSONField(name = "tUrl")
        private String thumbnailUrl;

        public String getOriginalUrl() {
            return originalUrl;
        }

        public void setOriginalUrl(String originalUrl) {
            this.originalUrl = originalUrl;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }
    }

    public static class Count implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Left at 0 when the server omits it.
         */
        private int praise;

        public int getPraise() {
            return praise;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }
    }
}
