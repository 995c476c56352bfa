/*
 * Toggle row whose title comes from mainText and whose on/off state is the toggleSwitch view's
 * selected flag.
 */
package com.belmevik.workslogin.ui.info.item

import android.content.Context
import android.util.AttributeSet
import com.belmevik.workslogin.databinding.LayoutItemToggleBinding

class ItemToggle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ItemBase(context, attrs, defStyleAttr) {
    lateinit var binding: LayoutItemToggleBinding

    init {
        binding = LayoutItemToggleBinding.inflate(inflater, this, true)

        mainText.let {
            binding.toggleTitle.text = it
        }
    }

    /**
     * The change is posted to toggleSwitch, so a getChecked call right after returns the old value
     * until the posted task runs.
     */
    fun setChecked(isChecked: Boolean) {
        binding.toggleSwitch.post { binding.toggleSwitch.isSelected = isChecked }
    }

    fun getChecked(): Boolean {
        return binding.toggleSwitch.isSelected
    }
}
