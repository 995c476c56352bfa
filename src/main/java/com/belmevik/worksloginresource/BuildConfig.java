package com.belmevik.worksloginresource;

public final class BuildConfig {
}
