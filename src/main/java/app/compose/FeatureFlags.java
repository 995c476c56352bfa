/*
 * Reports every feature as enabled: isEnabled always returns true.
 */
package app.compose;

public abstract class FeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
