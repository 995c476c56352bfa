/*
 * Non-instantiable holder: the private constructor blocks creating any instance.
 */
package com.belmevik.one.arch;

public final class ArchResources {

    private ArchResources() {}

}
