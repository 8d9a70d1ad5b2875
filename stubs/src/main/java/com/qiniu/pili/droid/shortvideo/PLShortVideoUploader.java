/*
 * Stand-in for the video uploader of Qiniu's short-video SDK, which is not rebuilt here / no
 * registry serves. Written from its caller: it hands the file on to the Qiniu storage SDK's
 * UploadManager (form upload), on the upload host of the app's config (QINIU_UP_HOST, over
 * http), and reports progress and the result to the listeners on the main thread.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.sk.weichat.ui.base.CoreManager;

import org.json.JSONObject;

public class PLShortVideoUploader {
    private final UploadManager mUploadManager;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private PLUploadProgressListener mProgressListener;
    private PLUploadResultListener mResultListener;

    public PLShortVideoUploader(Context context, PLUploadSetting setting) {
        String host = CoreManager.requireConfig(context).QINIU_UP_HOST;
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{host}))
                .useHttps(false)
                .build();
        mUploadManager = new UploadManager(config);
    }

    public void setUploadProgressListener(PLUploadProgressListener listener) {
        mProgressListener = listener;
    }

    public void setUploadResultListener(PLUploadResultListener listener) {
        mResultListener = listener;
    }

    /**
     * 不指定 key 上传，由上传服务器决定
     */
    public void startUpload(String filePath, String token) {
        startUpload(filePath, null, token);
    }

    public void startUpload(String filePath, String key, String token) {
        UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(final String key, final double percent) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressListener.onUploadProgress(key, percent);
                    }
                });
            }
        }, null);
        mUploadManager.put(filePath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, final ResponseInfo info, final JSONObject response) {
                // 网络层失败时这里在 OkHttp 的线程上，统一回到主线程
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info.isOK()) {
                            mResultListener.onUploadVideoSuccess(response);
                        } else {
                            mResultListener.onUploadVideoFailed(info.statusCode, info.error);
                        }
                    }
                });
            }
        }, options);
    }
}
