/*
 * Holds one static check, isEnabled, which returns true on every call.
 */
package com.rennedex.works.drive.ui.common;

public abstract class StaticTrueGuard {
    public static final boolean isEnabled() {
        return true;
    }
}
