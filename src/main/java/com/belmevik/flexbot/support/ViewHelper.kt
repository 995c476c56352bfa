/*
 * Builds the Android views that hold a parsed flex message: a rounded bubble layout, a horizontal
 * result wrapper, rounded box layouts, and an optional ConstraintLayout wrapper for boxes whose
 * children are placed by offsets. Box size, flex, margin, spacing, percent and padding are applied
 * through one LayoutParams object that is already attached to the view. createAbsoluteChain works
 * on a child that is already inside a ConstraintLayout and has an id, such as the wrapper made by
 * createConstraintLayout, because a ConstraintSet clone only copies existing children. Bubble
 * border width and color switch between default and highlight values.
 */
package com.belmevik.flexbot.support

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.belmevik.flex_library.R
import com.belmevik.flexbot.component.Box
import com.belmevik.flexbot.component.Component
import com.belmevik.flexbot.container.Bubble
import com.belmevik.flexbot.container.Container
import com.belmevik.flexbot.enums.ContainerType
import com.belmevik.flexbot.enums.Direction
import com.belmevik.flexbot.enums.Layout
import com.belmevik.flexbot.enums.size.BubbleSize
import com.belmevik.flexbot.enums.size.SizeType
import com.belmevik.flexbot.utils.Utils
import com.belmevik.flexbot.view.FlexConstraintLayout
import com.belmevik.flexbot.view.RoundedLinearLayout

import androidx.core.content.ContextCompat

class ViewHelper {

    companion object {
        /**
         * Highlight border width used when the caller passes a negative highlight width.
         */
        const val DEFAULT_HIGHLIGHT_BORDER_WIDTH = 3f
        /**
         * Corner radius given to every bubble's RoundedLinearLayout.
         */
        const val DEFAULT_RADIUS = 12

        /**
         * Builds the outer bubble view. The container must be a Bubble or the cast throws
         * ClassCastException, and highlighting changes both border width and border color.
         */
        @JvmStatic
        fun createBubble(
            context: Context,
            containerType: ContainerType,
            container: Container,
            defaultBorderWidth: Float,
            isHighlightFlex: Boolean,
            highlightFlexBorderWidth: Float,
            highlightFlexBorderColor: String,
            marginStart: Float,
            marginEnd: Float,
        ): LinearLayout {
            val bubbleBorderColor = getBubbleBorderColor(
                context,
                isHighlightFlex,
                highlightFlexBorderColor
            )
            val bubbleBorderWidth = getBubbleBorderWidth(
                defaultBorderWidth, isHighlightFlex, highlightFlexBorderWidth
            )
            return RoundedLinearLayout(context, DEFAULT_RADIUS, bubbleBorderWidth, bubbleBorderColor).also {bubbleView ->
                val bubble = container as Bubble
                val width = BubbleSize.getAdjustedSize(
                    context, bubble.size, containerType, marginStart, marginEnd
                )
                // Inside a carousel the bubble takes the parent's full height, so bubbles in one
                // carousel share that height; elsewhere it wraps its content.
                val height = when(containerType){
                    ContainerType.CAROUSEL -> ViewGroup.LayoutParams.MATCH_PARENT
                    else -> ViewGroup.LayoutParams.WRAP_CONTENT
                }
                bubbleView.layoutParams = LinearLayout.LayoutParams(width, height)
                bubbleView.orientation = Layout.VERTICAL.type
                bubbleView.tag = ContainerType.BUBBLE
                bubbleView.setBackgroundColor(ContextCompat.getColor(context, R.color.bubble_background))
                // Only RTL flips the direction, and every other value gives left-to-right.
                bubbleView.layoutDirection = when(bubble.direction) {
                    Direction.RTL -> View.LAYOUT_DIRECTION_RTL
                    else -> View.LAYOUT_DIRECTION_LTR
                }
            }
        }

        @JvmStatic
        fun createResultView(context: Context): LinearLayout {
            return LinearLayout(context).also {layout ->
                val params =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layout.orientation = Layout.HORIZONTAL.type
                layout.layoutParams = params
            }
        }

        /*
        LinearLayout을 기반으로 Box 컴포넌트를 생성하는 함수
        flex, layout, width, height, margin,spacing 속성 고려해서 layoutparms에 설정
         */
        @JvmStatic
        fun createBox(
            context: Context,
            box: Box,
            spacing: Int,
            bubbleSize: BubbleSize?,
            parentLayout: LinearLayout? = null
        ): LinearLayout {
            // The params object is set on the layout before the ViewOptionHelper calls, and those
            // calls receive that same object, so the values they apply belong to the attached
            // params.
            return RoundedLinearLayout(context, box).also { layout ->
                val height = SizeType.getBoxSize(context, box.height, LinearLayout.LayoutParams.MATCH_PARENT)
                val width = SizeType.getBoxSize(context, box.width, LinearLayout.LayoutParams.MATCH_PARENT)
                val params = LinearLayout.LayoutParams(width, height)
                layout.layoutParams = params
                layout.orientation = box.layout.type
                if (box.layout == Layout.BASELINE) layout.isBaselineAligned = true
                ViewOptionHelper.setFlex(box, params)
                ViewOptionHelper.setMarginAndSpacing(context, box, params, box.margin, spacing)
                // parentLayout defaults to null, so setPercent is called without a parent when the
                // caller omits it.
                ViewOptionHelper.setPercent(box, params, parentLayout)
                ViewOptionHelper.setBoxPadding(context, layout, box, bubbleSize)
            }
        }

        /*
        content(Box)의 position이 Relative인지 여부를 확인
        if(True) -> innerLayout을 FlexConstraintLayout으로 감싸고 상하좌우를 부모에 연결
        if(False) -> null 반환
         */
        @JvmStatic
        fun createConstraintLayout(
            context: Context,
            box: Box,
            innerLayout: LinearLayout
        ): FlexConstraintLayout? {
            // check position
            return if (box.childPosition) {
                // Ids are generated before the ConstraintSet work because connect addresses views
                // only by id.
                innerLayout.id = View.generateViewId()
                FlexConstraintLayout(context, box).also { outerView ->
                    val width = LinearLayout.LayoutParams.MATCH_PARENT
                    val height = LinearLayout.LayoutParams.WRAP_CONTENT
                    outerView.layoutParams = LinearLayout.LayoutParams(width, height)
                    outerView.id = View.generateViewId()
                    // set background
                    outerView.addView(innerLayout)
                    outerView.setBackgroundColor(box.backgroundColorInt)
                    ConstraintSet().apply {
                        this.clone(outerView)
                        // Connecting all four edges to the parent pins the inner layout within the
                        // wrapper's bounds.
                        connect(innerLayout.id, ConstraintSet.TOP, outerView.id, ConstraintSet.TOP)
                        connect(innerLayout.id, ConstraintSet.START, outerView.id, ConstraintSet.START)
                        connect(innerLayout.id, ConstraintSet.BOTTOM, outerView.id, ConstraintSet.BOTTOM)
                        connect(innerLayout.id, ConstraintSet.END, outerView.id, ConstraintSet.END)
                        this.applyTo(outerView)
                    }
                }
            } else {
                null
            }
        }

        @JvmStatic
        fun createAbsoluteChain(
            childView: View,
            constraintLayout: ConstraintLayout,
            content: Component
        ) {
            // Only edges with a non-empty offset string are anchored. With offsetTop and offsetEnd
            // set, the child is tied to the parent's top and end, and its start and bottom stay
            // unconstrained.
            ConstraintSet().apply {
                this.clone(constraintLayout)
                if (!content.offsetTop.isNullOrEmpty()) {
                    connect(childView.id, ConstraintSet.TOP, constraintLayout.id, ConstraintSet.TOP)
                }
                if (!content.offsetStart.isNullOrEmpty()) {
                    connect(childView.id, ConstraintSet.START, constraintLayout.id, ConstraintSet.START)
                }
                if (!content.offsetBottom.isNullOrEmpty()) {
                    connect(childView.id, ConstraintSet.BOTTOM, constraintLayout.id, ConstraintSet.BOTTOM)
                }
                if (!content.offsetEnd.isNullOrEmpty()) {
                    connect(childView.id, ConstraintSet.END, constraintLayout.id, ConstraintSet.END)
                }
                applyTo(constraintLayout)
            }
        }

        private fun getBubbleBorderColor(
            context: Context,
            isHighlightFlex: Boolean,
            highlightBorderColor: String
        ): Int {
            return when(isHighlightFlex) {
                // The highlight color string goes through Utils.getColor with highlight_border as
                // the third argument. Without highlighting, the fixed bubble_border color is used.
                true -> Utils.getColor(context, highlightBorderColor, R.color.highlight_border)
                else -> ContextCompat.getColor(context, R.color.bubble_border)
            }
        }

        private fun getBubbleBorderWidth(
            defaultBubbleBorderWidth: Float,
            isHighlightFlex: Boolean,
            defaultHighlightBorderWidth: Float
        ): Float {
            return when(isHighlightFlex) {
                // A negative highlight width falls back to 3f while zero is kept, so -1f gives 3f
                // and 0f stays 0f. Without highlighting, the default width passes through
                // unchanged.
                true -> when(defaultHighlightBorderWidth >= 0f) {
                    true -> defaultHighlightBorderWidth
                    else -> DEFAULT_HIGHLIGHT_BORDER_WIDTH
                }
                else -> defaultBubbleBorderWidth
            }
        }
    }
}
