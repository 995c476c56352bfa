/*
 * Base custom view for the login info rows: it reads the mainText attribute from the ItemView
 * styleable and keeps a LayoutInflater that subclasses use to inflate their layouts.
 */
package com.belmevik.workslogin.ui.info.item

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevik.worksloginresource.R

@SuppressLint("CustomViewStyleable")
open class ItemBase @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var layout: ConstraintLayout? = null
    var inflater: LayoutInflater = LayoutInflater.from(context)

    var mainText: String? = null

    /**
     * This block runs before any subclass init block, so subclasses can read mainText there.
     * recycle sits in finally so the typed array is released even if reading fails.
     */
    init {
        context.obtainStyledAttributes(attrs, R.styleable.ItemView, 0, 0).apply {
            try {
                mainText = getString(R.styleable.ItemView_mainText)
            } finally {
                recycle()
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }
}
