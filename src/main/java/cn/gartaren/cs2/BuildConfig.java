package cn.gartaren.cs2;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.Gemstone.twentyfourhours.egame.huawei";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tfhuaweiAppStore";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "3.0.1";
  // Fields from product flavor: tfhuaweiAppStore
  public static final String flavorName = "tfhuaweiAppStore";
}
