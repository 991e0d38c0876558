package com.velvovo.cleanhorizon;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
