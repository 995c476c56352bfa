/*
 * A Compose content lambda written as a class. The constructor captures a modifier, colours,
 * elevation, alpha, the content slot, the leading and trailing slots, a line limit, a style value
 * and the changed flags. invoke forwards all of them, plus the Composer and the int it receives,
 * to CommonComposablesKt.surfaceContent.
 */
package com.rennedex.works.drive.ui.common;

import runtime.Composer;

import androidx.compose.ui.d_2;

public final class SurfaceContentLambda implements functions.Function2 {
    /**
     * Holds the constructor's $changed flags and is passed as the first argument to
     * surfaceContent.
     */
    public final int $$dirty;
    public final float $alpha;
    public final long $backgroundColor;
    public final functions.ComposableLambda $content;
    public final long $contentColor;
    public final float $elevation;
    public final functions.Function2 $leading;
    public final d_2 $modifier;
    public final int $maxLines;
    public final int $style;
    public final functions.Function2 $trailing;

    public SurfaceContentLambda(int $changed, d_2 $modifier, long $backgroundColor, long $contentColor, float $elevation, float $alpha, functions.ComposableLambda $content, functions.Function2 $leading, functions.Function2 $trailing, int $maxLines, int $style) {
        this.$$dirty = $changed;
        this.$modifier = $modifier;
        this.$backgroundColor = $backgroundColor;
        this.$contentColor = $contentColor;
        this.$elevation = $elevation;
        this.$alpha = $alpha;
        this.$content = $content;
        this.$leading = $leading;
        this.$trailing = $trailing;
        this.$maxLines = $maxLines;
        this.$style = $style;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The casts expect a Composer first and an Integer second. Any other argument types throw
        // ClassCastException.
        return CommonComposablesKt.surfaceContent($$dirty, this.$modifier, this.$backgroundColor, this.$contentColor, this.$elevation, this.$alpha, this.$content, this.$leading, this.$trailing, this.$maxLines, this.$style, (Composer) obj, (Integer) obj2);
    }
}
