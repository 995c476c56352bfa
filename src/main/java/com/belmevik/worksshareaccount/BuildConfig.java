package com.belmevik.worksshareaccount;

public final class BuildConfig {
}
