package com.dratefen.dms.app;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
