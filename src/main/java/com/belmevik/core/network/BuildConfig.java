package com.belmevik.core.network;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
