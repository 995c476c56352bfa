/*
 * Shows one page per string in item, loading each as an image into a RecyclerView row. Every bind
 * runs three steps in order: Glide loads the string at that position, the image's height and
 * margins are set for the current screen orientation, and the guide text is refreshed. The adapter
 * holds no other state, so callers fill item before the pager reads its count.
 */
package com.belmevik.ocr.ui.preview

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belmevik.ocr.bridge_interface.config.Config
import com.belmevik.ocr.ui.R
import com.belmevik.ocr.ui.databinding.OcrPreviewInnerLayoutBinding
import com.belmevik.ocr.ui.ext.dpToPx

internal class PreviewAdapter : RecyclerView.Adapter<PreviewAdapter.ViewHolder>() {

    /**
     * getItemCount returns this list's size and bindImage reads the entry at the bound position,
     * so the list must not shrink while rows are on screen.
     */
    val item = mutableListOf<String>()

    override fun getItemCount(): Int {
        return item.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder) {
            bindImage(position)
            // This runs on every bind because the layout depends on the current orientation, which
            // is read again each time.
            adjustImageLayout()
            updateDomainCreationGuide()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return OcrPreviewInnerLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false).run { ViewHolder(this) }
    }

    /**
     * OCR preview 화면 이미지를 담고 있는 ViewHolder
     *
     * @param binding ViewBinding
     */
    inner class ViewHolder(private val binding: OcrPreviewInnerLayoutBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindImage(position: Int) {
            Glide.with(binding.bcardImage).load(item[position]).into(binding.bcardImage)
        }

        fun adjustImageLayout() {
            val context = binding.bcardImage.context
            val layoutParams = binding.bcardImage.layoutParams as ConstraintLayout.LayoutParams
            // In landscape the image fills the parent height, less a 58dp margin at the top and
            // bottom. In portrait only the height changes, to wrap content.
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Set layout parameters for landscape mode
                layoutParams.apply {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                    topMargin = 58f.dpToPx(context).toInt()
                    bottomMargin = 58f.dpToPx(context).toInt()
                }
            } else {
                // Set layout parameters for portrait mode
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // Assigning the params back to the view makes it lay out again, so the edits take
            // effect.
            binding.bcardImage.layoutParams = layoutParams
        }

        fun updateDomainCreationGuide() {
            // If the configured guide is empty or only whitespace, the built-in string resource is
            // shown instead.
            binding.bcardDomainCreationGuide.text = Config.getConfig().getPreviewGuide().ifBlank { binding.bcardDomainCreationGuide.context.resources.getString(R.string.ocr_domain_creation_guide) }
        }
    }
}
