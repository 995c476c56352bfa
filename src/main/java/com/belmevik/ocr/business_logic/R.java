package com.belmevik.ocr.business_logic;

public final class R {
    private R() {}
}
