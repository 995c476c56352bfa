/*
 * A two-argument Compose lambda written as a class. The constructor stores an icon slot, modifier,
 * shape and font colour values, elevations, title and trailing-icon slots, a border, flags and a
 * line limit. invoke passes them, in the order themedContent takes them, to
 * CommonComposablesKt.themedContent, appending the Composer and the Integer it is called with.
 */
package com.rennedex.works.drive.ui.common;

import runtime.Composer;

import androidx.compose.foundation.o_2;
import androidx.compose.ui.d_2;

public final class ThemedContentLambda implements functions.Function2 {
    public final o_2 $border;
    public final float $elevation;
    public final int $flags;
    public final long $fontColor;
    public final functions.ComposableLambda $icon;
    public final d_2 $modifier;
    public final int $maxLines;
    public final long $shape;
    public final float $shadowElevation;
    public final int $style;
    public final functions.Function2 $title;
    public final functions.Function2 $trailingIcon;

    public ThemedContentLambda(int $changed, functions.ComposableLambda $icon, d_2 $modifier, long $shape, long $fontColor, float $elevation2, functions.Function2 $title, functions.Function2 $trailingIcon, o_2 $border, float $shadowElevation, int $flags, int $maxLines) {
        // The constructor's $changed argument is kept in $style, which invoke passes as the first
        // argument of themedContent.
        this.$style = $changed;
        this.$icon = $icon;
        this.$modifier = $modifier;
        this.$shape = $shape;
        this.$fontColor = $fontColor;
        this.$elevation = $elevation2;
        this.$title = $title;
        this.$trailingIcon = $trailingIcon;
        this.$border = $border;
        this.$shadowElevation = $shadowElevation;
        this.$flags = $flags;
        this.$maxLines = $maxLines;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The arguments are cast to Composer and Integer, so a call with other types throws
        // ClassCastException.
        return CommonComposablesKt.themedContent(this.$style, this.$icon, this.$modifier, this.$shape, this.$fontColor, this.$elevation, this.$title, this.$trailingIcon, this.$border, this.$shadowElevation, this.$flags, this.$maxLines, (Composer) obj, (Integer) obj2);
    }
}
