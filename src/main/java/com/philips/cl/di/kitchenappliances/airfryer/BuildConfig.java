package com.philips.cl.di.kitchenappliances.airfryer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "com.philips.cl.di.kitchenappliances.airfryer";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "device";
  public final static int VERSION_CODE = 30;
  public final static String VERSION_NAME = "4.1.0";
}
