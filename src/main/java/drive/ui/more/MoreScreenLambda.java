/*
 * Holds a fixed set of twenty screen arguments and passes them to renderShareLinkPagerScreen each
 * time its two-argument s method is called. All fields are final and set once in the constructor,
 * so each call gets the same captured references. Only the composer and changed arguments differ
 * from call to call.
 */
package drive.ui.more;

import app.drive.filelist.SelectionState;

import app.drive.list.SortOrder;

import app.sheet.BottomSheetAction;

import androidx.compose.material3.l1_2;

import com.rennedex.works.drive.ui.more.ShareLinkScreenKt;

import java.util.List;
import java.util.Set;

import jb.l_2;
import jb.p_2;

import X.m_2;

// Re-invokes the screen function with the captured arguments.
public final class MoreScreenLambda implements p_2 {
  /**
   * The fields are declared in the same order as the render call's parameters, and s passes them
   * in that order.
   */
  public final SharedLinkState scope;

  public final SelectionState theme;

  public final BottomSheetAction colors;

  public final boolean enabled;

  public final Set keys;

  public final SortOrder options;

  public final List items;

  public final FolderByDrive layout;

  public final l1_2 shape;

  public final p_2 action;

  public final l_2 onSelect;

  public final l_2 onDismiss;

  public final l_2 onValueChange;

  public final l_2 onClick;

  public final l_2 onLongClick;

  public final l_2 onFocus;

  public final l_2 onClear;

  /**
   * The three int values are passed unchanged as the last captured arguments, just before composer
   * and changed.
   */
  public final int firstIndex;

  public final int lastIndex;

  public final int total;

  public MoreScreenLambda(SharedLinkState scope, SelectionState theme, BottomSheetAction colors, boolean enabled, Set keys, SortOrder options, List items, FolderByDrive layout, l1_2 shape, p_2 action, l_2 onSelect, l_2 onDismiss, l_2 onValueChange, l_2 onClick, l_2 onLongClick, l_2 onFocus, l_2 onClear, int firstIndex, int lastIndex, int total) {
    this.scope = scope;
    this.theme = theme;
    this.colors = colors;
    this.enabled = enabled;
    this.keys = keys;
    this.options = options;
    this.items = items;
    this.layout = layout;
    this.shape = shape;
    this.action = action;
    this.onSelect = onSelect;
    this.onDismiss = onDismiss;
    this.onValueChange = onValueChange;
    this.onClick = onClick;
    this.onLongClick = onLongClick;
    this.onFocus = onFocus;
    this.onClear = onClear;
    this.firstIndex = firstIndex;
    this.lastIndex = lastIndex;
    this.total = total;
  }

  @Override
  public final Object s(Object composer, Object changed) {
    // The composer must be an m_2 and changed an Integer; any other type throws ClassCastException
    // at the cast. The render call's return value is passed back unchanged.
    return ShareLinkScreenKt.renderShareLinkPagerScreen(this.scope, this.theme, this.colors, this.enabled, this.keys, this.options, this.items, this.layout, this.shape, this.action, this.onSelect, this.onDismiss, this.onValueChange, this.onClick, this.onLongClick, this.onFocus, this.onClear, this.firstIndex, this.lastIndex, this.total, (m_2)composer, (Integer)changed);
  }
}
