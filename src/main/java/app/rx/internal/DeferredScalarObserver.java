/*
 * Delivers at most one result or error downstream and tracks progress in the inherited atomic
 * integer: 4 means disposed, 2 or 16 mean a result went out, and 8 means the value is held in the
 * value field while null is signalled.
 */
package app.rx.internal;

import io.reactivex.i_2;

public abstract class DeferredScalarObserver<T> extends AbstractFusedSubscription<T> {
  protected final i_2 downstream;

  protected Object value;

  public DeferredScalarObserver(i_2 downstream) {
    this.downstream = downstream;
  }

  public final void complete(Object result) {
    int state = this.get();
    // Ignore once terminated, disposed or already holding a value.
    if ((state & 54) != 0) {
      return;
    }
    i_2 downstream = this.downstream;

    // Example: from state 0 the result is passed on and state becomes 2; from state 8 it is stored
    // and state becomes 16.
    if (state == 8) {
      // Store the value and signal with null instead of passing it.
      this.value = result;
      this.lazySet(16);
      downstream.i(null);
    } else {
      this.lazySet(2);
      downstream.i(result);
    }

    // The state is read again because the downstream call may have disposed this observer; if it
    // is now 4, the completion call is skipped.
    state = this.get();
    if (state != 4) {
      downstream.c();
    }

  }

  public final void error(Throwable error) {
    if ((this.get() & 54) != 0) {
      // A late error after termination or disposal never reaches downstream and goes to the
      // plugins p handler instead.
      io.reactivex.plugins.a_2.p(error);
    } else {
      this.lazySet(2);
      this.downstream.a(error);
    }
  }

  @Override
  public void dispose() {
    this.set(4);
    this.value = null;
  }

  @Override
  public final boolean g() {
    boolean disposed;
    // Only exactly 4 counts as disposed, so states 2 and 16 report false.
    if (this.get() == 4) {
      disposed = true;
    } else {
      disposed = false;
    }

    return disposed;
  }
}
