/*
 * Stand-in for the upload result listener of Qiniu's short-video SDK, which is not rebuilt here /
 * no registry serves. Written from its caller.
 */
package com.qiniu.pili.droid.shortvideo;

import org.json.JSONObject;

public interface PLUploadResultListener {

    /**
     * @param response 上传服务器的回复，含 "key"
     */
    void onUploadVideoSuccess(JSONObject response);

    void onUploadVideoFailed(int statusCode, String error);
}
