/*
 * Integer ids for bound variables; DataBinderMapperImpl turns 0–2 back into names.
 */
package com.belmevik.workslogin;

public class BR {
    public static final int ALL = 0;

    public static final int CONFIG = 1;

    public static final int VIEW_MODEL = 2;
}
