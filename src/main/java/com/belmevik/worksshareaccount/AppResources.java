/*
 * Groups resource id constants by kind in nested holder classes, and private constructors stop any
 * of them from being instantiated. Only string declares a value, resourceId.
 */
package com.belmevik.worksshareaccount;

public final class AppResources {
    private AppResources() {
        // DO NOT CREATE INSTANCE
    }

    public static final class style {
        private style() {}

    }

    public static final class mipmap {
        private mipmap() {}

    }

    public static final class string {
        private string() {}

        public static final int resourceId = 2132018846;

    }

    public static final class xml {
        private xml() {}

    }
}
