/*
 * Empty abstract base that inherits an atomic integer, which subclasses use as their shared state
 * word.
 */
package app.rx.internal;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractFusedSubscription<T> extends AtomicInteger implements Ka.b_2, Ga.b_2 {
}
