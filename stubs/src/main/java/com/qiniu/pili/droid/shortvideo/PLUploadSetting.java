/*
 * Stand-in for the upload setting of Qiniu's short-video SDK, which is not rebuilt here / no
 * registry serves. Its caller only creates it with no arguments and hands it to
 * PLShortVideoUploader; the upload host comes from the app's config instead.
 */
package com.qiniu.pili.droid.shortvideo;

public class PLUploadSetting {
}
