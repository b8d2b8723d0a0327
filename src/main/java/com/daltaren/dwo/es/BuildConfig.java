package com.daltaren.dwo.es;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
