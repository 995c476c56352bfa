/*
 * Turns four callbacks into an observer whose atomic reference holds the upstream disposable, with
 * DISPOSED as the end marker. Completion and error mark the reference disposed before they run
 * their callback, so later signals are dropped. Exceptions from the callbacks are passed to
 * Ha.b_2.a and then the plugins p method, not thrown.
 */
package app.rx.internal;

import Ia.e_2;

import io.reactivex.i_2;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class LambdaObserver<T> extends AtomicReference<Ga.b_2> implements i_2<T>, Ga.b_2 {
  final e_2 onNext;
  final e_2 onError;
  final Ia.a_2 onComplete;
  final e_2 onSubscribe;

  public LambdaObserver(e_2 onNext, e_2 onError, Ia.a_2 onComplete, e_2 onSubscribe) {
    this.onNext = onNext;
    this.onError = onError;
    this.onComplete = onComplete;
    this.onSubscribe = onSubscribe;
  }

  @Override
  public void dispose() {
    DisposableHelper.a(this);
  }

  @Override
  public boolean g() {
    return this.get() == DisposableHelper.DISPOSED;
  }

  @Override
  public void c() {
    if (!this.g()) {
      // Because the reference is marked before the callback runs, any signal sent again from
      // inside onComplete sees g() as true and is ignored.
      this.lazySet(DisposableHelper.DISPOSED);

      try {
        this.onComplete.run();
      } catch (Throwable error) {
        Ha.b_2.a(error);
        io.reactivex.plugins.a_2.p(error);
      }
    }

  }

  @Override
  public void a(Throwable error) {
    if (!this.g()) {
      this.lazySet(DisposableHelper.DISPOSED);

      try {
        this.onError.accept(error);
      } catch (Throwable callbackError) {
        Ha.b_2.a(callbackError);
        // The original error and the callback's error are wrapped together, so both are reported.
        io.reactivex.plugins.a_2.p(new Ha.a_2(error, callbackError));
      }

    } else {
      io.reactivex.plugins.a_2.p(error);
    }
  }

  @Override
  public void i(Object value) {
    if (!this.g()) {
      try {
        this.onNext.accept(value);
      } catch (Throwable error) {
        Ha.b_2.a(error);
        ((Ga.b_2)this.get()).dispose();
        this.a(error);
      }

    }
  }

  @Override
  public void d(Ga.b_2 disposable) {
    // onSubscribe runs only when k returns true; if it fails, the disposable passed in is
    // disposed, not the stored one.
    if (DisposableHelper.k(this, disposable)) {
      try {
        this.onSubscribe.accept(this);
      } catch (Throwable error) {
        Ha.b_2.a(error);
        disposable.dispose();
        this.a(error);
      }

    }
  }
}
