package com.belmevik.ocr.bridge_interface;

public final class R {
    private R() {}
}
