package queue;

/**
 * Interface that defines additional poll() method for the buffer.
 */
public interface PollableQueue<T> extends SimpleQueue<T> {
    /**
     * Returns Object rather than T, so callers must cast the result.
     */
    Object poll();
}
