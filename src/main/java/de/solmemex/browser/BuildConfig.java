package de.solmemex.browser;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "ikrush";

  public static final int VERSION_CODE = 32;

  public static final String TARGET_URL = "https://apps.vendor.example";

  public static final String VERSION_NAME = "v3.0.1-omni";

  public static final String APPLICATION_ID = "com.zaltafen.smoke.devkit.ikrush";
}
