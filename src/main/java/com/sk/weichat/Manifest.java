/*
 * Holds custom Android permission names as string constants, each prefixed with the same package
 * string that BuildConfig holds as APPLICATION_ID.
 */
package com.sk.weichat;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  /**
   * Each prefix is written out literally, so changing the application id elsewhere leaves these
   * strings unchanged.
   */
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.client.app.cmg.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.client.app.cmg.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "com.client.app.cmg.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "com.client.app.cmg.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "com.client.app.cmg.permission.PUSH_WRITE_PROVIDER";
  }
}
