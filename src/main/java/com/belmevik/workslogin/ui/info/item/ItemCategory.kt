/*
 * Category header row that inflates its layout into itself and shows the mainText attribute, which
 * ItemBase has already read, as the category text.
 */
package com.belmevik.workslogin.ui.info.item

import android.content.Context
import android.util.AttributeSet
import com.belmevik.workslogin.databinding.LayoutItemCatoryBinding

class ItemCategory @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ItemBase(
    context,
    attrs,
    defStyleAttr
) {
    lateinit var binding: LayoutItemCatoryBinding

    init {
        binding = LayoutItemCatoryBinding.inflate(inflater, this, true)

        mainText.let {
            binding.categoryText.text = it
        }
    }
}
