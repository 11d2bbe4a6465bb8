package com.cocos.compat.v2;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final boolean DEBUG_HINT = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.cocos.compat.v2";
    public static final String BUILD_TYPE = "release";
}
