package com.google.mlkit.vision.documentscanner;

/** Stand-in for ML Kit's document scanner entry point (see GmsDocumentScanner). */
public final class GmsDocumentScanning {
    private GmsDocumentScanning() {
    }

    public static GmsDocumentScanner getClient(GmsDocumentScannerOptions options) {
        return new GmsDocumentScanner(options);
    }
}
