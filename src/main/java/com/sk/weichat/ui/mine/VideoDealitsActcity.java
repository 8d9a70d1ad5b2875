package com.sk.weichat.ui.mine;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 视频详情
 */
public class VideoDealitsActcity extends BaseActivity {
}
