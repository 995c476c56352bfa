package com.belmevik.ocr.integration;

public final class R {
    private R() {}    
}
