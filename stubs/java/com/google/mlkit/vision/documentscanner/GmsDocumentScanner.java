package com.google.mlkit.vision.documentscanner;

/**
 * Stand-in for ML Kit's document scanner client (the scanner is a device feature of Google Play services,
 * which no registry here serves). The app only builds a client; it starts no scan through it.
 */
public final class GmsDocumentScanner {
    private final GmsDocumentScannerOptions options;

    GmsDocumentScanner(GmsDocumentScannerOptions options) {
        this.options = options;
    }

    public GmsDocumentScannerOptions getOptions() {
        return options;
    }
}
