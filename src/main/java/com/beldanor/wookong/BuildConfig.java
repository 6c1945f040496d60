package com.beldanor.wookong;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.beldanor.wookong";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "XiaoMi";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "2.2.1";
}
