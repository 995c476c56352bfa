package ui.link.viewmodel;

/**
 * Reports whether the capability is supported.
 */
public abstract class DefaultSupport {
    /**
     * Always returns true, with no runtime check behind it.
     */
    public static boolean isSupported() {
        return true;
    }
}
