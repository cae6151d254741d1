package com.norrofen.caoshuzidian;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norrofen.caoshuzidian";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googleplay";
  public static final int VERSION_CODE = 67;
  public static final String VERSION_NAME = "6.7";
}
