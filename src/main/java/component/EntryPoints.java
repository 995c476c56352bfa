package component;

/** Hands an object back as the type the caller expects (an unchecked cast, as Hilt's entry points). */
public final class EntryPoints {
    private EntryPoints() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object component) {
        return (T) component;
    }
}
