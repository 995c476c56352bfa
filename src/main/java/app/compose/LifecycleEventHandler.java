package app.compose;

import android.content.Context;

import androidx.compose.material3.O0_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.q_2;

import coroutines.CoroutineScope;
import functions.Function2;
import state.StateHolder;

/**
 * Forwards the q_2 and Lifecycle.Event it receives to MoreBottomSheetKt.onLifecycleEvent, together
 * with the captured state, scope, sheet state, context and view model.
 */
public final class LifecycleEventHandler implements Function2 {
    public final StateHolder state;
    public final O0_2 sheetState;
    public final Context context;
    public final MoreBottomSheetViewModel viewModel;
    public final CoroutineScope scope;

    public LifecycleEventHandler(StateHolder state, CoroutineScope coroutineScope, O0_2 sheetState, Context context, MoreBottomSheetViewModel viewModel) {
        this.state = state;
        this.scope = coroutineScope;
        this.sheetState = sheetState;
        this.context = context;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Arguments of other types throw ClassCastException.
        return MoreBottomSheetKt.onLifecycleEvent(this.state, this.scope, this.sheetState, this.context, this.viewModel, (q_2) object, (Lifecycle.Event) object2);
    }
}
