package lib.WiFiConnect2;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "lib.WiFiConnect2";
  public static final String BUILD_TYPE = "debug";
}
