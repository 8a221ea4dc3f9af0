package com.brivomex.android.joefinderfree;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
