package com.ixvira.floatimages;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
