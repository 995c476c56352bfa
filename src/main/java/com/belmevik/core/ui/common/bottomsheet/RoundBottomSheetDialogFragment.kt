/*
 * Base dialog fragment that wraps subclass content in a rounded bottom-sheet layout, opens the
 * sheet expanded and sizes it according to a height type kept in a ViewModel. In onStart, the
 * BASIC type caps the contents at maxHeight. Other types register a global layout listener that
 * sets the container to a share of the activity content height, and onStop removes that listener.
 * Subclasses must call setBottomSheetHeightType and set maxHeight before onStart for them to take
 * effect.
 */
package com.belmevik.core.ui.common.bottomsheet

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belmevik.core.ui.R
import com.belmevik.core.ui.common.bottomsheet.model.BottomSheetHeightType
import com.belmevik.core.ui.databinding.FragmentRoundBottomSheetLayoutBinding
import com.belmevik.core.ui.support.extension.toVisibility
import com.belmevik.one.logger.Logger
import com.belmevik.one.logger.LoggerFactory

open class RoundBottomSheetDialogFragment : BottomSheetDialogFragment() {
    private var _roundBottomSheetBinding
        : FragmentRoundBottomSheetLayoutBinding? = null
    private val viewModel by viewModels<RoundBottomSheetViewModel>()
    protected var maxHeight: Int? = null
    /**
     * Kept in a field so that onStop removes the same listener instance that onStart added.
     */
    private val defaultGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        syncContainerHeight(this)
    }

    /**
     * Assigned in onCreateView and never cleared, so after onDestroyView it still holds the old
     * view's binding.
     */
    protected lateinit var nonnullRoundBottomSheetBinding
        : FragmentRoundBottomSheetLayoutBinding
    protected val roundBottomSheetBinding: FragmentRoundBottomSheetLayoutBinding?
        get() = _roundBottomSheetBinding

    protected val bottomSheetHeightType: BottomSheetHeightType
        get() = viewModel.bottomSheetHeightType

    open fun expandBottomSheet() {
        // A missing parent is turned into an exception so it is logged instead of silently doing
        // nothing.
        try {
            (view?.parent as? View)?.let { sheetView ->
                BottomSheetBehavior.from(sheetView).setState(BottomSheetBehavior.STATE_EXPANDED)
            } ?: throw IllegalStateException()
        } catch (e: IllegalStateException) {
            log.error(e) {
                "BottomSheet $this Parent View is null"
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        nonnullRoundBottomSheetBinding =
            FragmentRoundBottomSheetLayoutBinding.inflate(inflater, container, false)
        // Only this nullable copy is cleared in onDestroyView, so the optional-chained helpers
        // below do nothing once the view is gone.
        _roundBottomSheetBinding = nonnullRoundBottomSheetBinding

        return roundBottomSheetBinding?.root
    }

    override fun onStart() {
        super.onStart()

        attachHeightListener()
        // Expands through the fragment view's parent; the dialog's show listener expands the sheet
        // again when the dialog is shown.
        expandBottomSheet()
    }

    override fun getTheme(): Int {
        return R.style.RoundBottomSheetDialogTheme
    }

    override fun onDestroyView() {
        // Cleared before super so nothing reaches the binding during teardown.
        _roundBottomSheetBinding = null

        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        setupBottomSheetDialog(dialog)

        return dialog
    }

    fun setRoundTitleHandleVisible(show: Boolean) {
        roundBottomSheetBinding?.roundTitleHandle?.visibility = show.toVisibility()
    }

    fun resetRoundTitleGuideline() {
        roundBottomSheetBinding?.roundTitle?.setGuidelineBegin(0)
    }

    open fun setupBottomSheetDialog(bottomSheetDialog: BottomSheetDialog) {
        bottomSheetDialog.setOnShowListener {
            expandOnShow(bottomSheetDialog, it)
        }
    }

    open fun attachHeightListener() {
        // BASIC never uses the proportional listener; with no maxHeight set it leaves the height
        // alone.
        if(bottomSheetHeightType == BottomSheetHeightType.BASIC) {
            maxHeight?.run {
                applyMaxHeight()
            }

            return
        }

        // Listens on the activity content view, because its height is what syncContainerHeight
        // scales.
        getContentView()?.run {
            viewTreeObserver?.addOnGlobalLayoutListener(defaultGlobalLayoutListener)
        }
    }

    fun resetParentPadding() {
        roundBottomSheetBinding?.bottomSheetParentContainer?.setPadding(0, 0, 0, 0)
    }

    protected fun setBottomSheetHeightType(bottomSheetHeightType: BottomSheetHeightType) {
        viewModel.bottomSheetHeightType = bottomSheetHeightType
    }

    override fun onStop() {
        super.onStop()

        getContentView()?.run {
            viewTreeObserver?.removeOnGlobalLayoutListener(defaultGlobalLayoutListener)
        }
    }

    private fun expandOnShow(
        bottomSheetDialog: BottomSheetDialog,
        dialogInterface: DialogInterface
    ) {
        // Looks up Material's own sheet container; if it is absent, the show listener changes
        // nothing.
        val sheet = bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)

        sheet?.let {
            val behavior = BottomSheetBehavior.from(sheet)

            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            // Skipping the collapsed state means a downward drag hides the sheet instead of
            // stopping at the peek height.
            behavior.setSkipCollapsed(true)
            behavior.setHideable(true)
        }
    }

    // Caps the contents height at maxHeight once the contents have been laid out
    private fun applyMaxHeight() {
        val bottomSheetContents = roundBottomSheetBinding?.bottomSheetContents ?: return

        bottomSheetContents.viewTreeObserver?.addOnGlobalLayoutListener (
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // While detached or viewless, the listener stays registered and tries again on
                    // the next layout pass.
                    activity ?: return
                    view ?: return

                    // If maxHeight has been cleared meanwhile, the listener unregisters without
                    // resizing.
                    val maxHeight = maxHeight ?: run {
                        bottomSheetContents.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        return
                    }

                    // Zero height means the contents are not laid out yet, so it waits for a later
                    // pass.
                    if(bottomSheetContents.height == 0) {
                        return
                    }

                    // Removed before resizing so the cap is applied only once.
                    bottomSheetContents.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // For example, measured 1200 with maxHeight 800 gives 800, while measured 500
                    // stays 500.
                    val resizedHeight = bottomSheetContents.measuredHeight.coerceAtMost(maxHeight)
                    bottomSheetContents.layoutParams = bottomSheetContents.layoutParams.apply {
                        height = resizedHeight
                    }

                    bottomSheetContents.requestLayout()
                }
            }
        )
    }

    // Sizes the container to the height type's share of the activity content height
    private fun syncContainerHeight(fragment: RoundBottomSheetDialogFragment) {

        val contentView = fragment.getContentView() ?: return
        // For example, a content height of 2000 with a factor of 0.9 gives 1800; toInt drops any
        // fraction.
        val computedHeight = (contentView.height * fragment.bottomSheetHeightType.getHeightType()).toInt()

        val container = fragment.roundBottomSheetBinding?.bottomSheetContainer ?: return

        // The height is written only when it differs, but a layout is requested on every call.
        if (container.measuredHeight != computedHeight) {
            container.layoutParams.height = computedHeight
        }

        container.requestLayout()
    }

    private fun getContentView(): View? {
        // The activity's content root; null when the fragment has no activity.
        return activity?.findViewById<View>(android.R.id.content)
    }

    companion object {
        private val log: Logger = LoggerFactory.createLogger("Common")
    }
}
