/*
 * Kotlin one-argument function that moves files: the list it receives is passed, together with the
 * scope, sheet state, context, two mutable states, view model and file tree info captured at
 * construction, to MoreBottomSheetKt.moveFiles.
 */
package app.compose;

import android.content.Context;

import androidx.compose.material3.SheetState;

import java.util.List;

import app.drive.list.FileTreeInfo;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;

public final class MaterialFullListInvoker implements Function1 {
    public final SheetState sheetState;
    public final FileTreeInfo fileTreeInfo;
    public final MoreBottomSheetViewModel viewModel;
    public final Context context;
    public final MutableState firstState;
    public final MutableState secondState;
    public final CoroutineScope scope;

    /**
     * The last parameter is stored as fileTreeInfo. Constructor order differs from the field
     * declarations but matches the argument order of moveFiles.
     */
    public MaterialFullListInvoker(CoroutineScope coroutineScope, SheetState sheetState, Context context, MutableState firstState, MutableState secondState, MoreBottomSheetViewModel viewModel, FileTreeInfo driveCallbacksImpl) {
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
        // The argument is cast to a raw List, so a non-list argument throws ClassCastException;
        // moveFiles' result is returned unchanged.
        return MoreBottomSheetKt.moveFiles(this.scope, this.sheetState, this.context, this.firstState, this.secondState, this.viewModel, this.fileTreeInfo, (List) object);
    }
}
