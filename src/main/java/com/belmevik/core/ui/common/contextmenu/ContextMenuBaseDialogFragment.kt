/*
 * Shows a dimmed context menu dialog placed beside an anchor rectangle taken from the fragment
 * arguments. A custom factory builds ContextMenuBaseViewModel from a ContextMenuBaseConfig made
 * from requireArguments(). The fragment reads the anchor, the width limit, the outside-dismiss
 * flag and the horizontal gravity from that view model. Once the view exists, window settings run
 * first: they pick the left or right side and set the background, dim and offsets. A one-shot
 * layout listener then caps each child's width. The dialog dismisses itself when restored from
 * saved state, or when the window width differs from the one recorded while applying settings.
 */
package com.belmevik.core.ui.common.contextmenu

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belmevik.core.ui.R
import com.belmevik.core.ui.common.contextmenu.model.ContextMenuBaseConfig
import com.belmevik.core.ui.databinding.FragmentContextMenuBaseLayoutBinding
import com.belmevik.core.ui.utils.ScreenUtils
import com.belmevik.workscolorresource.R as ColorR
import kotlin.math.min

/**
 * 기본적으로 Dimmed 처리되는 컨텍스트 메뉴 다이얼로그
 */
open class ContextMenuBaseDialogFragment : DialogFragment() {
    /**
     * Created lazily through the factory below on first access, which happens in
     * applyWindowSettings, so the arguments must be set by then.
     */
    private val viewModel: ContextMenuBaseViewModel by viewModels { getViewModelFactory() }
    /**
     * Null before onCreateView; subclasses reach the inflated layout only through
     * getContextMenuBinding.
     */
    private var contextMenuBinding: FragmentContextMenuBaseLayoutBinding? = null
    /**
     * Recorded in applyWindowSettings and compared in onConfigurationChanged; it stays 0 until the
     * settings have run.
     */
    private var lastScreenWidth = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // 상태가 복원되는 경우 메뉴를 닫음
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contextMenuBinding = FragmentContextMenuBaseLayoutBinding.inflate(inflater, container, false)
        return contextMenuBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Window placement is resolved before the width listener is attached, and both need the
        // binding created in onCreateView.
        applyWindowSettings()
        addObserver()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 화면 너비가 바뀌면 다이얼로그를 닫도록 합니다.
        if (lastScreenWidth != ScreenUtils.getWindowWidth(requireContext())) dismiss()
    }

    protected fun getContextMenuBinding(): FragmentContextMenuBaseLayoutBinding? = contextMenuBinding

    private fun applyWindowSettings() {
        lastScreenWidth = ScreenUtils.getWindowWidth(requireContext())
        // Outside touches cancel only when the config allows it; the view model default is true.
        dialog?.setCanceledOnTouchOutside(isDismissOnClickOutside())
        dialog?.window?.let { window ->
            // 가로 중심이 화면 중심선 기준, 왼쪽인지 오른쪽인지를 판단
            getAnchorViewRect()?.let { rect: RectF ->
                val screenSideSection = context?.let { getMinScreenSize(it) / 2 } ?: 0
                // A gravity already stored in the view model wins, and only null or NO_GRAVITY is
                // replaced. The midline is half the smaller screen side, or 0 without a context.
                // Example: a smaller side of 1080 gives 540, so an anchor centred at x=700 picks
                // RIGHT and one at 300 picks LEFT.
                val gravityHorizontal = getGravityHorizontal()
                if (gravityHorizontal == null || gravityHorizontal == Gravity.NO_GRAVITY)
                    setGravityHorizontal(if (rect.centerX() > screenSideSection) Gravity.RIGHT else Gravity.LEFT)
            }

            // 앵커뷰의 위치가 따로 지정이 되지 않은 경우는 기본적으로 오른쪽 정렬로 노출되도록 합니다.
            if (getAnchorViewRect() == null) setGravityHorizontal(Gravity.RIGHT)

            // Never null here, since both branches above store a side whenever none was chosen.
            getGravityHorizontal()?.let { gravity ->
                val contextMenuDimAmount = context?.resources?.getInteger(R.integer.context_menu_dim_amount) ?: 0
                // The drawable is mutated before tinting so the tint stays on this copy; the
                // transparent fallback is used only without a context or drawable.
                val dialogBackground = context
                    ?.let { ctx ->
                        ContextCompat.getDrawable(ctx, R.drawable.bg_context_menu)
                            ?.mutate()
                            ?.apply { setTint(ContextCompat.getColor(ctx, ColorR.color.context_menu_background)) }
                    }
                    ?: ColorDrawable(Color.TRANSPARENT)

                window.apply {
                    setBackgroundDrawable(dialogBackground)
                    // The integer resource is read as a percentage, so 40 gives a dim of 0.4;
                    // without a context it is 0, so there is no dimming.
                    setDimAmount(contextMenuDimAmount / 100f)
                    // Always pinned to the top, with the chosen horizontal side.
                    setGravity(Gravity.TOP or gravity)
                    attributes = attributes.apply {
                        // With edge gravity these offsets count inward from the top and the chosen
                        // side edge, so they act as margins.
                        x = resources.getDimension(R.dimen.context_menu_margin_horizontal).toInt()
                        y = resources.getDimension(R.dimen.context_menu_margin_vertical).toInt()
                    }
                }
            }
        }
    }

    private fun addObserver() {
        // Without a contents view, no listener is registered and child widths stay as laid out.
        contextMenuBinding?.contextMenuContents?.let { view ->
            view.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed on the first callback so the width pass runs once, after the
                    // contents' first measure.
                    view.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                    // 뷰 너비 조정
                    val defaultMaxWidth = view.resources.getDimension(R.dimen.context_menu_max_width)
                    // A config maxWidth overrides the dimension resource. Example: a measured
                    // width of 900 px with a 600 px limit sets every child to 600, while a
                    // measured width of 400 sets them to 400.
                    val maxWidth = getMaxWidth() ?: defaultMaxWidth
                    val width = view.measuredWidth.coerceAtMost(maxWidth.toInt())
                    view.children.forEach { childView ->
                        childView.measure(0, 0)
                        // Assigning layoutParams back requests a new layout with the capped width.
                        childView.layoutParams = childView.layoutParams.also { params ->
                            params.width = width
                        }
                    }
                }
            })
        }
    }

    /**
     * These getters pass through to the view model, which holds the config values and the resolved
     * gravity.
     */
    private fun getAnchorViewRect(): RectF? = getViewModel().getAnchorViewRect()

    private fun isDismissOnClickOutside(): Boolean = getViewModel().isDismissOnClickOutside()

    private fun getGravityHorizontal(): Int? = getViewModel().getGravityHorizontal()

    private fun getMaxWidth(): Float? = getViewModel().getMaxWidth()

    /**
     * Used only for the left/right midline, so it ignores the current orientation.
     */
    private fun getMinScreenSize(context: Context): Int {
        return min(
            ScreenUtils.getScreenWidth(context),
            ScreenUtils.getScreenHeight(context),
        )
    }

    private fun setGravityHorizontal(gravity: Int?) {
        getViewModel().setGravityHorizontal(gravity)
    }

    @JvmName("viewModel")
    private fun getViewModel() = viewModel

    /**
     * ViewModel 생성 Factory
     * @return ViewModelProvider.Factory
     */
    private fun getViewModelFactory(): ViewModelProvider.Factory {
        // requireArguments throws if the fragment was shown without arguments.
        return object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(ContextMenuBaseViewModel::class.java)) {
                    return ContextMenuBaseConfig(arguments = requireArguments())
                        .let { modelClass.cast(ContextMenuBaseViewModel(it)) as T }
                } else {
                    // Any other model class goes to the interface's default create.
                    return super.create(modelClass)
                }
            }
        }
    }
}
