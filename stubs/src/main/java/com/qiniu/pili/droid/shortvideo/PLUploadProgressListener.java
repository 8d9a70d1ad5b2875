/*
 * Stand-in for the upload progress listener of Qiniu's short-video SDK, which is not rebuilt
 * here / no registry serves. Written from its caller.
 */
package com.qiniu.pili.droid.shortvideo;

public interface PLUploadProgressListener {

    /**
     * @param key     上传文件的 key
     * @param percent 上传进度，0 到 1
     */
    void onUploadProgress(String key, double percent);
}
