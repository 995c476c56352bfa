/*
 * Builds the view for one Bubble by appending its parts to a supplied LinearLayout in the fixed
 * order header, hero, body, footer, with optional separators between them. Before any view is
 * made, each block's Box tree is marked with first and last flags, parent orientation and block
 * type, and its background color is resolved. The hero, which may be an image or a box, is first
 * copied into an Image or Box model. Views come from a ComponentManager built for each bubble, and
 * every click on a hero image is pushed onto the shared subject as a ClickAction.
 */
package com.belmevik.flexbot.support

import io.reactivex.subjects.Subject
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.belmevik.flex_library.R
import com.belmevik.flexbot.FlexHook
import com.belmevik.flexbot.component.Box
import com.belmevik.flexbot.component.Component
import com.belmevik.flexbot.component.ComponentType
import com.belmevik.flexbot.component.Hero
import com.belmevik.flexbot.component.Image
import com.belmevik.flexbot.component.Separator
import com.belmevik.flexbot.container.Bubble
import com.belmevik.flexbot.container.Styles
import com.belmevik.flexbot.enums.Action
import com.belmevik.flexbot.enums.BlockType
import com.belmevik.flexbot.enums.ClickAction
import com.belmevik.flexbot.enums.ClickType
import com.belmevik.flexbot.enums.Layout
import com.belmevik.flexbot.enums.Position
import com.belmevik.flexbot.utils.FlexHelper
import com.belmevik.flexbot.utils.Utils

/**
 * Only defaultBackgroundColor and defaultSeparatorColor are read here directly; the other default
 * colors are only passed on to ComponentManager.
 */
class ContainerManager(
    private val context: Context,
    private val bubbleView: LinearLayout,
    private val subject: Subject<ClickAction>,
    private val flexHelper: FlexHelper,
    private val defaultBackgroundColor: String,
    private val defaultAutomaticButtonColor: String,
    private val defaultAutomaticButtonTextColor: String,
    private val defaultTextColor: String,
    private val defaultSeparatorColor: String
) {

    fun createBlock(bubble: Bubble, flexHook: FlexHook): LinearLayout {
        // A new ComponentManager for each call carries this bubble's direction and size into every
        // view it creates.
        val componentManager = ComponentManager(context, bubble.direction, bubble.size, flexHelper, defaultAutomaticButtonColor, defaultAutomaticButtonTextColor, defaultTextColor, defaultSeparatorColor)

        // The call order sets the on-screen order because each add appends to bubbleView; a null
        // box or hero is skipped without error.
        addBlock(componentManager, bubble.styles?.header, bubble.header, BlockType.HEADER, false, flexHook)
        // The separator above the hero depends on the hero's style, the one above the body on the
        // body's style, and the one above the footer on the footer's style.
        addSeparator(componentManager, bubble.styles?.hero)
        addHero(componentManager, bubble.hero, bubble.styles?.hero, flexHook)
        addSeparator(componentManager, bubble.styles?.body)
        // Only the body is told whether a footer follows; header and footer always get false.
        addBlock(componentManager, bubble.styles?.body, bubble.body, BlockType.BODY, bubble.footer != null, flexHook)
        addSeparator(componentManager, bubble.styles?.footer)
        addBlock(componentManager, bubble.styles?.footer, bubble.footer, BlockType.FOOTER, false, flexHook)

        // Each call appends to the same bubbleView, so a second call adds another full set of
        // parts after the first.
        return bubbleView
    }

    private fun addBlock(componentManager: ComponentManager, blockStyle: Styles?, box: Box?, blockType: BlockType, hasFooter: Boolean, flexHook: FlexHook) {
        val boxComponent = setComponentInfos(blockStyle, box, blockType, hasFooter)
        boxComponent?.let {
            val view = componentManager.createBox(subject, it, 0, flexHook)

            // A height of 0 with weight 1 makes the body take the space left over by the other
            // children instead of its own measured height.
            if (blockType == BlockType.BODY) {
                (view.layoutParams as LinearLayout.LayoutParams).also { layoutParam ->
                    layoutParam.height = 0
                    layoutParam.weight = 1f
                }
            }

            bubbleView.addView(view)
        }
    }

    /**
     * The hero is first turned into a component model and then into a view; an unknown or null
     * type yields no view, so nothing is added.
     */
    private fun addHero(componentManager: ComponentManager, hero: Hero?, blockStyle: Styles?, flexHook: FlexHook) {
        val view = createHero(setHeroCompontentInfos(blockStyle, hero), subject, componentManager, flexHook)
        view?.let {
            bubbleView.addView(it)
        }
    }

    /**
     * Nothing is added when styles is null or when its separator flag is false or null.
     */
    private fun addSeparator(componentManager: ComponentManager, styles: Styles?) {
        if (styles?.separator == true) {
            val separator = Separator(null, styles.separatorColor)
            separator.parentOrientation = Layout.VERTICAL
            val view = componentManager.createSeparator(separator, 0, defaultSeparatorColor)
            bubbleView.addView(view)
        }
    }

    /**
     * Layout fields are copied through the Box constructor, while placement fields such as flex,
     * position, offsets and action are set as properties afterwards.
     */
    private fun convertBox(hero: Hero) =
        Box(
            layout = hero.layout,
            spacing = hero.spacing,
            margin = hero.margin,
            width = hero.width,
            height = hero.height,
            backgroundColor = hero.backgroundColor,
            borderWidth = hero.borderWidth,
            borderColor = hero.borderColor,
            cornerRadius = hero.cornerRadius,
            paddingAll = hero.paddingAll,
            paddingTop = hero.paddingTop,
            paddingBottom = hero.paddingBottom,
            paddingStart = hero.paddingStart,
            paddingEnd = hero.paddingEnd,
            contents = hero.contents
        ).apply {
            flex = hero.flex
            position = hero.position
            parentOrientation = hero.parentOrientation
            action = hero.action
            offsetTop = hero.offsetTop
            offsetEnd = hero.offsetEnd
            offsetStart = hero.offsetStart
            offsetBottom = hero.offsetBottom
        }

    /**
     * This is the same copy for an image hero; only image-related fields are taken, so box fields
     * such as contents and padding are dropped.
     */
    private fun convertImage(hero: Hero) =
        Image(
            url = hero.url,
            margin = hero.margin,
            align = hero.align,
            gravity = hero.gravity,
            size = hero.size,
            aspectRatio = hero.aspectRatio,
            aspectMode = hero.aspectMode,
            backgroundColor = hero.backgroundColor,
            i18nUrls = hero.i18nUrls
        ).apply {
            flex = hero.flex
            position = hero.position
            parentOrientation = hero.parentOrientation
            action = hero.action
            offsetTop = hero.offsetTop
            offsetEnd = hero.offsetEnd
            offsetStart = hero.offsetStart
            offsetBottom = hero.offsetBottom
        }

    /**
     * Dispatches on the type string, and each cast relies on setHeroCompontentInfos having built
     * an Image or a Box for that same type. Only the image branch gets click listeners here.
     */
    private fun createHero(hero: Component?, subject: Subject<ClickAction>, componentManager: ComponentManager, flexHook: FlexHook) =
        when (hero?.type) {
            ComponentType.IMAGE.typeName -> {
                val imageView = componentManager.createImageView((hero as Image), 0, flexHook, true)
                setImageClickListener(imageView, hero.action)
                imageView
            }
            ComponentType.BOX.typeName -> {
                componentManager.createBox(subject, (hero as Box), 0, flexHook)
            }
            else -> null
        }

    /**
     * Marks a top-level block box as both first and last with no parent orientation, and records
     * its block type and footer flag. It then resolves the background color to an int and walks
     * the box's contents.
     */
    private fun setComponentInfos(blockStyle: Styles?, box: Box?, blockType: BlockType, hasFooter: Boolean): Box? =
        box?.let {
            it.isFirst = true
            it.isLast = true
            it.parentOrientation = Layout.NONE
            it.blockType = blockType
            it.hasFooter = hasFooter
            // Box color first, then the block style's color, then the default
            val backgroundColor = if (box.backgroundColor.isNullOrEmpty()) if (blockStyle?.backgroundColor.isNullOrEmpty()) defaultBackgroundColor else blockStyle?.backgroundColor else box.backgroundColor
            it.backgroundColorInt = Utils.getColor(context, backgroundColor, R.color.default_background_color)

            setContentInfos(it)

            it
        }

    /**
     * Walks the box tree depth-first, giving each child 1-based position flags and the parent's
     * layout as its orientation. With three contents, the first gets isFirst and the third gets
     * isLast, while a single child gets both.
     */
    private fun setContentInfos(box: Box) {
        box.also {
            val orientation = it.layout
            var pos = 0

            it.contents.forEach { content ->
                pos++
                content.isFirst = pos == 1
                content.isLast = pos == it.contents.size
                content.parentOrientation = orientation

                // This is the only place childPosition is set, and only ever to true: one absolute
                // child is enough, and the flag is not cleared when no absolute child is found.
                if (content.position == Position.ABSOLUTE) {
                    it.childPosition = true
                }

                // Only nested Box children are descended into; children of other types are only
                // flagged.
                if (content is Box) {
                    setContentInfos(content)
                }
            }
        }
    }

    /**
     * An image hero gets its flags set directly and no background color resolution. A box hero
     * goes through the same setup as a block, with block type HERO and no footer.
     */
    private fun setHeroCompontentInfos(blockStyle: Styles?, hero: Hero?) =
        when (hero?.type) {
            ComponentType.IMAGE.typeName -> {
                val image = convertImage(hero).apply {
                    // createHero dispatches on this type field of the copy.
                    type = ComponentType.IMAGE.typeName
                    isFirst = true
                    isLast = true
                    parentOrientation = Layout.NONE
                }
                image
            }
            ComponentType.BOX.typeName -> {
                val box = convertBox(hero)

                box.type = ComponentType.BOX.typeName
                setComponentInfos(blockStyle, box, BlockType.HERO, false)
                box
            }
            else -> null
        }

    /**
     * Each click or long click sends a new ClickAction to the subject, carrying the hero's action,
     * which may be null.
     */
    private fun setImageClickListener(imageView: View, action: Action?) {
        imageView.also {
            it.setOnClickListener {
                ClickAction(ClickType.CLICK).also { model -> model.action = action }.run { subject.onNext(this) }
            }

            it.setOnLongClickListener {
                ClickAction(ClickType.LONG_CLICK).also { model -> model.action = action }.run { subject.onNext(this) }

                // Returning true consumes the long press, so no ordinary click follows it.
                true
            }
        }
    }
}
