package ui.link.viewmodel;

/**
 * Reports whether the fallback capability is supported.
 */
public abstract class FallbackSupport {
    /**
     * Always returns true, with no runtime check behind it.
     */
    public static boolean isSupported() { return true; }
}
