package com.belmevik.ocr.model;

public final class R {
    private R() {}
}
