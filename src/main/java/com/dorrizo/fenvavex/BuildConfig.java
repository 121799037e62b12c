package com.dorrizo.fenvavex;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorrizo.fenvavex";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "channel_yingyongbao";
  public static final int VERSION_CODE = 34;
  public static final String VERSION_NAME = "1.2.18";
  public static final String BUGLY_APPID = "";
}
