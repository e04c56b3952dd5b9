package com.altafen.project;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
