/*
 * Link row with a main text, an optional state text, and optional state and main icons. Each is
 * configured from ItemView attributes when the view is created and can be changed afterwards
 * through setters. init reads every attribute first, inflates the layout, then applies each value
 * only when it is present. The setters change the views directly and keep the stored text fields
 * updated.
 */
package com.belmevik.workslogin.ui.info.item

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.annotation.StringRes
import com.belmevik.workslogin.databinding.LayoutItemLinkBinding
import com.belmevik.workslogin.support.extension.toVisibility
import com.belmevik.worksloginresource.R

@SuppressLint("CustomViewStyleable")
class ItemLink @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ItemBase(
    context,
    attrs,
    defStyleAttr
) {

    private var mainTextChar: CharSequence? = null
    private var stateTextColor = 0
    private var stateTextChar: CharSequence? = null

    var stateIconDrawable = 0
    private var stateIconColor = 0
    var mainIconDrawable = 0
    private var mainIconColor = 0

    lateinit var binding: LayoutItemLinkBinding

    /**
     * Missing color and resource attributes are read as 0, and every check below treats 0 as
     * unset. So a color attribute whose value is exactly 0 is also skipped.
     */
    init {
        context.obtainStyledAttributes(attrs, R.styleable.ItemView, 0, 0).apply {
            try {
                mainTextChar = getString(R.styleable.ItemView_mainText)

                stateTextColor = getColor(R.styleable.ItemView_stateTextColor, 0)
                stateTextChar = getString(R.styleable.ItemView_stateText)

                stateIconDrawable = getResourceId(R.styleable.ItemView_stateIconDrawable, 0)
                stateIconColor = getColor(R.styleable.ItemView_stateIconColor, 0)

                mainIconDrawable = getResourceId(R.styleable.ItemView_mainIconDrawable, 0)
                mainIconColor = getColor(R.styleable.ItemView_mainIconColor, 0)
            } finally {
                recycle()
            }
        }

        binding = LayoutItemLinkBinding.inflate(inflater, this, true)

        mainText.let {
            binding.linkMainText.text = it
        }

        // Null or blank state text leaves the state text view's visibility untouched; otherwise
        // the view is shown with that text.
        stateTextChar.let {
            if (!it.isNullOrBlank()) {
                binding.stateText.visibility = View.VISIBLE
                binding.stateText.text = it
            }
        }

        stateTextColor.let {
            if (it != 0) {
                binding.stateText.setTextColor(it)
            }
        }

        stateIconDrawable.let {
            if (it != 0) {
                binding.stateIcon.visibility = View.VISIBLE
                binding.stateIcon.setImageResource(it)
            }
        }

        // ColorStateList.valueOf gives one tint for every view state, so pressed and default look
        // alike.
        stateIconColor.let {
            if (it != 0) {
                val colorStateList = ColorStateList.valueOf(it)
                binding.stateIcon.imageTintList = colorStateList
            }

        }

        mainIconDrawable.let {
            if (it != 0) {
                binding.mainIcon.visibility = View.VISIBLE
                binding.mainIcon.setImageResource(it)
            }
        }

        mainIconColor.let {
            if (it != 0) {
                val colorStateList = ColorStateList.valueOf(it)
                binding.mainIcon.imageTintList = colorStateList
            }
        }
    }

    /**
     * Updates the displayed text and the stored copy together.
     */
    fun setLinkMainText(mainText: String) {
        mainTextChar = mainText
        binding.linkMainText.text = mainText
    }

    fun setLinkMainText(@StringRes textId: Int) {
        val text = context.getString(textId)
        setLinkMainText(text)
    }

    /**
     * Shows the state text view on every call, even for a blank string.
     */
    fun setLinkStateText(stateText: String) {
        this.stateTextChar = stateText
        binding.stateText.visibility = VISIBLE
        binding.stateText.text = stateText
    }

    fun setLinkStateText(@StringRes textId: Int) {
        val text = context.getString(textId)
        setLinkStateText(text)
    }

    /**
     * Changes only visibility and sets no image, so the icon shown is whatever init or the layout
     * gave it.
     */
    fun setLinkStateIconVisible(visible: Boolean) {
        binding.stateIcon.visibility = visible.toVisibility()
    }
}
