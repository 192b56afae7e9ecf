package com.britevel.accelerator;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.britevel.accelerator";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "defaultChannel";
  public static final int VERSION_CODE = 33;
  public static final String VERSION_NAME = "1.5.5";
  public static final String product_value = "default";
  public static final boolean isDebug = false;
}
