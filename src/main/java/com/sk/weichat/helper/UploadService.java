/*
 * Uploads files as one multipart form POST through the shared OkHttp client and blocks the calling
 * thread until the response arrives, so Android requires it to run off the main thread. Form
 * fields come from params, and each path becomes a "files" part named after the file.
 */
package com.sk.weichat.helper;

import com.xuan.xuanhttplibrary.okhttp.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件上传，在调用的线程里同步执行
 */
public class UploadService {
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    /**
     * 以 multipart 表单 POST 参数和文件（每个文件一个 files 部分）
     *
     * @return 返回的内容，失败时为 null
     */
    public String uploadFile(String url, Map<String, String> params, List<String> files) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (String path : files) {
            File file = new File(path);
            // A File body is read only when the request is sent, so a missing file shows up as an
            // IOException during execute, which the catch below turns into null.
            body.addFormDataPart("files", file.getName(), RequestBody.create(FILE_TYPE, file));
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        // try-with-resources closes the response and releases the connection on every path; a
        // non-2xx status returns null just like a network error, so callers cannot tell the two
        // apart.
        try (Response response = HttpUtils.getOkHttpClient().newCall(request).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
