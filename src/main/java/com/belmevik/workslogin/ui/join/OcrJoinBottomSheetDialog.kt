/*
 * A bottom sheet, shown as a child of a JoinFragment, that lets the user either continue a normal
 * join or scan a business card. onCreateView inflates the sheet's layout into the rounded sheet's
 * contents container and returns that container's root. onViewCreated then fills the body text
 * with a product-specific name and wires the two buttons. A normal join sends an empty OCR result
 * to the parent. A scan first requests permissions through the hosting activity and asks the
 * parent to launch the card scan only once they are granted. Every path that runs dismisses the
 * sheet.
 */
package com.belmevik.workslogin.ui.join

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belmevik.core.ui.common.bottomsheet.RoundBottomSheetDialogFragment
import com.belmevik.core.ui.common.bottomsheet.model.BottomSheetHeightType
import com.belmevik.core.ui.support.permission.PermissionHost
import com.belmevik.core.ui.support.permission.PermissionPreset
import com.belmevik.core.ui.support.permission.PermissionTask
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.config.Configuration
import com.belmevik.workslogin.databinding.OcrJoinBottomSheetBinding
import com.belmevik.worksloginresource.R

internal class OcrJoinBottomSheetDialog : RoundBottomSheetDialogFragment() {

    override fun getTheme(): Int = com.belmevik.workslogin.R.style.BottomSheetDialogTheme

    private var binding: OcrJoinBottomSheetBinding? = null

    /**
     * Null when the parent is not a JoinFragment, so every call made through it is silently
     * skipped.
     */
    private val joinFragment: JoinFragment?
        get() = parentFragment as? JoinFragment

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The base call's return value is discarded; the view returned below comes from
        // roundBottomSheetBinding, which is read after this call.
        super.onCreateView(inflater, container, savedInstanceState)

        setBottomSheetHeightType(BottomSheetHeightType.SMALL)

        val roundBottomSheetBinding = roundBottomSheetBinding

        // Passing true attaches the inflated layout to bottomSheetContents; if the rounded binding
        // is null, the layout is inflated with no parent.
        binding = OcrJoinBottomSheetBinding.inflate(
            inflater,
            roundBottomSheetBinding?.bottomSheetContents,
            true
        )

        // Null when the base class has no rounded binding, so the fragment then has no view.
        return roundBottomSheetBinding?.root
    }

    /**
     * Looked up on every read through requireContext, so reading it while the sheet is detached
     * throws.
     */
    val loginManager: LoginManager
        get() = LoginManager.getOrCreate(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setRoundTitleHandleVisible(true)

        bindBodyText()
        bindClickListeners()
    }

    /**
     * Sets the container to wrap its content, so the sheet is as tall as its body.
     */
    override fun attachHeightListener() {
        roundBottomSheetBinding?.bottomSheetContainer?.layoutParams?.height =
            ViewGroup.LayoutParams.WRAP_CONTENT
    }

    private fun bindBodyText() {
        // Returns without doing anything if the view binding is not inflated.
        val domainCreationBody = binding?.domainCreationBody ?: return
        val product = loginManager.configuration.product
        // Any product other than the two listed gets the default display name.
        val productName = when (product) {
            Configuration.Product.LW -> "LINE WORKS"
            Configuration.Product.NCS -> "WORKS"
            else -> "NAVER WORKS"
        }

        domainCreationBody.text =
            getString(R.string.community_domain_creation_body, productName)
    }

    private fun bindClickListeners() {
        binding?.domainCreationNormalJoin?.setOnClickListener {
            joinFragment?.sendEmptyOcrResult()
            dismiss()
        }

        binding?.domainCreationUseBcardScan?.setOnClickListener {
            // If the activity is not a PermissionHost, a tap does nothing and the sheet stays
            // open.
            if (activity is PermissionHost) {
                PermissionTask.builder()
                    .context(context)
                    .host(activity as PermissionHost)
                    .preset(PermissionPreset.defaultPreset())
                    .required(true)
                    .onGranted {
                        // On grant, the parent launches the scan before the sheet closes; on
                        // denial, the sheet only closes.
                        joinFragment?.launchBusinessCard()
                        dismiss()
                    }
                    .onDenied {
                        dismiss()
                    }
                    .start()
            }
        }
    }

    companion object {
        val tag = OcrJoinBottomSheetDialog::class.java.simpleName
    }
}
