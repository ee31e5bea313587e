package com.peldadex.instamusic;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
