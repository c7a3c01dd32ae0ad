package com.dw.btime.shopping;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
