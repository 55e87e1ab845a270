package com.qiyukf.unicorn;

/**
 * 自动生成，请勿修改
 *
 */
public final class BuildConfig {
    public final static boolean DEBUG = false;

    public final static String APPLICATION_ID = "com.qiyukf.unicorn";

    public final static String BUILD_TYPE = "release";

    public final static String FLAVOR = "";

    public final static int VERSION_CODE = 79;

    public final static String VERSION_NAME = "5.7.7";

    public final static String GIT_REVISION = "138d74f";
}
