/*
 * Immutable description of a published video: the three values are fixed in the constructor and
 * read back through getters.
 */
package com.sk.weichat.bean;

/**
 * 发布的视频：oUrl 视频的 key，tUrl 封面的 key，oFileName 视频的文件名（同视频的 key）
 */
public class VideoBean {
    private String oUrl;
    private String tUrl;
    private String oFileName;

    public VideoBean(String oUrl, String tUrl, String oFileName) {
        this.oUrl = oUrl;
        this.tUrl = tUrl;
        this.oFileName = oFileName;
    }

    public String getOUrl() {
        return oUrl;
    }

    public String getTUrl() {
        return tUrl;
    }

    public String getOFileName() {
        return oFileName;
    }
}
