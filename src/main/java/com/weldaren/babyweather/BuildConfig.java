package com.weldaren.babyweather;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
