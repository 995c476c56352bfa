package app.compose;

import android.content.Context;

import androidx.compose.material3.O0_2;

import java.util.List;

import app.drive.list.FileTreeInfo;
import coroutines.CoroutineScope;
import functions.Function1;
import state.StateHolder;

/**
 * Takes a List and forwards it to MoreBottomSheetKt.moveFiles with the captured scope, sheet
 * state, context, both states, view model and file tree info. The argument order must match
 * moveFiles.
 */
public final class MaterialFullListInvoker implements Function1 {
    public final O0_2 sheetState;
    public final FileTreeInfo fileTreeInfo;
    public final MoreBottomSheetViewModel viewModel;
    public final Context context;
    public final StateHolder firstState;
    public final StateHolder secondState;
    public final CoroutineScope scope;

    public MaterialFullListInvoker(CoroutineScope coroutineScope, O0_2 sheetState, Context context, StateHolder firstState, StateHolder secondState, MoreBottomSheetViewModel viewModel, FileTreeInfo driveCallbacksImpl) {
        this.scope = coroutineScope;
        this.sheetState = sheetState;
        this.context = context;
        this.firstState = firstState;
        this.secondState = secondState;
        this.viewModel = viewModel;
        this.fileTreeInfo = driveCallbacksImpl;
    }

    @Override
    public final Object invoke(Object object) {
        // Any argument that is not a List throws ClassCastException.
        return MoreBottomSheetKt.moveFiles(this.scope, this.sheetState, this.context, this.firstState, this.secondState, this.viewModel, this.fileTreeInfo, (List) object);
    }
}
