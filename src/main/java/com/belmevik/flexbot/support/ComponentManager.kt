/*
 * Turns a tree of flex component models into Android views, starting at createBox, which builds a
 * LinearLayout for the box plus an optional ConstraintLayout wrapper and then walks the box's
 * contents in order. getChildView picks a builder by the component's type string, and nested boxes
 * recurse back into createBox with the current box layout as their parent. Children with absolute
 * position go into the wrapper, and all others go into the linear box. Every child and box gets
 * click, long-click and, without an action, touch handling that reports ClickAction values to one
 * shared Subject. Text goes through setTextStyle, getSpannable and unescapeSpannable, and image
 * sizes are fixed later from the measured parent width or the bubble width. The class holds only
 * its constructor values, so all mutable state lives in the views it returns.
 */
package com.belmevik.flexbot.support

import io.reactivex.subjects.Subject
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.belmevik.flex_library.R
import com.belmevik.flexbot.FlexHook
import com.belmevik.flexbot.component.Box
import com.belmevik.flexbot.component.Button
import com.belmevik.flexbot.component.Component
import com.belmevik.flexbot.component.ComponentType
import com.belmevik.flexbot.component.Filler
import com.belmevik.flexbot.component.Icon
import com.belmevik.flexbot.component.Image
import com.belmevik.flexbot.component.Separator
import com.belmevik.flexbot.component.Spacer
import com.belmevik.flexbot.component.Span
import com.belmevik.flexbot.component.Text
import com.belmevik.flexbot.enums.Action
import com.belmevik.flexbot.enums.AspectMode
import com.belmevik.flexbot.enums.ButtonStyle
import com.belmevik.flexbot.enums.ClickAction
import com.belmevik.flexbot.enums.ClickType
import com.belmevik.flexbot.enums.Decoration
import com.belmevik.flexbot.enums.Direction
import com.belmevik.flexbot.enums.Layout
import com.belmevik.flexbot.enums.Position
import com.belmevik.flexbot.enums.TextStyle
import com.belmevik.flexbot.enums.Weight
import com.belmevik.flexbot.enums.size.BubbleSize
import com.belmevik.flexbot.enums.size.ButtonSize
import com.belmevik.flexbot.enums.size.ComponentMarginSize
import com.belmevik.flexbot.enums.size.IconSize
import com.belmevik.flexbot.enums.size.ImageSize
import com.belmevik.flexbot.enums.size.TextSize
import com.belmevik.flexbot.utils.FlexHelper
import com.belmevik.flexbot.utils.Utils
import com.bumptech.glide.load.model.GlideUrl

/**
 * The four default color strings act as fallbacks; an empty text or separator default makes those
 * builders use a color resource instead. direction feeds alignment of text and images, and a null
 * bubbleSize means GIGA when sizing container images.
 */
class ComponentManager(
    private val context: Context,
    private val direction: Direction?,
    private val bubbleSize: BubbleSize?,
    private val flexHelper: FlexHelper,
    private val defaultAutomaticButtonColor: String,
    private val defaultAutomaticButtonTextColor: String,
    private val defaultTextColor: String,
    private val defaultSeparatorColor: String
) {
    /**
     * Places an absolutely positioned child into the box's constraint wrapper. When the box has no
     * wrapper, the child is not added to any parent. The order is required: the generated id is
     * set and the view is added before ViewHelper builds the chain and offsets, and a child Box is
     * first shrunk to wrap its content where possible.
     */
    private fun addConstraintLayout(constraintLayout: ConstraintLayout?, childView: View, content: Component) {
        if (constraintLayout == null)
            return
        val viewId = View.generateViewId()
        childView.id = viewId
        constraintLayout.addView(childView)

        if (content is Box) {
            setAdjustBoxLayoutSize(childView as ViewGroup, content)
        }

        ViewHelper.createAbsoluteChain(childView, constraintLayout, content)

        ViewOptionHelper.setOffsetConstraintLayout(context, childView, content)
    }

    /**
     * Builds a full-width, one-line button whose height comes from ButtonSize, with MD as the
     * default. A style of null is treated as LINK for both the background and the text color.
     */
    private fun createButton(button: Button, spacing: Int): View {
        val view = android.widget.Button(context)
        val overFilow = ButtonSize.getHeightDefaultMD(context, button.height)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            overFilow
        )
        ViewOptionHelper.setFlex(button, layoutParams)
        ViewOptionHelper.setMarginAndSpacing(context, button, layoutParams, button.margin, spacing)
        val style = button.style ?: ButtonStyle.LINK
        view.background = style.getButtonBackground(context, button.color, defaultAutomaticButtonColor)
        // Clearing the state list animator removes the elevation change a platform Button shows
        // when pressed.
        view.stateListAnimator = null
        view.layoutParams = layoutParams
        val action = button.action
        val label = action?.i18nLabels
        // The label is the localized action label at regular weight, upright, undecorated, at 16dp
        // converted to pixels. It goes through the same span pipeline as text components.
        view.text = getSpannable(
            view,
            Utils.getMultiLang(label, action?.label),
            Weight.REGULAR,
            TextStyle.NORMAL,
            Decoration.NONE,
            style.getButtonTextColor(context, button.color, defaultAutomaticButtonTextColor),
            Utils.convertDpToPx(context, 16)
        )
        view.maxLines = 1
        view.ellipsize = TextUtils.TruncateAt.END
        view.textAlignment = View.TEXT_ALIGNMENT_CENTER
        // Buttons default to all-caps text in most themes, and this keeps the label as written.
        view.isAllCaps = false
        return view
    }

    /**
     * Makes an empty view that takes up the leftover space along the parent's axis using weight 1
     * and a zero size on that axis.
     */
    private fun createFiller(filler: Filler, spacing: Int, boxHeight: String?, boxParentOrientation: Layout?): View {
        val view = LinearLayout(context)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val parentOrientation = filler.parentOrientation
        // In a vertical parent the height is 0, so a filler with no weight takes no space. For
        // example, in a vertical box without a height inside a vertical parent, the filler
        // collapses to 0 px tall.
        if (parentOrientation === Layout.VERTICAL) {
            params.height = 0
            // 세로 Box 안에서 Box height가 없으면 weight를 주지 않음
            if (boxParentOrientation === Layout.VERTICAL && (boxHeight == null || boxHeight.isEmpty())) {
                // Nothing
            } else {
                params.weight = 1f
            }
        } else {
            // Any orientation other than VERTICAL, including null, is handled as horizontal: the
            // width is 0 and the weight is 1.
            params.width = 0
            params.weight = 1f
        }
        ViewOptionHelper.setMarginAndSpacing(context, filler, params, ComponentMarginSize.NONE, spacing)
        view.layoutParams = params
        return view
    }

    /**
     * The icon's pixel size comes from specifiedSize in dp when set, or else from the IconSize
     * preset with MD as the default. The ImageView sits in a wrapper that carries the width,
     * margin and spacing, and that wrapper is what gets returned.
     */
    private fun createIcon(icon: Icon, spacing: Int): View {
        val view = ImageView(context)
        val size = icon.size ?: IconSize.MD
        val iconSize = icon.specifiedSize?.let { Utils.convertDpToPx(context, it) } ?: size.getIconSize(context)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            iconSize
        )
        view.layoutParams = params
        view.adjustViewBounds = true
        val url = Utils.getMultiLang(icon.i18nUrls, icon.url)?.let { GlideUrl(it) }
        // Glide loads the bitmap asynchronously and shows the placeholder drawable until it
        // arrives, with no fade animation.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .dontAnimate()
            .placeholder(R.drawable.a)
            .into(BitmapImageViewTarget(view))

        val parentLayout = getIconParentLayout(iconSize, icon, icon.margin, spacing)

        parentLayout.addView(view)
        return parentLayout
    }

    /**
     * Sizes the spacer only along the parent's axis: it gets a width for HORIZONTAL or BASELINE
     * and a height for VERTICAL. Any other orientation leaves it MATCH_PARENT wide and
     * WRAP_CONTENT tall.
     */
    private fun createSpacer(spacer: Spacer): View {
        val view = LinearLayout(context)
        var width = LinearLayout.LayoutParams.MATCH_PARENT
        var height = LinearLayout.LayoutParams.WRAP_CONTENT
        when (spacer.parentOrientation) {
            Layout.HORIZONTAL, Layout.BASELINE -> {
                width = ComponentMarginSize.getSizeDefaultMD(context, spacer.size)
                height = LinearLayout.LayoutParams.WRAP_CONTENT
            }
            Layout.VERTICAL -> {
                height = ComponentMarginSize.getSizeDefaultMD(context, spacer.size)
                width = LinearLayout.LayoutParams.MATCH_PARENT
            }
            else -> {}
        }
        view.layoutParams = LinearLayout.LayoutParams(width, height)
        return view
    }

    /**
     * Builds a wrap-content TextView whose styled text comes from setTextStyle, then applies flex,
     * margin and spacing, and alignment.
     */
    private fun createText(text: Text, boxHeight: String?, spacing: Int): View {
        val view = TextView(context)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.text = setTextStyle(view, text)
        ViewOptionHelper.setFlex(text, params)
        ViewOptionHelper.setMarginAndSpacing(context, text, params, text.margin, spacing)
        // In a horizontal parent whose box has a non-empty height, the text is centered vertically
        // within that height.
        if (text.parentOrientation == Layout.HORIZONTAL &&
            boxHeight != null &&
            boxHeight.isNotEmpty()
        ) {
            params.gravity = Gravity.CENTER_VERTICAL
        }

        ViewOptionHelper.setAlignAndGravity(
            text,
            params,
            view,
            direction
        )

        // Turning off font padding makes the text's height match its line metrics, so the spacing
        // values describe the gaps exactly.
        view.includeFontPadding = false
        view.layoutParams = params
        view.ellipsize = TextUtils.TruncateAt.END
        // Text is single-line unless wrap is exactly true, so a null wrap counts as false.
        // maxLines is set afterwards, which replaces the line limit that setSingleLine applies.
        view.setSingleLine(text.wrap != true)
        // A maxLines value of null or 0 means no limit. For example, 0 becomes Int.MAX_VALUE and 3
        // stays 3.
        val maxLines: Int =
            if (text.maxLines == null || text.maxLines == 0) Int.MAX_VALUE else text.maxLines!!
        view.maxLines = maxLines
        return view
    }

    /**
     * Picks the builder by comparing content.type with each ComponentType's typeName and casts
     * content to the matching model class. An unknown type returns null, and createBox skips it.
     */
    private fun getChildView(
        content: Component,
        boxHeight: String?,
        spacing: Int,
        subject: Subject<ClickAction>,
        boxParentOrientation: Layout?,
        boxLayout: LinearLayout?,
        flexHook: FlexHook
    ): View? {
        var childView: View? = null

        val type = content.type
        if (type == ComponentType.BOX.typeName) {
            val box = content as Box
            val boxView =
                createBox(subject, box, spacing, flexHook, parentLayout = boxLayout)
            boxView.measure(0, 0)
            childView = boxView
        } else if (type == ComponentType.BUTTON.typeName) {
            val button = content as Button
            childView = createButton(button, spacing)
        } else if (type == ComponentType.FILLER.typeName) {
            val filler = content as Filler
            childView = createFiller(filler, spacing, boxHeight, boxParentOrientation)
        } else if (type == ComponentType.ICON.typeName) {
            val icon = content as Icon
            childView = createIcon(icon, spacing)
        } else if (type == ComponentType.IMAGE.typeName) {
            val image = content as Image
            // Images inside boxes use isContainer = false, so their size waits for the parent
            // layout's real width.
            childView = createImageView(image, spacing, flexHook, false)
        } else if (type == ComponentType.SEPARATOR.typeName) {
            val separator = content as Separator
            childView = createSeparator(separator, spacing)
        } else if (type == ComponentType.TEXT.typeName) {
            val text = content as Text
            childView = createText(text, boxHeight, spacing)
        } else if (type == ComponentType.SPACER.typeName) {
            val spacer = content as Spacer
            childView = createSpacer(spacer)
        }
        return childView
    }

    /**
     * Builds the icon's wrapper, whose width is the icon size scaled by the aspect ratio and whose
     * height wraps the icon. Baseline alignment is turned on for its children.
     */
    private fun getIconParentLayout(iconSize: Int, icon: Icon, margin: ComponentMarginSize?, spacing: Int): LinearLayout {
        val parentLayout = LinearLayout(context)
        val layoutParams = LinearLayout.LayoutParams(
            getIconWidth(iconSize, icon).toInt(),
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        parentLayout.layoutParams = layoutParams
        parentLayout.isBaselineAligned = true
        ViewOptionHelper.setMarginAndSpacing(context, icon, layoutParams, margin, spacing)
        return parentLayout
    }

    /**
     * Reads "W:H" from aspectRatio and returns iconSize × W / H. For example, 60 px with "2:1"
     * gives 120, and no ratio gives 60.
     */
    private fun getIconWidth(iconSize: Int, icon: Icon): Float {
        var widthRatio = 1f

        icon.aspectRatio?.let {
            val splitedAspectRatio = it.split(":")
            val width: Float = splitedAspectRatio[0].toFloat()
            val height: Float = splitedAspectRatio[1].toFloat()

            widthRatio = width / height
        }

        return iconSize * widthRatio
    }

    /**
     * Returns the height for a given width under a "W:H" ratio, or a square when the ratio is
     * null. For example, width 300 with "4:3" gives 300 × 3 / 4 = 225.
     */
    fun getImageHeight(imageWidth: Int, aspectRatioString: String?): Float {
        var heightRatio = 1f

        aspectRatioString?.let {
            val splitedAspectRatio = it.split(":")
            val width: Float = splitedAspectRatio[0].toFloat()
            val height: Float = splitedAspectRatio[1].toFloat()

            heightRatio = height / width
        }

        return imageWidth * heightRatio
    }

    /**
     * The image wrapper is full width and wraps its content in height, centers the ImageView, and
     * carries the image's flex, margin and spacing.
     */
    private fun getImageParentLayout(image: Image, spacing: Int): LinearLayout {
        val parentLayout = LinearLayout(context)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        parentLayout.layoutParams = layoutParams
        parentLayout.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        ViewOptionHelper.setFlex(image, layoutParams)
        ViewOptionHelper.setMarginAndSpacing(context, image, layoutParams, image.margin, spacing)
        return parentLayout
    }

    /**
     * A size of 0 means the image fills the parent's width. Otherwise the result is the smaller of
     * the size and the parent's width: a 300 px parent with size 200 gives 200. Before layout the
     * parent's width is 0, so the result is 0 and the callers take their fallback branch.
     */
    fun getImageWidth(parentLayout: LinearLayout, imageSize: Int): Int {
        if (imageSize == 0) return parentLayout.width

        return if (parentLayout.width <= imageSize) {
            parentLayout.width
        } else {
            imageSize
        }
    }

    /**
     * A positive preset size is used at once as the width. Otherwise the ImageView matches its
     * parent until the measured width replaces it.
     */
    private fun getPreImageWidth(imageSize: Int): Int {
        return if (imageSize > 0) imageSize else LinearLayout.LayoutParams.MATCH_PARENT
    }

    /**
     * Maps weight and style to a Typeface style: BOLD with ITALIC gives BOLD_ITALIC, BOLD alone
     * gives BOLD, ITALIC alone gives ITALIC, and anything else gives NORMAL. FlexHelper builds the
     * base spannable from these values.
     */
    private fun getSpannable(
        view: TextView,
        content: String?,
        weight: Weight?,
        style: TextStyle?,
        decoration: Decoration?,
        color: Int,
        size: Int
    ): Spannable {
        var flexTextStyle: Int = Typeface.NORMAL
        if (weight == Weight.BOLD && style == TextStyle.ITALIC) {
            flexTextStyle = Typeface.BOLD_ITALIC
        } else if (weight == Weight.BOLD) {
            flexTextStyle = Typeface.BOLD
        } else if (style == TextStyle.ITALIC) {
            flexTextStyle = Typeface.ITALIC
        }

        val isUnderline = decoration == Decoration.UNDERLINE
        val isLineThrough = decoration == Decoration.LINETHROUGH

        val flexSpannable = flexHelper.getFlexSpannable(content, view, size, color, flexTextStyle, isUnderline, isLineThrough)
        // With onlyUseCustomSpannable set, FlexHelper's result is returned as is, with no default
        // spans and no unescaping.
        if (flexHelper.onlyUseCustomSpannable) return flexSpannable

        // Set ForegroundColor Style
        flexSpannable.setSpan(ForegroundColorSpan(color), 0, flexSpannable.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        // Set textStyle Style
        flexSpannable.setSpan(StyleSpan(flexTextStyle), 0, flexSpannable.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        // Set textSize Style
        flexSpannable.setSpan(AbsoluteSizeSpan(size), 0, flexSpannable.length, 0)

        if (isUnderline) {
            flexSpannable.setSpan(UnderlineSpan(), 0, flexSpannable.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        if (isLineThrough) {
            flexSpannable.setSpan(StrikethroughSpan(), 0, flexSpannable.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        // An empty result falls back to the raw content, with "" standing in for null, as an
        // unstyled SpannableString.
        if (flexSpannable.isEmpty()) return SpannableString(content ?: "")

        return unescapeSpannable(flexSpannable)
    }

    /**
     * Collapses a box to wrap content along its cross axis when nothing inside needs to stretch.
     * For a VERTICAL box that axis is the width, and for every other layout it is the height.
     * isMatchParent ends up true only when no child uses MATCH_PARENT on that axis.
     */
    private fun setAdjustBoxLayoutSize(boxLayout: ViewGroup, box: Box) {
        when (box.layout) {
            Layout.VERTICAL -> {
                // A positive fixed size is kept as it is. WRAP_CONTENT and MATCH_PARENT are both
                // negative, so they still go through the check.
                if (boxLayout.layoutParams.width > 0) return
                var isMatchParent = true
                boxLayout.children.forEach {
                    if (it.layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                        isMatchParent = false
                        // return@forEach only skips to the next child, but the flag stays false
                        // once any child has matched.
                        return@forEach
                    }
                }
                if (isMatchParent) {
                    boxLayout.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
            else -> {
                if (boxLayout.layoutParams.height > 0) return
                var isMatchParent = true
                boxLayout.children.forEach {
                    if (it.layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                        isMatchParent = false
                        return@forEach
                    }
                }
                if (isMatchParent) {
                    boxLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }
    }

    /**
     * Sizes an image inside a box from the parent's width: it uses the width now if one is known,
     * or else waits until the parent is laid out.
     */
    private fun setImageSizeForComponent(parentLayout: LinearLayout, imageView: ImageView, imageSize: Int, image: Image) {
        val imageWidth = getImageWidth(parentLayout, imageSize)
        if (imageWidth > 0) {
            // Layout을 그린 훌 width가 넘어왔을경우
            imageView.layoutParams.width = imageWidth
            val imageHeight = getImageHeight(imageWidth, image.aspectRatio)

            imageView.layoutParams.height = imageHeight.toInt()
        } else {
            // The listener removes itself first, so the sizing runs once before the first draw.
            // Returning true lets that frame draw, and requestLayout applies the new width and
            // height.
            parentLayout.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    parentLayout.viewTreeObserver.removeOnPreDrawListener(this)

                    val imageWidth = getImageWidth(parentLayout, imageSize)
                    imageView.layoutParams.width = imageWidth
                    val imageHeight = getImageHeight(imageWidth, image.aspectRatio)
                    imageView.layoutParams.height = imageHeight.toInt()
                    imageView.requestLayout()
                    return true
                }
            })
        }
    }

    /**
     * Sizes a container image. When the parent has no width yet, it uses the bubble width in dp,
     * with GIGA as the default. For example, a bubble width of 300 dp with "2:1" gives a height of
     * half that width in pixels.
     */
    private fun setImageSizeForContainer(parentLayout: LinearLayout, imageView: ImageView, imageSize: Int, image: Image) {
        val imageWidth = getImageWidth(parentLayout, imageSize)
        if (imageWidth > 0) {
            // Layout을 그린 훌 width가 넘어왔을경우
            imageView.layoutParams.width = imageWidth
            val imageHeight = getImageHeight(imageWidth, image.aspectRatio)

            imageView.layoutParams.height = imageHeight.toInt()
        } else {
            val bubbleSizeValue = (bubbleSize ?: BubbleSize.GIGA).bubbleSize
            val bubbleWidth = Utils.convertDpToPx(context, bubbleSizeValue)
            imageView.layoutParams.width = bubbleWidth
            val imageHeight = getImageHeight(bubbleWidth, image.aspectRatio)
            imageView.layoutParams.height = imageHeight.toInt()
        }
    }

    /**
     * A long click emits LONG_CLICK and consumes the event, so no CLICK follows it. A short click
     * emits CLICK. Both carry the possibly null action through the shared subject.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setOnClickListener(view: View, action: Action?, subject: Subject<ClickAction>) {
        view.setOnLongClickListener {
            val clickAction = ClickAction(ClickType.LONG_CLICK)
            clickAction.action = action
            subject.onNext(clickAction)
            true
        }
        view.setOnClickListener {
            val clickAction = ClickAction(ClickType.CLICK)
            clickAction.action = action
            subject.onNext(clickAction)
        }

        // Only views without an action pass touches to FlexHelper. When onFlexTouch returns true,
        // the view's own click and long-click handling does not run.
        if(action == null) {
            view.setOnTouchListener { _, event ->
                return@setOnTouchListener flexHelper.onFlexTouch(view, event)
            }
        }
    }

    /**
     * Builds the whole styled text of a Text component. An empty defaultTextColor makes the text
     * color fall back to a color resource, and otherwise defaultTextColor is the fallback for
     * text.color.
     */
    private fun setTextStyle(view: TextView, text: Text): Spannable {
        val spans: List<Span>? = text.contents

        // Text Color
        val textColor =
            if (defaultTextColor.isEmpty()) {
                Utils.getColor(context, text.color, R.color.k)
            } else {
                Utils.getColor(text.color, defaultTextColor)
            }

        // Without spans, the localized text is styled as one run. With spans, each span is styled
        // on its own and appended in order, so unescaping and FlexHelper processing happen per
        // span.
        return if (spans == null || spans.isEmpty()) {
            // set the spannable string on the view using proper size and color
            getSpannable(
                view,
                Utils.getMultiLang(text.i18nTexts, text.text),
                text.weight,
                text.style,
                text.decoration,
                textColor,
                TextSize.getSizeDefaultMD(context, text.size)
            )
        } else {
            val spannableStringBuilder = SpannableStringBuilder()
            spans.forEach { span ->
                // Color
                var spanColor = textColor
                span.color?.also {
                    // Color.parseColor throws IllegalArgumentException for a color string it can't
                    // read, such as an empty one.
                    spanColor = Color.parseColor(it)
                }

                // Set text
                val spanText = Utils.getMultiLang(span.i18nTexts, span.text)
                // Each unset span property takes the parent Text's value. For example, a span with
                // only weight = BOLD keeps the text's style, decoration and size.
                val spanWeight = span.weight ?: text.weight
                val spanStyle = span.style ?: text.style
                val spanDecoration = span.decoration ?: text.decoration
                val spanSize = span.size ?: text.size

                spannableStringBuilder.append(
                    getSpannable(
                        view,
                        spanText,
                        spanWeight,
                        spanStyle,
                        spanDecoration,
                        spanColor,
                        TextSize.getSizeDefaultMD(context, spanSize)
                    )
                )
            }
            spannableStringBuilder
        }
    }

    // Spannable 정보를 유지한 채 escape된 부분을 점검하여 치환
    private fun unescapeSpannable(spannableStringBuilder: Spannable): Spannable {
        // Copies into a SpannableStringBuilder so replacements keep the spans applied in
        // getSpannable.
        val resultSpannable = SpannableStringBuilder(spannableStringBuilder)

        val escapes = listOf("&lt;", "&gt;", "&amp;")
        val plains = listOf("<", ">", "&")

        val unescapePairs = escapes.zip(plains)

        // &amp; is replaced last, so "&amp;lt;" ends as the literal "&lt;" instead of being
        // unescaped twice into "<".
        unescapePairs.forEach { (escape, plain) ->
            var index = resultSpannable.indexOf(escape, 0)
            while (index >= 0) {
                resultSpannable.replace(index, index + escape.length,  plain)
                // The search resumes after the inserted character, so "&amp;amp;" becomes "&amp;"
                // and not "&". SpannableStringBuilder.replace keeps the surrounding spans.
                index = resultSpannable.indexOf(escape, index + plain.length)
            }
        }

        return resultSpannable
    }

    /**
     * Entry point for a box and, through getChildView, for every nested box. The box's spacing,
     * defaulting to NONE, is passed to each child, and the box's height and parent orientation
     * decide how fillers and texts are sized.
     */
    fun createBox(
        subject: Subject<ClickAction>,
        box: Box,
        parentSpacing: Int,
        flexHook: FlexHook,
        parentLayout: LinearLayout? = null
    ): View {
        val boxLayout = ViewHelper.createBox(context, box, parentSpacing, bubbleSize, parentLayout)
        val parent = ViewHelper.createConstraintLayout(context, box, boxLayout)
        val spacing = ComponentMarginSize.getSizeDefaultNONE(context, box.spacing)
        for (content in box.contents) {
            val boxHeight = box.height
            val boxParentOrientation = box.parentOrientation ?: Layout.NONE

            // The child gets this box's layout as its parent layout, so nested images and boxes
            // can be sized against it.
            val childView = getChildView(content, boxHeight, spacing, subject, boxParentOrientation, boxLayout, flexHook)
                ?: continue

            if (content.position == Position.ABSOLUTE) {
                addConstraintLayout(parent, childView, content)
            } else {
                boxLayout.addView(childView)
            }

            val action = content.action
            // Each child gets the listeners even when its action is null, and in that case touches
            // go to FlexHelper. The box itself is wired only after all its children.
            setOnClickListener(childView, action, subject)
        }

        setOnClickListener(boxLayout, box.action,subject)

        // When a constraint wrapper exists it is returned, and it holds the linear box.
        return if (parent != null) parent else boxLayout
    }

    /**
     * Builds an ImageView inside a centering wrapper and returns the wrapper. The scale type comes
     * from aspectMode, and isContainer chooses how the final size is resolved.
     */
    fun createImageView(image: Image, spacing: Int, flexHook: FlexHook, isContainer: Boolean): View {
        val view = ImageView(context)
        val imageSize = ImageSize.getSizeDefaultMD(context, image.size)
        val parentLayout = getImageParentLayout(image, spacing)
        val layoutParams = LinearLayout.LayoutParams(
            getPreImageWidth(imageSize),
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // 기존 Align, Gravity 그대로
        val scaleType = AspectMode.getScaleType(image.aspectMode)
        // FIT centers the image and turns on adjustViewBounds. Other modes add the align and
        // gravity flags as computed from the image's orientation and direction.
        val gravity = when {
            scaleType == AspectMode.FIT.scaleType -> Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            else ->     ViewOptionHelper.setAlign(image.align, direction, image.parentOrientation) +
                        ViewOptionHelper.setGravity(image.gravity, image.parentOrientation)
        }
        layoutParams.gravity = gravity

        view.scaleType = scaleType
        view.adjustViewBounds = scaleType == AspectMode.FIT.scaleType
        view.layoutParams = layoutParams
        view.setBackgroundColor(Utils.getColor(context, image.backgroundColor, R.color.l))

        // The localized URL goes through flexHook.imageUrl before loading, so the hook can rewrite
        // it. A null URL stays null.
        val imageUrl = Utils.getMultiLang(image.i18nUrls, image.url)?.let {
            flexHook.imageUrl(it)
        }

        val url = imageUrl?.let { GlideUrl(it) }
        Glide.with(context)
            .asBitmap()
            .load(url)
            .dontAnimate()
            .placeholder(R.drawable.a)
            .into(BitmapImageViewTarget(view))

        parentLayout.addView(view)

        // The view is added before sizing, because the sizing reads the wrapper's width and may
        // wait for its layout.
        if (isContainer) {
            setImageSizeForContainer(parentLayout, view, imageSize, image)
        } else {
            setImageSizeForComponent(parentLayout, view, imageSize, image)
        }
        return parentLayout
    }

    /**
     * Draws a 1dp line across the parent's axis. In a VERTICAL parent it is a horizontal line with
     * a top margin, and otherwise a vertical line with a left margin.
     */
    fun createSeparator(separator: Separator, spacing: Int, defaultColor: String = ""): View {
        val view = LinearLayout(context)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val margin = ComponentMarginSize.getSizeDefaultNONE(context, separator.margin)
        // The separator's own margin, when set, replaces the box spacing as the gap. For example,
        // spacing 8 with no margin gives 8.
        val separatorSpacing = if (separator.margin != null) margin else spacing

        when (separator.parentOrientation) {
            Layout.VERTICAL -> {
                layoutParams.height = Utils.convertDpToPx(context, 1)
                layoutParams.setMargins(0, separatorSpacing, 0, 0)
            }
            else -> {
                layoutParams.width = Utils.convertDpToPx(context, 1)
                layoutParams.setMargins(separatorSpacing, 0, 0, 0)
            }
        }
        // Color precedence is the defaultColor argument, then defaultSeparatorColor, then, if both
        // are empty, a color resource as the fallback for separator.color.
        val color = defaultColor.ifEmpty { defaultSeparatorColor }
        if (color.isEmpty()) {
            view.setBackgroundColor(Utils.getColor(context, separator.color, R.color.j))
        } else {
            view.setBackgroundColor(Utils.getColor(separator.color, color))
        }
        view.layoutParams = layoutParams
        return view
    }
}
