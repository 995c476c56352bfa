/*
 * Description row that shows mainText in a configurable color and lets callers replace the text
 * later.
 */
package com.belmevik.workslogin.ui.info.item

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.belmevik.workslogin.databinding.LayoutItemDescriptionBinding
import com.belmevik.worksloginresource.R

@SuppressLint("CustomViewStyleable")
class ItemDescription @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ItemBase(
    context,
    attrs,
    defStyleAttr
) {

    lateinit var binding: LayoutItemDescriptionBinding
    var mainTextColor = 0

    /**
     * Attributes are read before inflating, so the color is ready to apply. Without a
     * mainTextColor attribute, the color falls back to the item_description_text resource.
     */
    init {
        context.obtainStyledAttributes(attrs, R.styleable.ItemView, 0, 0).apply {
            try {
                mainTextColor = getColor(
                    R.styleable.ItemView_mainTextColor,
                    ContextCompat.getColor(context, R.color.item_description_text)
                )
            } finally {
                recycle()
            }
        }

        binding = LayoutItemDescriptionBinding.inflate(inflater, this, true)

        mainText.let {
            binding.descriptionText.text = it
        }

        binding.descriptionText.setTextColor(mainTextColor)
    }

    /**
     * Also updates mainText, so the stored value and the shown text stay the same.
     */
    fun setDescriptionText(text: String) {
        mainText = text
        binding.descriptionText.text = text
    }

    /**
     * Resolves the string resource with the view's context and delegates to the String overload.
     */
    fun setDescriptionText(@StringRes textId: Int) {
        val text = context.getString(textId)
        setDescriptionText(text)
    }
}
