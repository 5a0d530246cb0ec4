package com.calvitor.memoit;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
