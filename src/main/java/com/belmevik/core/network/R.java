package com.belmevik.core.network;

public final class R {
    private R() {
    }
}
