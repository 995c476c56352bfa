/*
 * Kotlin two-argument function object whose only behaviour is one delegated call. Its five
 * captured values are fixed at construction and are passed, in the same order each time, ahead of
 * the two lifecycle arguments.
 */
package app.compose;

import android.content.Context;

import androidx.compose.material3.SheetState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;

/**
 * Forwards the LifecycleOwner and Lifecycle.Event it receives to MoreBottomSheetKt.onLifecycleEvent, together
 * with the captured state, scope, sheet state, context and view model.
 */
public final class LifecycleEventHandler implements Function2 {
    public final MutableState state;
    public final SheetState sheetState;
    public final Context context;
    public final MoreBottomSheetViewModel viewModel;
    public final CoroutineScope scope;

    /**
     * The parameter order (state, scope, sheet state, context, view model) matches the argument
     * order used in invoke.
     */
    public LifecycleEventHandler(MutableState state, CoroutineScope coroutineScope, SheetState sheetState, Context context, MoreBottomSheetViewModel viewModel) {
        this.state = state;
        this.scope = coroutineScope;
        this.sheetState = sheetState;
        this.context = context;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Both arguments are cast without checks, so any other argument type throws
        // ClassCastException; the delegate's result is returned as is.
        return MoreBottomSheetKt.onLifecycleEvent(this.state, this.scope, this.sheetState, this.context, this.viewModel, (LifecycleOwner) object, (Lifecycle.Event) object2);
    }
}
