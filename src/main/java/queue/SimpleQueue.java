package queue;

/**
 * Interface that defines base methods for the buffer.
 */
public interface SimpleQueue<T> {
    /**
     * Accepts any Object; the type parameter T does not restrict it.
     */
    boolean offer(Object value);

    boolean isEmpty();

    void clear();
}
