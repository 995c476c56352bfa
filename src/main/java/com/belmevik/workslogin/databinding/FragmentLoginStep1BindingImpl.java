/*
 * Binds the first login step's layout to a LoginStep1ViewModel and a LoginViewConfiguration, using
 * a bit set of dirty flags to record which inputs changed. Setters, LiveData change callbacks and
 * invalidateAll only set flags and call requestRebind. executeBindings later takes and clears the
 * flags under the instance lock, reads only the inputs whose masks match, and pushes the results
 * into the views. Five LiveData values from the view model are observed through slots 0 to 4,
 * while the configuration and the view model's plain getters are read again only when their own
 * flag or invalidate-all is set. Clicks and focus changes arrive through numbered listeners and
 * are forwarded to whichever view model is current at that moment.
 */
package com.belmevik.workslogin.databinding;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.belmevik.workslogin.BR;
import com.belmevik.workslogin.R;
import com.belmevik.workslogin.config.LoginViewConfiguration;
import com.belmevik.workslogin.generated.callback.OnClickListener;
import com.belmevik.workslogin.generated.callback.OnFocusChangeListener;
import com.belmevik.workslogin.ui.login.step1.LoginStep1ViewModel;

import androidx.databinding.adapters.ImageViewBindingAdapter;

/**
 * Implements both listener interfaces so that each click and focus listener built in the
 * constructor calls back into this object with its own source id.
 */
public class FragmentLoginStep1BindingImpl extends FragmentLoginStep1Binding implements OnClickListener.Listener, OnFocusChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the 24 binding slots that mapBindings fills; the view in slot 2 contains the
        // login_recent_method_mark layout, whose binding is placed in slot 16.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(2, new String[]{"login_recent_method_mark"}, new int[]{16}, new int[]{R.layout.login_recent_method_mark});
        // Views that have an id but no binding expression are located by id and placed in slots 17
        // to 23, so these numbers fix where the constructor reads them from the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_top_layout, 17);
        sViewsWithIds.put(R.id.login_main_layout, 18);
        sViewsWithIds.put(R.id.login_input_layout, 19);
        sViewsWithIds.put(R.id.login_error_icon, 20);
        sViewsWithIds.put(R.id.login_error_layout, 21);
        sViewsWithIds.put(R.id.login_start_guideline, 22);
        sViewsWithIds.put(R.id.login_end_guideline, 23);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Container at slot 2 that holds the included recent-method mark layout.
     */
    @NonNull
    private final ConstraintLayout mboundView2;
    /**
     * Binding of the included mark layout; its root's visibility is set from the view model, and
     * its own pending bindings run at the end of executeBindings.
     */
    @Nullable
    private final LoginRecentMethodMarkBinding mboundView21;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback15;
    @Nullable
    private final View.OnClickListener mCallback11;
    @Nullable
    private final View.OnClickListener mCallback16;
    @Nullable
    private final View.OnFocusChangeListener mCallback12;
    @Nullable
    private final View.OnClickListener mCallback17;
    @Nullable
    private final View.OnClickListener mCallback13;
    @Nullable
    private final View.OnClickListener mCallback14;
    @Nullable
    private final View.OnClickListener mCallback18;

    /**
     * Walks root once to collect all 24 slots, then hands the filled array to the private
     * constructor.
     */
    public FragmentLoginStep1BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    /**
     * The array is indexed by slot; index 16 holds the included binding rather than a view, which
     * is why it is cast to LoginRecentMethodMarkBinding below.
     */
    private FragmentLoginStep1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable slots, matching the local field ids 0 to 4 that
        // executeBindings registers LiveData into and onFieldChange dispatches on; the remaining
        // arguments hand the mapped views to the base class fields.
        super(bindingComponent, root, 5
            , (AppCompatImageView) bindings[3]
            , (TextView) bindings[9]
            , (View) bindings[12]
            , (AppCompatImageView) bindings[20]
            , (TextView) bindings[7]
            , (AppCompatImageView) bindings[1]
            , (TextView) bindings[4]
            , (ConstraintLayout) bindings[8]
            , (ConstraintLayout) bindings[21]
            , (ConstraintLayout) bindings[17]
            , (TextView) bindings[11]
            , (AppCompatImageView) bindings[6]
            , (ConstraintLayout) bindings[19]
            , (TextView) bindings[13]
            , (ConstraintLayout) bindings[18]
            , (EditText) bindings[5]
            , (Button) bindings[10]
            , (Guideline) bindings[23]
            , (Guideline) bindings[22]
            , (ConstraintLayout) bindings[14]
            , (TextView) bindings[15]
            );
        // Clears the tag that mapBindings read to locate each bound view, so these views no longer
        // carry binding data in their tags.
        this.biLayout.setTag(null);
        this.errorMessage.setTag(null);
        this.etcDivider.setTag(null);
        this.localeText.setTag(null);
        this.loginClose.setTag(null);
        this.loginDescription.setTag(null);
        this.loginErrorDescription.setTag(null);
        this.loginFindId.setTag(null);
        this.loginInputCancel.setTag(null);
        this.loginIntroduce.setTag(null);
        this.loginNameInput.setTag(null);
        this.loginStart.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (LoginRecentMethodMarkBinding) bindings[16];
        // Links the include to this binding so that its rebind requests go through this one; its
        // bindings are then run by executeBindingsOn at the end of executeBindings.
        setContainedBinding(this.mboundView21);
        this.naverLogin.setTag(null);
        this.termPrivacy.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback15 = new OnClickListener(this, 5);
        // The number given to each listener is the source id handed back: 1 closeView, 2
        // name-input focus, 3 clearInput, 4 showCountryList, 5 onLoginClick (mCallback15 above), 6
        // openInAppBrowser, 7 openIntroduce, 8 startNaverLogin.
        mCallback11 = new OnClickListener(this, 1);
        mCallback16 = new OnClickListener(this, 6);
        mCallback12 = new OnFocusChangeListener(this, 2);
        mCallback17 = new OnClickListener(this, 7);
        mCallback13 = new OnClickListener(this, 3);
        mCallback14 = new OnClickListener(this, 4);
        mCallback18 = new OnClickListener(this, 8);
        // Runs after every listener exists, so the first executeBindings pass under flag 0x80
        // attaches non-null listeners to the views.
        invalidateAll();
    }

    /**
     * Returns true only for the two known variable ids; any other id leaves both variables
     * untouched and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        if (com.belmevik.workslogin.BR.VIEW_MODEL == variableId) {
            setViewModel((com.belmevik.workslogin.ui.login.step1.LoginStep1ViewModel) variable);
        } else if (com.belmevik.workslogin.BR.CONFIG == variableId) {
            setConfig((com.belmevik.workslogin.config.LoginViewConfiguration) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included layout gets the same owner, so that any LiveData it binds is observed under
        // the same lifecycle.
        this.mboundView21.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public void setConfig(@Nullable LoginViewConfiguration Config) {
        this.mConfig = Config;
        synchronized(this) {
            // Flag 0x20 matches only the 0xa0 checks in executeBindings, so a new configuration
            // refreshes the logo, theme tint, info text and the four config-driven visibilities,
            // and nothing taken from the view model.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.CONFIG);
        // Schedules a later executeBindings pass rather than updating the views immediately.
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable LoginStep1ViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x40 is part of every view-model mask (0xc0 through 0xdf), so a new view model
            // re-reads all of its values and moves the five LiveData registrations to the new
            // instance.
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.VIEW_MODEL);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout also counts, because that work is run from this
        // binding's executeBindings.
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, since 0x80 alone is enough: every mask tested in
            // executeBindings includes it, so all blocks run and the listeners are attached.
            dirtyFlags = 0x80L;
        }
        mboundView21.invalidateAll();
        requestRebind();
    }

    // Listener Stub Implementations
    @Override
    public final void handleFocusChange(int sourceId, View callbackArg_0, boolean hasFocus) {
        // localize variables for thread safety
        LoginStep1ViewModel viewModel = mViewModel;
        // A null view model drops the event; the source id is not checked because id 2 is the only
        // focus listener.
        if (viewModel != null) {
            viewModel.onInputFocusChanged(hasFocus);
        }
    }

    @Override
    public final void handleClick(int sourceId, View callbackArg_0) {
        // There is no case 2 because id 2 belongs to the focus listener, and an unknown id does
        // nothing; each case reads mViewModel once and skips the call if it is null.
        switch(sourceId) {
            case 5: {
                LoginStep1ViewModel viewModel1 = mViewModel;
                if (viewModel1 != null) {
                    viewModel1.onLoginClick();
                }
                break;
            }
            case 1: {
                LoginStep1ViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.closeView();
                }
                break;
            }
            case 6: {
                LoginStep1ViewModel viewModel2 = mViewModel;
                if (viewModel2 != null) {
                    viewModel2.openInAppBrowser();
                }
                break;
            }
            case 3: {
                LoginStep1ViewModel viewModel3 = mViewModel;
                if (viewModel3 != null) {
                    viewModel3.clearInput();
                }
                break;
            }
            case 4: {
                LoginStep1ViewModel viewModel4 = mViewModel;
                if (viewModel4 != null) {
                    viewModel4.showCountryList();
                }
                break;
            }
            case 7: {
                LoginStep1ViewModel viewModel5 = mViewModel;
                if (viewModel5 != null) {
                    viewModel5.openIntroduce();
                }
                break;
            }
            case 8: {
                LoginStep1ViewModel viewModel6 = mViewModel;
                if (viewModel6 != null) {
                    viewModel6.startNaverLogin();
                }
                break;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number is the one passed to updateLiveDataRegistration in executeBindings: 0
        // error text, 1 clear-button visibility, 2 locale visibility, 3 input text, 4 error
        // description visibility. Returning true tells the base class a rebind is needed, and an
        // unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelErrorMessage((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelInputCancelVisibility((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeViewModelLocaleVisibility((MutableLiveData) object, fieldId);
            case 3 :
                return onChangeViewModelNameInput((MutableLiveData) object, fieldId);
            case 4 :
                return onChangeViewModelErrorDescriptionVisibility((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelErrorMessage(MutableLiveData ViewModelErrorMessage, int fieldId) {
        // Only a change reported as BR.ALL marks the flag; any other field id returns false and
        // schedules nothing, and the four handlers below follow the same rule for their own bits.
        if (fieldId == BR.ALL) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelInputCancelVisibility(MutableLiveData ViewModelInputCancelVisibility, int fieldId) {
        if (fieldId == BR.ALL) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLocaleVisibility(MutableLiveData ViewModelLocaleVisibility, int fieldId) {
        if (fieldId == BR.ALL) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNameInput(MutableLiveData ViewModelNameInput, int fieldId) {
        if (fieldId == BR.ALL) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelErrorDescriptionVisibility(MutableLiveData ViewModelErrorDescriptionVisibility, int fieldId) {
        if (fieldId == BR.ALL) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the lock, so a change arriving while the views are
        // being updated sets fresh flags for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each local keeps its null or 0 default when its block is skipped; this is harmless
        // because each view setter below is guarded by the same mask as the block that computes
        // its value.
        int configThemeColor = 0;
        android.graphics.drawable.Drawable configLogoImage = null;
        int configIsFindIdEnabledViewVISIBLEViewGONE = 0;
        int configIsShowFindIdViewVISIBLEViewGONE = 0;
        int configHasIntroduceTextViewVISIBLEViewGONE = 0;
        int configHasTermPrivacyDataViewVISIBLEViewGONE = 0;
        int configInfoText = 0;
        java.lang.String viewModelErrorMessageValue = null;
        int viewModelInputCancelVisibilityValue = 0;
        int viewModelIsRecentMethodMarkVisibleViewVISIBLEViewGONE = 0;
        int viewModelIsNaverLoginVisibleViewVISIBLEViewGONE = 0;
        int viewModelLocaleVisibilityValue = 0;
        android.text.TextWatcher viewModelNameInputWatcher = null;
        android.text.Spannable viewModelTermPrivacyText = null;
        java.lang.String viewModelNameInputValue = null;
        int viewModelErrorDescriptionVisibilityValue = 0;
        java.lang.String viewModelIntroduceText = null;
        int viewModelNameInputHint = 0;

        // Each variable is read once into a local, so a setter running during this pass cannot
        // swap it halfway through.
        LoginViewConfiguration Config = mConfig;
        LoginStep1ViewModel ViewModel = mViewModel;

        // 0xa0 is config (0x20) or invalidate-all (0x80). For example, after setConfig alone the
        // flags are 0x20, so this block runs while every view-model block (masks 0xc0 to 0xdf) is
        // skipped.
        if ((dirtyFlags & 0xa0L) != 0) {
            int configThemeColorRes = 0;
            int configLogoImageRes = 0;
            boolean configIsFindIdEnabled = false;
            boolean configIsShowFindId = false;
            boolean configHasTermPrivacyData = false;
            boolean configHasIntroduceText = false;

            // With no configuration, all four booleans stay false, so the four config-driven
            // visibilities below become View.GONE.
            if (Config != null) {
                // read Config.themeColor
                configThemeColorRes = Config.getThemeColor();
                // read Config.logoImage
                configLogoImageRes = Config.getLogoImage();
                // read Config.isFindIdEnabled
                configIsFindIdEnabled = Config.getFindIdEnabled();
                // read Config.isShowFindId
                configIsShowFindId = Config.getShowFindId();
                // read Config.infoText
                configInfoText = Config.getInfoText();
                // read Config.hasTermPrivacyData()
                configHasTermPrivacyData = Config.hasTermPrivacyData();
                // read Config.hasIntroduceText()
                configHasIntroduceText = Config.hasIntroduceText();
            }
            if((dirtyFlags & 0xa0L) != 0) {
                if(configIsFindIdEnabled) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0xa0L) != 0) {
                if(configIsShowFindId) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if((dirtyFlags & 0xa0L) != 0) {
                if(configHasTermPrivacyData) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            if((dirtyFlags & 0xa0L) != 0) {
                if(configHasIntroduceText) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

            // Turns the resource ids into a concrete color and drawable using the root view's
            // context, so the result follows that context's theme.
            configThemeColor = ContextCompat.getColor(getRoot().getContext(), configThemeColorRes);
            configLogoImage = ContextCompat.getDrawable(getRoot().getContext(), configLogoImageRes);
            configIsFindIdEnabledViewVISIBLEViewGONE = configIsFindIdEnabled ? View.VISIBLE : View.GONE;
            configIsShowFindIdViewVISIBLEViewGONE = configIsShowFindId ? View.VISIBLE : View.GONE;
            configHasIntroduceTextViewVISIBLEViewGONE = configHasIntroduceText ? View.VISIBLE : View.GONE;
            configHasTermPrivacyDataViewVISIBLEViewGONE = configHasTermPrivacyData ? View.VISIBLE : View.GONE;
        }
        // 0xdf covers the five LiveData bits (0x01 to 0x10) plus view model and invalidate-all,
        // and each inner block then tests its own bit together with 0xc0. For example, a new input
        // text sets 0x8, so only the 0xc8 block runs and only loginNameInput's text is rewritten.
        if ((dirtyFlags & 0xdfL) != 0) {
            if ((dirtyFlags & 0xc1L) != 0) {
                LiveData viewModelErrorMessage = null;
                if (ViewModel != null) {
                    // read ViewModel.errorMessage
                    viewModelErrorMessage = ViewModel.getErrorDescText();
                }
                // Registers the current LiveData in slot 0, replacing whatever was observed there;
                // a null LiveData, as when there is no view model, ends that observation.
                updateLiveDataRegistration(0, viewModelErrorMessage);
                if (viewModelErrorMessage != null) {
                    viewModelErrorMessageValue = (java.lang.String) viewModelErrorMessage.getValue();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                LiveData viewModelInputCancelVisibility = null;
                if (ViewModel != null) {
                    // read ViewModel.inputCancelVisibility
                    viewModelInputCancelVisibility = ViewModel.getInputCancelVisible();
                }
                updateLiveDataRegistration(1, viewModelInputCancelVisibility);
                // safeUnbox turns a missing value into 0, which equals View.VISIBLE, so a LiveData
                // with no value yet leaves the clear button shown.
                viewModelInputCancelVisibilityValue = safeUnbox(viewModelInputCancelVisibility != null ? (java.lang.Integer) viewModelInputCancelVisibility.getValue() : null);
            }
            // These values come from plain getters that are not observed, so later changes inside
            // the view model reach the views only when the view model is set again or everything
            // is invalidated.
            if ((dirtyFlags & 0xc0L) != 0) {
                boolean viewModelIsRecentMethodMarkVisible = false;
                boolean viewModelIsNaverLoginVisible = false;
                if (ViewModel != null) {
                    // The recent-method mark follows isNaverAccountLogin(), the naverLogin button
                    // follows isIntroduceVisible(), and the input hint comes from
                    // getLoginButtonTextRes().
                    viewModelIsRecentMethodMarkVisible = ViewModel.isNaverAccountLogin();
                    viewModelNameInputHint = ViewModel.getLoginButtonTextRes();
                    viewModelNameInputWatcher = ViewModel.createTextWatcher();
                    viewModelIntroduceText = ViewModel.getIntroduceText();
                    viewModelIsNaverLoginVisible = ViewModel.isIntroduceVisible();
                    viewModelTermPrivacyText = ViewModel.getTermsText();
                }
                if((dirtyFlags & 0xc0L) != 0) {
                    if(viewModelIsRecentMethodMarkVisible) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if((dirtyFlags & 0xc0L) != 0) {
                    if(viewModelIsNaverLoginVisible) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // True gives View.VISIBLE and false gives View.GONE, so a null view model hides
                // both the mark and the naverLogin button.
                viewModelIsRecentMethodMarkVisibleViewVISIBLEViewGONE = viewModelIsRecentMethodMarkVisible ? View.VISIBLE : View.GONE;
                viewModelIsNaverLoginVisibleViewVISIBLEViewGONE = viewModelIsNaverLoginVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                LiveData viewModelLocaleVisibility = null;
                if (ViewModel != null) {
                    // read ViewModel.localeVisibility
                    viewModelLocaleVisibility = ViewModel.getLocaleTextVisible();
                }
                updateLiveDataRegistration(2, viewModelLocaleVisibility);
                // The same unboxing rule applies: no value gives 0, which shows the locale text.
                viewModelLocaleVisibilityValue = safeUnbox(viewModelLocaleVisibility != null ? (java.lang.Integer) viewModelLocaleVisibility.getValue() : null);
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                LiveData viewModelNameInput = null;
                if (ViewModel != null) {
                    // read ViewModel.nameInput
                    viewModelNameInput = ViewModel.getInputText();
                }
                updateLiveDataRegistration(3, viewModelNameInput);
                if (viewModelNameInput != null) {
                    // A null LiveData or one with no value leaves the text null.
                    viewModelNameInputValue = (java.lang.String) viewModelNameInput.getValue();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                LiveData viewModelErrorDescriptionVisibility = null;
                if (ViewModel != null) {
                    // read ViewModel.errorDescriptionVisibility
                    viewModelErrorDescriptionVisibility = ViewModel.getErrorDescVisible();
                }
                updateLiveDataRegistration(4, viewModelErrorDescriptionVisibility);
                viewModelErrorDescriptionVisibilityValue = safeUnbox(viewModelErrorDescriptionVisibility != null ? (java.lang.Integer) viewModelErrorDescriptionVisibility.getValue() : null);
            }
        }
        // etcDivider follows isFindIdEnabled while loginFindId follows isShowFindId, so the
        // divider and the find-id link can be shown or hidden independently.
        if ((dirtyFlags & 0xa0L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.biLayout, configLogoImage);
            this.etcDivider.setVisibility(configIsFindIdEnabledViewVISIBLEViewGONE);
            this.loginDescription.setText(configInfoText);
            this.loginFindId.setVisibility(configIsShowFindIdViewVISIBLEViewGONE);
            this.loginIntroduce.setVisibility(configHasIntroduceTextViewVISIBLEViewGONE);
            this.termPrivacy.setVisibility(configHasTermPrivacyDataViewVISIBLEViewGONE);
            // api target 21
            if (getBuildSdkInt() >= 21) {
                // Wraps the single theme color in a ColorStateList that returns that color for
                // every state.
                this.loginStart.setBackgroundTintList(Converters.convertColorToColorStateList(configThemeColor));
            }
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.errorMessage, viewModelErrorMessageValue);
        }
        // Listeners are attached only under invalidate-all; because each one reads mViewModel when
        // the event fires, a new view model needs no re-attachment.
        if ((dirtyFlags & 0x80L) != 0) {
            this.localeText.setOnClickListener(mCallback14);
            this.loginClose.setOnClickListener(mCallback11);
            this.loginFindId.setOnClickListener(mCallback16);
            this.loginInputCancel.setOnClickListener(mCallback13);
            this.loginIntroduce.setOnClickListener(mCallback17);
            this.loginNameInput.setOnFocusChangeListener(mCallback12);
            this.loginStart.setOnClickListener(mCallback15);
            this.naverLogin.setOnClickListener(mCallback18);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            this.localeText.setVisibility(viewModelLocaleVisibilityValue);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            this.loginErrorDescription.setVisibility(viewModelErrorDescriptionVisibilityValue);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            this.loginInputCancel.setVisibility(viewModelInputCancelVisibilityValue);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            TextViewBindingAdapter.setText(this.loginIntroduce, viewModelIntroduceText);
            this.loginNameInput.setHint(viewModelNameInputHint);
            this.loginNameInput.addTextChangedListener(viewModelNameInputWatcher);
            // Visibility is applied to the include's root, so the whole recent-method mark is
            // shown or hidden as one piece.
            this.mboundView21.getRoot().setVisibility(viewModelIsRecentMethodMarkVisibleViewVISIBLEViewGONE);
            this.naverLogin.setVisibility(viewModelIsNaverLoginVisibleViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.termPrivacy, viewModelTermPrivacyText);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            // Guarded by 0xc8, so the input text is rewritten only when the text LiveData, the
            // view model or everything is invalidated.
            TextViewBindingAdapter.setText(this.loginNameInput, viewModelNameInputValue);
        }
        // Runs the included layout's own pending bindings after this layout's views have been set.
        executeBindingsOn(mboundView21);
    }
    // dirty flag
    private  long dirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): viewModel.getErrorMessage()
        flag 1 (0x2L): viewModel.getInputCancelVisibility()
        flag 2 (0x4L): viewModel.getLocaleVisibility()
        flag 3 (0x8L): viewModel.getNameInput()
        flag 4 (0x10L): viewModel.getErrorDescriptionVisibility()
        flag 5 (0x20L): config
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): invalidate all
        flag 8 (0x100L): viewModel.isNaverLoginVisible() ? View.VISIBLE : View.GONE
        flag 9 (0x200L): viewModel.isNaverLoginVisible() ? View.VISIBLE : View.GONE
        flag 10 (0x400L): viewModel.isRecentMethodMarkVisible() ? View.VISIBLE : View.GONE
        flag 11 (0x800L): viewModel.isRecentMethodMarkVisible() ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): config.hasIntroduceText() ? View.VISIBLE : View.GONE
        flag 13 (0x2000L): config.hasIntroduceText() ? View.VISIBLE : View.GONE
        flag 14 (0x4000L): config.isShowFindId() ? View.VISIBLE : View.GONE
        flag 15 (0x8000L): config.isShowFindId() ? View.VISIBLE : View.GONE
        flag 16 (0x10000L): config.isFindIdEnabled() ? View.VISIBLE : View.GONE
        flag 17 (0x20000L): config.isFindIdEnabled() ? View.VISIBLE : View.GONE
        flag 18 (0x40000L): config.hasTermPrivacyData() ? View.VISIBLE : View.GONE
        flag 19 (0x80000L): config.hasTermPrivacyData() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
