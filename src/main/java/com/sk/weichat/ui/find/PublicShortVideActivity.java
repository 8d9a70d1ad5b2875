/*
 * Publishes a recorded video as a video ad. The caller passes "comeFrom" and "videopath" extras,
 * and only the "ad" mode shows the thumbnail and enables release. A release click fetches an
 * upload token. That token sends the video through the short-video uploader. Its success callback
 * saves the thumbnail as a cover, uploads the cover with the same token, then calls sendAd with
 * both keys. The picker screens launched from onClick feed visibility, remind list, location and
 * goods ids back through onActivityResult into fields that sendAd reads later.
 */
package com.sk.weichat.ui.find;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.qiniu.pili.droid.shortvideo.PLUploadProgressListener;
import com.qiniu.pili.droid.shortvideo.PLUploadResultListener;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;
import com.sk.weichat.R;
import com.sk.weichat.bean.Area;
import com.sk.weichat.bean.UploadFileResult;
import com.sk.weichat.bean.VideoBean;
import com.sk.weichat.db.InternationalizationHelper;
import com.sk.weichat.helper.DialogHelper;
import com.sk.weichat.helper.LoginHelper;
import com.sk.weichat.helper.UploadService;
import com.sk.weichat.ui.account.LoginHistoryActivity;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.circle.range.AtSeeCircleActivity;
import com.sk.weichat.ui.circle.range.SeeCircleActivity;
import com.sk.weichat.ui.map.MapPickerActivity;
import com.sk.weichat.ui.mine.redpacket.PayPasswordVerifyDialog;
import com.sk.weichat.util.CustomDialog.ActionSheetDialog;
import com.sk.weichat.util.Md5Util;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.CustomProgressDialog;
import com.sk.weichat.view.MyGridView;
import com.sk.weichat.view.TipDialog;
import com.sk.weichat.volley.Result;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.JsonCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布短视频
 */

public class PublicShortVideActivity extends BaseActivity implements View.OnClickListener, PLUploadProgressListener, PLUploadResultListener {
    private final static int REQUEST_CODE_SELECT_REMIND = 5;
    private MyGridView mGridView;
    private EditText mTextEdit;
    private TextView mTVLocation, mTVSee, mTVAt;
    private ActionSheetDialog aSdialog;
    private Button mReleaseBtn;
    private RelativeLayout mSelectImgLayout;
    /**
     * Request codes for startActivityForResult. Codes 1 and 2 are matched in onActivityResult
     * before the result code is checked, so results for them are taken and ignored.
     */
    private final static int REQUEST_CODE_CAPTURE_PHOTO = 1;
    private final static int REQUEST_CODE_PICK_PHOTO = 2;
    private final static int REQUEST_CODE_SELECT_LOCATE = 3;
    private final static int REQUEST_CODE_SELECT_TYPE = 4;
    private final int mType = 1;
    private double latitude, longitude;
    private String address;
    private Uri mNewPhotoUri;
    private String mImageData;
    private ArrayList<String> mPhotoList;
    private UploadFileResult recordResult;
    // 默认是公开
    private int visible = 1;
    private CustomProgressDialog mProcessingDialog;
    private String lookPeople; // 可看和不能看的人
    private String atlookPeople; //@人
    /**
     * Opaque values the visibility picker hands back; they are passed to it again on the next open
     * so it can restore the earlier choice.
     */
    private String personRecover1, personRecover2, personRecover3;
    private ImageView img;
    private TextView tvTitle;
    private TextView tvRelease;
    /**
     * Image uploader used only for the cover picture, bound in onCreate to the configured upload
     * host over plain HTTP.
     */
    private UploadManager uploadManager;
    private String filename;
    private String path;
    /**
     * Set by getQiToken and reused for both the video upload and the cover upload, so the cover
     * upload depends on that request having succeeded.
     */
    private String token;
    private String mVideos;
    //视频发布
    private String comeFrom;
    private String videopath;
    private TextView tvSelectGoods;
    private LinearLayout llLocation, llAd;
    /**
     * Loaded only in ad mode; onUploadVideoSuccess writes it to disk as the cover.
     */
    private Bitmap videoThumbnail;
    /**
     * Video uploader whose progress and result callbacks come back to this activity.
     */
    private PLShortVideoUploader mVideoUploadManager;
    /**
     * Holds the single VideoBean built after the cover upload; sendAd serializes it as "videos".
     */
    private List<VideoBean> list;
    private TextView tvNumReduce;
    private TextView tvNumAdd;
    private EditText etNumber;
    /**
     * Scratch copy of the view count, refreshed from etNumber at the start of every click.
     */
    private int adNumber = 0;
    /**
     * Payment password captured by the dialog in UploadPhoto before that path starts the video
     * upload.
     */
    private String pas;
    private String issuePrice;
    /**
     * Request code for the goods picker; its result fills shops.
     */
    private int SELECTGOODSCODE = 6;
    /**
     * Starts empty so sendAd leaves out the shops parameter until goods are picked.
     */
    private String shops = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The uploaders are created before the views so that every release path finds them ready.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_short_vide);
        mPhotoList = new ArrayList<>();
        PLUploadSetting setting = new PLUploadSetting();
        // The zone is fixed to the single host from the server config rather than chosen by the
        // SDK.
        uploadManager = new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{coreManager.getConfig().QINIU_UP_HOST})).useHttps(false).build());
        //初始化
        mVideoUploadManager = new PLShortVideoUploader(getApplicationContext(), setting);
        mVideoUploadManager.setUploadProgressListener(this);//监听视频上传进度 类型 PLUploadProgressListener
        mVideoUploadManager.setUploadResultListener(this);//监听视频上传结果  类型 PLUploadResultListener


        // initActionBar must run first: initView writes to tvTitle, and initEvent replaces the
        // release listener set here.
        initActionBar();
        initView();
        initEvent();
        initProcessingDialog();

    }

    private void initActionBar() {
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = findViewById(R.id.tv_title_center);
        tvRelease = findViewById(R.id.tvRelease);
        // This listener is overwritten in initEvent, so release clicks never reach onClick(View).
        tvRelease.setVisibility(View.VISIBLE);
        tvRelease.setOnClickListener(this);
    }

    /**
     * 获取视频的缩略图，取视频开头最近的同步帧
     *
     * @param videoPath 视频的路径
     * @return 视频缩略图
     */
    public Bitmap getVideoThumbnail(String videoPath) {
        // An invalid path makes setDataSource throw, and nothing here catches it. In ad mode this
        // runs from onCreate, so the "videopath" extra must point to a readable file.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videoPath);
        // Time 0 microseconds with OPTION_CLOSEST_SYNC returns the key frame nearest the start;
        // the result may be null if no frame can be decoded.
        Bitmap frame = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        try {
            media.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return frame;
    }

    private void initView() {

        comeFrom = getIntent().getStringExtra("comeFrom");
        videopath = getIntent().getStringExtra("videopath");
        mTextEdit = findViewById(R.id.text_edit);
        mTextEdit.setHint(InternationalizationHelper.getString("addMsgVC_Mind"));
        mTVLocation = findViewById(R.id.tv_location);
        mTVSee = findViewById(R.id.tv_see);
        mTVAt = findViewById(R.id.tv_at);
        img = findViewById(R.id.img);
        mSelectImgLayout = findViewById(R.id.select_img_layout);
        llLocation = findViewById(R.id.llLocation);
        llAd = findViewById(R.id.llAd);
        tvSelectGoods = findViewById(R.id.tvSelectGoods);
        tvNumReduce = findViewById(R.id.tvNumReduce);
        tvNumAdd = findViewById(R.id.tvNumAdd);
        etNumber = findViewById(R.id.etNumber);

        findViewById(R.id.llGoods).setOnClickListener(this);
        tvNumReduce.setOnClickListener(this);
        tvNumAdd.setOnClickListener(this);

        // Ad mode hides location, replaces the hint and loads the thumbnail right away, so the
        // cover exists before any upload begins.
        if ("ad".equals(comeFrom)) {
            tvTitle.setText("发布视频");
            llLocation.setVisibility(View.GONE);
            mTextEdit.setHint("来吧,尽情发挥吧");
            //获取视频缩略图
            videoThumbnail = getVideoThumbnail(videopath);
            img.setImageBitmap(videoThumbnail);
        }

        mSelectImgLayout.setVisibility(View.VISIBLE);
    }

    //获取七牛上传用的token
    public void getQiToken() {
        // The sign is built from today's date in the device time zone: the date is hashed, a fixed
        // suffix is appended, and the result is hashed again. It therefore changes at local
        // midnight.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        Map<String, String> params = new HashMap<>();
        params.put("sign", Md5Util.stringToMD5(Md5Util.stringToMD5(today) + "LChat"));
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.post().url(coreManager.getConfig().GET_QITOKEN)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        // On success the token is stored and the video is uploaded under the key
                        // "<current millis>.mp4". The progress dialog opens after the upload
                        // starts, and the upload callbacks close it.
                        if (result.getResultCode() == 1) {
                            token = result.getData();
                            mVideoUploadManager.startUpload(videopath, System.currentTimeMillis() + ".mp4", token);//开始上传
                            mProcessingDialog.show();
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(PublicShortVideActivity.this, getResources().getString(R.string.release_failed));
                    }
                });
    }

    private void initEvent() {

        findViewById(R.id.rl_location).setOnClickListener(this);
        findViewById(R.id.rl_see).setOnClickListener(this);
        findViewById(R.id.rl_at).setOnClickListener(this);

        // Replaces the listener from initActionBar. Outside ad mode the release button does
        // nothing, and in ad mode an empty text box blocks the upload.
        tvRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("ad".equals(comeFrom)) {
                    if (TextUtils.isEmpty(mTextEdit.getText().toString())) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.input_release_content));
                    } else {
                        getQiToken();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

        // The count field is read on every click, before the switch, so the add and reduce steps
        // start from whatever is typed; an empty or unreadable field counts as 0.
        try {
            adNumber = Integer.parseInt(etNumber.getText().toString());
        } catch (NumberFormatException e) {
            adNumber = 0;
        }

        switch (view.getId()) {
            // The goods picker returns ids that are stored in shops.
            case R.id.llGoods:
                //选择商品
                startActivityForResult(new Intent(this, SelectGoodsActivity.class), SELECTGOODSCODE);
                break;
            case R.id.rl_see:
                Intent intent = new Intent(this, SeeCircleActivity.class);
                // The picker gets the code minus one; the default public 1 is sent as 0.
                intent.putExtra("THIS_CIRCLE_TYPE", visible - 1);
                intent.putExtra("THIS_CIRCLE_PERSON_RECOVER1", personRecover1);
                intent.putExtra("THIS_CIRCLE_PERSON_RECOVER2", personRecover2);
                intent.putExtra("THIS_CIRCLE_PERSON_RECOVER3", personRecover3);
                startActivityForResult(intent, REQUEST_CODE_SELECT_TYPE);
                break;
            case R.id.rl_location:

                startActivityForResult(new Intent(this, MapPickerActivity.class), REQUEST_CODE_SELECT_LOCATE);
                break;
            case R.id.rl_at:
                // Private posts cannot remind anyone, so the remind picker is blocked when visible
                // is 2.
                if (visible == 2) {
                    final TipDialog tipDialog = new TipDialog(this);
                    tipDialog.setmConfirmOnClickListener(getString(R.string.tip_private_cannot_use_this), new TipDialog.ConfirmOnClickListener() {
                        @Override
                        public void confirm() {
                            tipDialog.dismiss();
                        }
                    });
                    tipDialog.show();
                } else {
                    Intent atSeeIntent = new Intent(this, AtSeeCircleActivity.class);
                    // The remind picker receives the current visibility and the chosen viewers so
                    // it can limit who may be reminded.
                    atSeeIntent.putExtra("REMIND_TYPE", visible);
                    atSeeIntent.putExtra("REMIND_PERSON", lookPeople);
                    startActivityForResult(atSeeIntent, REQUEST_CODE_SELECT_REMIND);
                }
                break;
            case R.id.tvNumAdd://加
                // For example, a field holding "25" becomes 35; an empty field becomes 10.
                adNumber += 10;
                etNumber.setText(adNumber + "");
                break;
            case R.id.tvNumReduce://减
                // The count is held at 0 when taking 10 off would go below it; otherwise 10 is
                // subtracted.
                if (adNumber <= 10) {
                    adNumber = 0;
                } else {
                    adNumber -= 10;
                }
                etNumber.setText(adNumber + "");
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These branches match on request code alone, so the later result-code checks never see
        // codes 1 or 2.
        if (requestCode == REQUEST_CODE_CAPTURE_PHOTO) {
        } else if (requestCode == REQUEST_CODE_PICK_PHOTO) {
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_LOCATE) {

            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            address = data.getStringExtra("address");
            // Zero stands for "no value", so a point with latitude or longitude exactly 0 is also
            // rejected and nothing is stored on screen.
            if (latitude == 0 || longitude == 0 || TextUtils.isEmpty(address)) {
                ToastUtil.showToast(mContext, InternationalizationHelper.getString("JXLoc_StartLocNotice"));
            } else {
                Log.e("zq", "纬度:" + latitude + "   经度：" + longitude + "   位置：" + address);
                mTVLocation.setText(address);
            }

        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_TYPE) {
            // Falls back to public (1) when the picker sends no type.
            visible = data.getIntExtra("THIS_CIRCLE_TYPE", 1);
            // 处理可看的选择
            if (visible == 1) {
                mTVSee.setText(R.string.publics);
            } else if (visible == 2) {
                mTVSee.setText(R.string.privates);
                // Switching to private after someone was already reminded shows a tip, and
                // confirming it clears the remind list and its label.
                if (!TextUtils.isEmpty(atlookPeople)) {
                    // visible 是private,且提醒了人，要提示不能提醒
                    final TipDialog tipDialog = new TipDialog(PublicShortVideActivity.this);
                    tipDialog.setmConfirmOnClickListener(getString(R.string.tip_private_cannot_notify), new TipDialog.ConfirmOnClickListener() {
                        @Override
                        public void confirm() {
                            tipDialog.dismiss();
                            atlookPeople = "";
                            mTVAt.setText(atlookPeople);
                        }
                    });
                    tipDialog.show();
                }

            } else if (visible == 3) {
                // For codes 3 and 4 the chosen ids go to lookPeople, which the remind picker
                // receives later.
                lookPeople = data.getStringExtra("THIS_CIRCLE_PERSON");
                String userNames = data.getStringExtra("THIS_CIRCLE_PERSON_NAME");
                mTVSee.setText(userNames);
            } else if (visible == 4) {
                lookPeople = data.getStringExtra("THIS_CIRCLE_PERSON");
                String userNames = data.getStringExtra("THIS_CIRCLE_PERSON_NAME");
                mTVSee.setText("除去 " + userNames);
            }
            // 再次打开选择页面时回传，用于恢复之前的选择
            personRecover1 = data.getStringExtra("THIS_CIRCLE_PERSON_RECOVER1");
            personRecover2 = data.getStringExtra("THIS_CIRCLE_PERSON_RECOVER2");
            personRecover3 = data.getStringExtra("THIS_CIRCLE_PERSON_RECOVER3");
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_REMIND) {
            // Ids are kept for the remind picker; only the names are shown.
            atlookPeople = data.getStringExtra("THIS_CIRCLE_REMIND_PERSON");
            String atuserNames = data.getStringExtra("THIS_CIRCLE_REMIND_PERSON_NAME");
            mTVAt.setText(atuserNames);

        } else if (resultCode == RESULT_OK && requestCode == SELECTGOODSCODE) {
            // Each goods pick replaces the previous ids instead of adding to them.
            shops = data.getStringExtra("ids");
            Log.i("sss", shops.toString());

        }
    }

    @Override
    public void onUploadProgress(String key, double percent) {
        //上传视频的进度
        int pb = (int) (percent * 100) - 5;
        if (pb > 0) {
            mProcessingDialog.setProgress(pb);
        }
    }

    private void initProcessingDialog() {
        mProcessingDialog = new CustomProgressDialog(this);
        // The cancel handler is empty, so cancelling only closes the dialog and does not stop the
        // uploader.
        mProcessingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
    }

    /**
     * The file name comes from the current time as "<millis>.jpg" in an "image" folder under
     * external storage. Compression errors are printed and the file is still returned.
     */
    public File saveMyBitmap(Bitmap mBitmap, String bitName) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), "image");

        // mkdir creates only the last folder level, which is enough because the storage root
        // already exists.
        if (!f.exists()) {
            f.mkdir();
        }
        // 获取系统毫秒值 ，
        long time = System.currentTimeMillis();
        // 以毫秒值作为图片名称，把缩略图保存到该文件夹中
        String image_name = time + ".jpg";
        File file = new File(f, image_name);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // JPEG at quality 100, so the cover keeps full detail at the cost of size.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    @Override
    public void onUploadVideoSuccess(JSONObject jsonObject) {//视频上传成功回调
        //使用封面图片上传进度
        try {
            // The video's key in storage, as returned by the uploader.
            filename = jsonObject.getString("key");
            try {
                File file = saveMyBitmap(videoThumbnail, filename + ".png");
                path = file.getPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The cover is stored under "<millis>tu.png" with the same token. The completion
            // handler receives the cover's stored key as key.
            uploadManager.put(path, System.currentTimeMillis() + "tu.png", token, new UpCompletionHandler() {//上传封面图片
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {


                    if (info.isOK()) {//七牛图片上传成功就发布视频信息
                        // The handler may not run on the main thread, and sendAd reads views and
                        // updates the dialog, so the work is posted to the UI thread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                list = new ArrayList<>();
                                try {
                                    // The video key fills the first and third arguments and the
                                    // cover key the second.
                                    list.add(new VideoBean(jsonObject.getString("key"), key, jsonObject.getString("key")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                sendAd(pas);
                            }
                        });

                    } else {
                        ToastUtil.showToast(PublicShortVideActivity.this, "上传错误");
                        mProcessingDialog.dismiss();
                    }

                }
            }, null);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUploadVideoFailed(int statusCode, String responseInfo) {//视频上传失败
        // The video upload failure path closes the dialog that getQiToken or the password dialog
        // opened.
        ToastUtil.showToast(PublicShortVideActivity.this, "上传错误");
        mProcessingDialog.dismiss();

    }

    /**
     * 发布视频广告  type==4 flag==3
     */
    public void sendAd(String pass) {

        // Runs only after both uploads succeed; the server reply decides whether the activity
        // closes.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        // The release type is 4 and the flag is 3. visible is the one chosen in the visibility picker.
        params.put("type", "4");
        params.put("flag", "3");
        params.put("visible", String.valueOf(visible));
        params.put("text", mTextEdit.getText().toString());
        // Serialized as a JSON array holding the one VideoBean.
        params.put("videos", JSON.toJSONString(list));
        if (!TextUtils.isEmpty(shops)) {
            params.put("shops", shops);
        }

        Log.i("video", JSON.toJSONString(list));
        Log.i("shops", shops);
        // Uses the default city's id, or 0 when no default city is set.
        Area city = Area.getDefaultCity();
        if (city != null) {
            params.put("cityId", String.valueOf(city.getId()));
        } else {
            params.put("cityId", "0");
        }
        // Ad type and time limit are fixed values, not taken from the screen.
        params.put("adType", "1");
        params.put("limitTime", "5");
        // The raw text of the count field is sent, not adNumber, so an empty or non-numeric field
        // goes out exactly as typed.
        params.put("totalViews", etNumber.getText().toString());

        // All fields travel as query parameters of a GET request.
        HttpUtils.get().url(coreManager.getConfig().RELEASEAD)
                .params(params)
                .build()
                .execute(new JsonCallback() {
                    @Override
                    public void onResponse(String result) {
                        Logger.d(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optString turns a numeric resultCode into text, so both 1 and "1"
                            // count as success.
                            if ("1".equals(jsonObject.optString("resultCode"))) {
                                mProcessingDialog.setProgress(100);
                                mProcessingDialog.dismiss();
                                ToastUtil.showToast(PublicShortVideActivity.this, getResources().getString(R.string.video_release_success));


                                // Closing the activity is the only sign of success besides the
                                // toast; the upload state is not reset.
                                finish();
                            } else {
                                mProcessingDialog.dismiss();
                                ToastUtil.showToast(PublicShortVideActivity.this, jsonObject.optString("resultMsg"));
                            }
                        } catch (JSONException e) {
                            mProcessingDialog.dismiss();
                            ToastUtil.showToast(PublicShortVideActivity.this, getResources().getString(R.string.release_failed));
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        mProcessingDialog.dismiss();
                        ToastUtil.showToast(PublicShortVideActivity.this, getResources().getString(R.string.release_failed));
                    }
                });


    }

    /**
     * Uploads the files in mPhotoList to the dynamic upload URL. It reports through a status code:
     * 1 means the login token is invalid, 2 means the upload failed or was incomplete, 3 means
     * success, and 4 means the server parser rejected the result.
     */
    private class UploadPhoto extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // show progress bar
            DialogHelper.showDefaulteMessageProgressDialog(PublicShortVideActivity.this);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Checked before any network work so an expired login goes straight to the login
            // screen.
            if (!LoginHelper.isTokenValidation()) {
                return 1;
            }
            Map<String, String> uParams = new HashMap<>();
            uParams.put("access_token", coreManager.getSelfStatus().accessToken);
            uParams.put("userId", "" + coreManager.getSelf().getUserId());
            uParams.put("validTime", "-1");// 永久保留
            UploadService uploadService = new UploadService();
            String response = uploadService.uploadFile(coreManager.getConfig().UPLOAD_DYNAMIC_URL, uParams, mPhotoList);
            // An empty response counts as a failed upload.
            if (TextUtils.isEmpty(response)) {
                return 2;
            }

            recordResult = JSON.parseObject(response, UploadFileResult.class);
            if (Result.defaultParser(PublicShortVideActivity.this, recordResult, true)) {
                // Partial success is treated as failure: every file must succeed.
                if (recordResult.getSuccess() != recordResult.getTotal()) {
                    return 2;
                } else {
                    if (recordResult.getData() != null) {
                        UploadFileResult.Data data = recordResult.getData();
                        if (data.getImages() != null && data.getImages().size() > 0) {
                            // Image entries are stored as filtered JSON only when at least one
                            // came back.
                            mImageData = JSON.toJSONString(data.getImages(), UploadFileResult.sImagesFilter);
                        }

                        return 3;
                    } else {
                        return 2;
                    }
                }
            } else {
                Logger.d("图片违规了");
                return 4;
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // Every outcome except success dismisses the default progress dialog first.
            if (integer == 1) {
                DialogHelper.dismissProgressDialog();
                startActivity(new Intent(PublicShortVideActivity.this, LoginHistoryActivity.class));
            } else if (integer == 2) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(PublicShortVideActivity.this, getString(R.string.upload_failed));
            } else if (integer == 4) {//图片违规了
                DialogHelper.dismissProgressDialog();
                // Shows the server message that caused the rejection.
                ToastUtil.showToast(PublicShortVideActivity.this, recordResult.getResultMsg());
            } else {

                if ("ad".equals(comeFrom)) {
                    // On success in ad mode, the payment password is collected first; entering it
                    // stores the password and starts the video upload under a key chosen by the
                    // uploader, using the current token.
                    PayPasswordVerifyDialog dialog = new PayPasswordVerifyDialog(mContext);
                    dialog.setOnInputFinishListener(new PayPasswordVerifyDialog.OnInputFinishListener() {
                        @Override
                        public void onInputFinish(String password) {
                            pas = password;
                            mVideoUploadManager.startUpload(videopath, token);//开始上传
                            mProcessingDialog.show();
                        }
                    });
                    dialog.show();
                }
            }


        }
    }

}
