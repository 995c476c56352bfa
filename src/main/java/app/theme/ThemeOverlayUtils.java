/*
 * Builds a Context for a view that carries a theme overlay read from its attributes.
 * createThemedContext looks up the overlay through attrs, the default style attribute and the
 * default style resource. When one is found and the context is not already a ContextThemeWrapper
 * for it, the context is wrapped. Any theme set directly on the view is then applied on top of
 * that wrapper.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import resources.AppResourceIds;

public abstract class  ThemeOverlayUtils {
    private static final int[] THEME_ATTRS = {android.R.attr.theme, AppResourceIds.theme};
    private static final int[] OVERLAY_ATTRS = {AppResourceIds.themeOverlay};

    private static int getThemeOverlayId(final Context context, final AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, THEME_ATTRS);
        // android:theme at index 0 wins, and the app's own theme attribute at index 1 is the
        // fallback; 0 means neither is set.
        int themeResId = a.getResourceId(0, 0);
        if (themeResId == 0) {
            themeResId = a.getResourceId(1, 0);
        }
        // The TypedArray is recycled only after both reads, since it must not be used once
        // recycled.
        a.recycle();
        return themeResId;
    }

    private static int getOverlayThemeResId(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        final TypedArray a = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        final int overlayThemeResId = a.getResourceId(0, 0);
        a.recycle();
        return overlayThemeResId;
    }

    public static Context createThemedContext(final Context originalContext, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        final int overlayThemeResId = getOverlayThemeResId(originalContext, attrs, defStyleAttr, defStyleRes);
        // Skipping contexts already themed with the same overlay avoids nesting identical
        // wrappers.
        final boolean isAlreadyThemedContext = originalContext instanceof ContextThemeWrapper &&
                ((ContextThemeWrapper) originalContext).getThemeResId() == overlayThemeResId;
        Context themedContext = originalContext;
        if (overlayThemeResId != 0 && !isAlreadyThemedContext) {
            themedContext = new ContextThemeWrapper(originalContext, overlayThemeResId);
            final int themeOverlayId = getThemeOverlayId(originalContext, attrs);
            if (themeOverlayId != 0) {
                // Forcing the view's own theme lets its values override those from the overlay.
                // With no overlay, the original context is returned unchanged and the view theme
                // is not applied.
                themedContext.getTheme().applyStyle(themeOverlayId, true);
            }
        }
        return themedContext;
    }
}
