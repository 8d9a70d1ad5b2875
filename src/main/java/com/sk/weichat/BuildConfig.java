package com.sk.weichat;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.client.app.cmg";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "oppo";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String VERSION_NAME_SUFFIX = "-20210713";
  public static final String GOOGLE_API_KEY = "";
  public static final String XIAOMI_APP_ID = "MI-YOUR_XIAOMI_APP_ID";
  public static final String XIAOMI_APP_KEY = "MI-YOUR_XIAOMI_APP_KEY";
  public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
  public static final String BUGLY_APP_CHANNEL = "cmg";
}
