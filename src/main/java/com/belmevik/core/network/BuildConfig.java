package com.belmevik.core.network;

public final class BuildConfig {
}
