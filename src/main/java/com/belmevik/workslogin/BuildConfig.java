package com.belmevik.workslogin;

public final class BuildConfig {
}
