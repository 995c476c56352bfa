package com.google.mlkit.vision.documentscanner;

/** Stand-in for ML Kit's document scanner options (see GmsDocumentScanner): the builder members the app calls. */
public final class GmsDocumentScannerOptions {
    public static final int RESULT_FORMAT_JPEG = 101;
    public static final int RESULT_FORMAT_PDF = 102;

    public final boolean galleryImportAllowed;
    public final int resultFormat;
    public final int pageLimit;

    private GmsDocumentScannerOptions(Builder builder) {
        galleryImportAllowed = builder.galleryImportAllowed;
        resultFormat = builder.resultFormat;
        pageLimit = builder.pageLimit;
    }

    public static final class Builder {
        private boolean galleryImportAllowed = true;
        private int resultFormat = RESULT_FORMAT_JPEG;
        private int pageLimit = Integer.MAX_VALUE;

        public Builder setGalleryImportAllowed(boolean allowed) {
            galleryImportAllowed = allowed;
            return this;
        }

        /**
         * This stub keeps a single format, while ML Kit's Builder.setResultFormats takes extra
         * formats as varargs and keeps them all.
         */
        public Builder setResultFormats(int format) {
            resultFormat = format;
            return this;
        }

        public Builder setPageLimit(int limit) {
            pageLimit = limit;
            return this;
        }

        public GmsDocumentScannerOptions build() {
            return new GmsDocumentScannerOptions(this);
        }
    }
}
