/*
 * Turns the option values of parsed components (offsets, flex, align, gravity, padding, margins
 * and percent sizes) into Android layout parameters, view gravity and padding. Every helper is a
 * stateless function in the companion object that edits a LayoutParams or view handed in by the
 * caller, so several helpers can work on one LinearLayout.LayoutParams in turn. setFlex,
 * setMarginAndSpacing and setAlignAndGravity pick their branch from the component's
 * parentOrientation, while setAlign and setGravity only return Gravity flag values for callers to
 * assign. setPercent differs from the rest because it defers its width and height writes until the
 * parent has been laid out, so those values replace whatever was set on the same params
 * beforehand.
 */
package com.belmevik.flexbot.support

import android.content.Context
import android.view.Gravity.BOTTOM
import android.view.Gravity.CENTER_HORIZONTAL
import android.view.Gravity.CENTER_VERTICAL
import android.view.Gravity.END
import android.view.Gravity.START
import android.view.Gravity.TOP
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.belmevik.flexbot.component.Box
import com.belmevik.flexbot.component.Component
import com.belmevik.flexbot.component.Image
import com.belmevik.flexbot.component.Text
import com.belmevik.flexbot.enums.Align
import com.belmevik.flexbot.enums.Direction
import com.belmevik.flexbot.enums.Gravity
import com.belmevik.flexbot.enums.Layout
import com.belmevik.flexbot.enums.size.BubblePaddingSize
import com.belmevik.flexbot.enums.size.BubbleSize
import com.belmevik.flexbot.enums.size.ComponentMarginSize
import com.belmevik.flexbot.enums.size.SizeType
import com.belmevik.flexbot.enums.size.mutable.BoxBorderWidth
import com.belmevik.flexbot.enums.size.mutable.ComponentOptionSize
import com.belmevik.flexbot.utils.Utils

class ViewOptionHelper {
    companion object {

        /**
         * Carousel gap between bubbles, passed through Utils.convertDpToPx and applied as the
         * bubble's end margin.
         */
        const val ITEM_DECORATION = 8

        /* Margin */
        private fun setMargins(
            layoutParam: LinearLayout.LayoutParams,
            marginStart: Int, marginTop: Int, marginEnd: Int, marginBottom: Int
        ) {
            // Uses the relative marginStart/marginEnd fields, so start and end follow the layout
            // direction rather than fixed left and right.
            layoutParam.marginStart = marginStart
            layoutParam.topMargin = marginTop
            layoutParam.marginEnd = marginEnd
            layoutParam.bottomMargin = marginBottom
        }

        /* Offset Position */
        @JvmStatic
        fun setOffsetConstraintLayout(
            context: Context,
            childView: View,
            component: Component
        ) {
            // Applies the four offsets as margins on a child of a ConstraintLayout, which requires
            // childView.layoutParams to be a ConstraintLayout.LayoutParams for the cast below.
            val offsetTop = ComponentOptionSize.getSize(
                context,
                component.offsetTop
            )
            val offsetStart = ComponentOptionSize.getSize(
                context,
                component.offsetStart
            )
            val offsetBottom = ComponentOptionSize.getSize(
                context,
                component.offsetBottom
            )
            val offsetEnd = ComponentOptionSize.getSize(
                context,
                component.offsetEnd
            )
            (childView.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginStart = offsetStart
                topMargin = offsetTop
                marginEnd = offsetEnd
                bottomMargin = offsetBottom
            }
        }

        /* Flex */
        @JvmStatic
        fun setFlex(
            component: Component,
            layoutParam: LinearLayout.LayoutParams
        ) {
            // A positive width or height already on the params counts as an explicit pixel size
            // and causes an early return, so flex never overrides it; only the negative
            // MATCH_PARENT and WRAP_CONTENT values, or zero, are replaced. For example, with
            // parent HORIZONTAL, flex null and width WRAP_CONTENT, a Box gets width 0, weight 1
            // and height MATCH_PARENT, while a Text gets height WRAP_CONTENT.
            when (val flex = component.flex) {
                null -> when (component.parentOrientation) {
                    Layout.VERTICAL -> {
                        if (layoutParam.height > 0) return
                        layoutParam.height = WRAP_CONTENT
                    }
                    Layout.HORIZONTAL, Layout.BASELINE -> {
                        if (layoutParam.width > 0) return
                        layoutParam.width = 0
                        layoutParam.weight = 1f
                        if (layoutParam.height < 0) {
                            if (component is Text) {
                                layoutParam.height = WRAP_CONTENT
                            } else if (component is Image) {
                                layoutParam.height = WRAP_CONTENT
                            } else {
                                layoutParam.height = MATCH_PARENT
                            }
                        }
                    } else -> {
                    layoutParam.width = MATCH_PARENT
                    layoutParam.height = WRAP_CONTENT
                }
                }
                else -> when (component.parentOrientation) {
                    Layout.VERTICAL -> {
                        if (layoutParam.height > 0) return
                        // flex 3 gives height 0 and weight 3f, so the extra vertical space is
                        // shared in proportion to the siblings' weights. flex 0 or a negative flex
                        // just wraps content and leaves the weight as it was.
                        if (flex > 0) {
                            layoutParam.height = 0
                            layoutParam.weight = flex.toFloat()
                        } else {
                            layoutParam.height = WRAP_CONTENT
                        }
                    }
                    Layout.HORIZONTAL, Layout.BASELINE -> {
                        if (layoutParam.width > 0) return
                        if (flex > 0) {
                            layoutParam.width = 0
                            layoutParam.weight = flex.toFloat()
                            layoutParam.height = WRAP_CONTENT
                        } else {
                            layoutParam.width = WRAP_CONTENT
                        }
                    }
                    else -> {
                        layoutParam.width = MATCH_PARENT
                        layoutParam.height = WRAP_CONTENT
                    }
                }
            }
        }

        /* Align */
        @JvmStatic
        fun setAlign(
            align: Align?,
            direction: Direction?,
            layout: Layout?
        ): Int {
            // Maps align to a horizontal Gravity flag. In horizontal and baseline rows, any
            // non-null direction other than LTR mirrors START and END: align START gives END, and
            // a null align gives END instead of START. CENTER combines both centre flags, and any
            // other parent layout falls back to START.
            return when (layout) {
                Layout.VERTICAL -> {
                    when (align) {
                        null -> START
                        Align.START -> START
                        Align.END -> END
                        else -> /* Align.CENTER */ CENTER_HORIZONTAL or CENTER_VERTICAL
                    }
                }
                Layout.HORIZONTAL, Layout.BASELINE -> {
                    when (direction) {
                        null, Direction.LTR -> {
                            when (align) {
                                null -> START
                                Align.START -> START
                                Align.END -> END
                                else -> /* Align.CENTER */ CENTER_HORIZONTAL or CENTER_VERTICAL
                            }
                        }
                        else -> {
                            when (align) {
                                null -> END
                                Align.START -> END
                                Align.END -> START
                                else -> /* Align.CENTER */ CENTER_HORIZONTAL or CENTER_VERTICAL
                            }
                        }
                    }
                }
                else -> {
                    START
                }
            }
        }

        /**
         * In a vertical parent, align positions the TextView inside its parent through
         * layoutParam.gravity and gravity places the text inside the view. In horizontal and
         * baseline rows the two are swapped: align goes to the view's own gravity and gravity goes
         * to layoutParam. Text that isNumber accepts is always aligned as LTR, so in a mirrored
         * row an align of START still gives START. In other parent layouts nothing is assigned,
         * but requestLayout still runs.
         */
        @JvmStatic
        fun setAlignAndGravity(
            text: Text,
            layoutParam: LinearLayout.LayoutParams,
            view: TextView,
            direction: Direction?
        ) {
            when (text.parentOrientation) {
                Layout.VERTICAL -> {
                    layoutParam.gravity = setAlign(
                        text.align,
                        direction,
                        text.parentOrientation
                    )
                    view.gravity = setGravity(
                        text.gravity,
                        text.parentOrientation
                    )
                }
                Layout.HORIZONTAL, Layout.BASELINE -> {
                    if (Utils.getMultiLang(text.i18nTexts, text.text).isNumber()) {
                        view.gravity = setAlign(
                            text.align,
                            Direction.LTR,
                            text.parentOrientation
                        )
                        layoutParam.gravity = setGravity(
                            text.gravity,
                            text.parentOrientation
                        )
                    } else {
                        view.gravity = setAlign(
                            text.align,
                            direction,
                            text.parentOrientation
                        )
                        layoutParam.gravity = setGravity(
                            text.gravity,
                            text.parentOrientation
                        )
                    }
                }
                else -> {

                }
            }
            view.requestLayout()
        }

        /* Gravity */
        @JvmStatic
        fun setGravity(
            gravity: Gravity?,
            parentOrientation: Layout?
        ): Int {
            // A baseline parent forces BOTTOM whatever gravity says. Otherwise a null gravity
            // gives TOP, and CENTER gives CENTER_HORIZONTAL for NONE or VERTICAL parents and
            // CENTER_VERTICAL for the rest.
            if (parentOrientation == Layout.BASELINE) return BOTTOM
            return when (gravity) {
                null -> TOP
                Gravity.TOP -> TOP
                Gravity.BOTTOM -> BOTTOM
                else -> /* Gravity.CENTER */ when (parentOrientation) {
                    Layout.NONE, Layout.VERTICAL -> CENTER_HORIZONTAL
                    else -> CENTER_VERTICAL
                }
            }
        }

        /**
         * The cast needs the bubble to sit in a LinearLayout parent, and only the end margin is
         * changed.
         */
        @JvmStatic
        fun setCarouselItemDecoration(
            context: Context,
            bubbleView: LinearLayout
        ) {
            bubbleView.run {
                (layoutParams as LinearLayout.LayoutParams).marginEnd = Utils.convertDpToPx(
                    context,
                    ITEM_DECORATION
                )
            }
        }

        /* Padding */
        @JvmStatic
        fun setBoxPadding(
            context: Context,
            boxLayout: LinearLayout,
            box: Box,
            bubbleSize: BubbleSize?
        ) {
            // Each side is the border width plus that side's padding, which comes from the side's
            // own value, then paddingAll, then the block default. With border 2, paddingTop empty
            // and paddingAll giving 10, the top padding is 12. The bottom side takes its default
            // from bottonPaddingSize, which also depends on hasFooter.
            val border =
                BoxBorderWidth.getSize(
                    context,
                    box.borderWidth
                )

            val paddingSize = BubblePaddingSize.getSize(
                context,
                box.blockType,
                bubbleSize
            )

            val bottonPaddingSize =
                BubblePaddingSize.getBottonSize(
                    context,
                    box.blockType,
                    bubbleSize,
                    box.hasFooter
                )

            boxLayout.setPadding(
                border + getPaddingSize(
                    context,
                    box.paddingAll,
                    box.paddingStart,
                    paddingSize
                ),
                border + getPaddingSize(
                    context,
                    box.paddingAll,
                    box.paddingTop,
                    paddingSize
                ),
                border + getPaddingSize(
                    context,
                    box.paddingAll,
                    box.paddingEnd,
                    paddingSize
                ),
                border + getPaddingSize(
                    context,
                    box.paddingAll,
                    box.paddingBottom,
                    bottonPaddingSize
                )
            )
        }

        /**
         * Percent sizes need the parent's measured size, so each dimension waits for the parent's
         * next global layout pass. Each listener removes itself first, so it runs only once and
         * the requestLayout it triggers does not loop. If Utils.convertStringToPercent returns 50
         * for box.width and the parent is 600 px wide, the width becomes 600 * 50 * 0.01 = 300.
         * Without a parent nothing happens.
         */
        @JvmStatic
        fun setPercent(
            box: Box,
            layoutParam: LinearLayout.LayoutParams,
            parentLayout: LinearLayout?
        ) {
            if (SizeType.getBoxSizeType(box.width) == SizeType.PERCENT && parentLayout != null) {
                parentLayout.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        parentLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val width = (parentLayout.width * Utils.convertStringToPercent(box.width) * 0.01).toInt()
                        layoutParam.width = width
                        parentLayout.requestLayout()
                    }
                })
            }

            // This check is separate from the width one, so a box with both dimensions in percent
            // registers two listeners.
            if (SizeType.getBoxSizeType(box.height) == SizeType.PERCENT && parentLayout != null) {
                parentLayout.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        parentLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val height = (parentLayout.height * Utils.convertStringToPercent(box.height) * 0.01).toInt()
                        layoutParam.height = height
                        parentLayout.requestLayout()
                    }
                })
            }
        }

        /**
         * The specific side value wins whenever it is non-empty; otherwise paddingAll is passed to
         * ComponentOptionSize.getSize.
         */
        private fun getPadding(
            context: Context,
            paddingAll: String?,
            padding: String?
        ): Int {
            return if (!padding.isNullOrEmpty())
                ComponentOptionSize.getSize(
                    context,
                    padding
                )
            else
                ComponentOptionSize.getSize(
                    context,
                    paddingAll
                )
        }

        /**
         * Empty strings count as absent. The first two branches both call getPadding, which picks
         * padding over paddingAll again, so blockDefault is used only when both values are null or
         * empty.
         */
        private fun getPaddingSize(
            context: Context,
            paddingAll: String?,
            padding: String?,
            blockDefault: Int
        ): Int = when {
            padding.isNullOrEmpty().not() -> {
                getPadding(
                    context,
                    paddingAll,
                    padding
                )
            }
            paddingAll.isNullOrEmpty().not() -> {
                getPadding(
                    context,
                    paddingAll,
                    padding
                )
            }
            else -> blockDefault
        }

        /* Is Number */
        private fun String?.isNumber(): Boolean {
            // Returns true for any non-empty string that has no letter, so strings such as "12:30"
            // or "-5%" count as numbers while "3kg" and null do not.
            if (this.isNullOrEmpty()) return false
            val chars = this.toCharArray()
            for (char in chars) {
                if (char.isLetter()) {
                    return false
                }
            }

            return true
        }

        /**
         * A non-null marginSize replaces the incoming spacing through
         * ComponentMarginSize.getSizeDefaultNONE. Offsets are always used as margins.
         */
        @JvmStatic
        fun setMarginAndSpacing(
            context: Context,
            component: Component,
            layoutParam: LinearLayout.LayoutParams,
            marginSize: ComponentMarginSize?,
            spacing: Int
        ) {
            var suppressedSpacing = spacing
            marginSize?.run {
                suppressedSpacing = ComponentMarginSize.getSizeDefaultNONE(
                    context, marginSize
                )
            }
            val isFirst = component.isFirst
            val marginTop = ComponentOptionSize.getSize(context, component.offsetTop)
            val marginStart = ComponentOptionSize.getSize(context, component.offsetStart)
            val marginBottom = ComponentOptionSize.getSize(context, component.offsetBottom)
            val marginEnd = ComponentOptionSize.getSize(context, component.offsetEnd)

            // Spacing is added only on the leading edge along the parent's main axis, and only for
            // children that are not first, so it sits between siblings and never before the first
            // one. In a vertical parent with offsetTop 4 and spacing 8, a second child gets
            // topMargin 12. Parents with any other layout leave the params untouched.
            when (component.parentOrientation) {
                Layout.VERTICAL -> {
                    if (isFirst.not()) {
                        setMargins(
                            layoutParam,
                            marginStart,
                            marginTop + suppressedSpacing,
                            marginEnd,
                            marginBottom
                        )
                    } else {
                        setMargins(
                            layoutParam,
                            marginStart,
                            marginTop,
                            marginEnd,
                            marginBottom
                        )
                    }
                }
                // In rows the spacing goes to marginStart, so in a right-to-left layout it ends up
                // on the right-hand side of each non-first child.
                Layout.HORIZONTAL, Layout.BASELINE -> {
                    if (isFirst.not()) {
                        setMargins(
                            layoutParam,
                            marginStart + suppressedSpacing,
                            marginTop,
                            marginEnd,
                            marginBottom
                        )
                    } else {
                        setMargins(
                            layoutParam,
                            marginStart,
                            marginTop,
                            marginEnd,
                            marginBottom
                        )
                    }
                }
                else -> {}
            }
        }
    }
}
