/*
 * Connects Android layout resource ids to the generated binding classes of this module. A static
 * table turns each of eight layout ids into a small internal code. getDataBinder then uses that
 * code, checks the root view's tag against the expected "layout/<name>_0" string and builds the
 * matching *BindingImpl. Two lazily loaded lookup tables run the reverse direction: variable id to
 * variable name, and tag string to layout id. collectDependencies adds the base-adapters mapper
 * from the data-binding library, so its bindings are searched too.
 */
package com.belmevik.workslogin;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belmevik.workslogin.databinding.FragmentJoinBindingImpl;
import com.belmevik.workslogin.databinding.FragmentLoginInfoBindingImpl;
import com.belmevik.workslogin.databinding.FragmentLoginStep1BindingImpl;
import com.belmevik.workslogin.databinding.FragmentLoginStep2BindingImpl;
import com.belmevik.workslogin.databinding.FragmentSocialLoginBindingImpl;
import com.belmevik.workslogin.databinding.FragmentSsoWaitingBindingImpl;
import com.belmevik.workslogin.databinding.LoginRecentMethodMarkBindingImpl;
import com.belmevik.workslogin.databinding.LoginUseOtherAccountButtonBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The codes 1–8 are private and serve only as switch labels. Layout resource ids are converted to
 * them through LAYOUT_IDS_BY_CODE.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final int LAYOUT_FRAGMENTJOIN = 1;

    private static final int LAYOUT_FRAGMENTLOGININFO = 2;

    private static final int LAYOUT_FRAGMENTLOGINSTEP1 = 3;

    private static final int LAYOUT_FRAGMENTLOGINSTEP2 = 4;

    private static final int LAYOUT_FRAGMENTSOCIALLOGIN = 5;

    private static final int LAYOUT_FRAGMENTSSOWAITING = 6;

    private static final int LAYOUT_LOGINRECENTMETHODMARK = 7;

    private static final int LAYOUT_LOGINUSEOTHERACCOUNTBUTTON = 8;

    /**
     * Key is the layout resource id and value is the internal code. SparseIntArray.get returns 0
     * for a missing key, which is why no code uses 0.
     */
    private static final SparseIntArray LAYOUT_IDS_BY_CODE = new SparseIntArray(8);

    static {
        LAYOUT_IDS_BY_CODE.put(AppResources.layout.fragment_join, LAYOUT_FRAGMENTJOIN);
        LAYOUT_IDS_BY_CODE.put(AppResources.layout.fragment_login_info, LAYOUT_FRAGMENTLOGININFO);
        LAYOUT_IDS_BY_CODE.put(AppResources.layout.fragment_login_step1, LAYOUT_FRAGMENTLOGINSTEP1);
        LAYOUT_IDS_BY_CODE.put(AppResources.layout.fragment_login_step2, LAYOUT_FRAGMENTLOGINSTEP2);
        LAYOUT_IDS_BY_CODE.put(AppResources.layout.fragment_social_login, LAYOUT_FRAGMENTSOCIALLOGIN);
        LAYOUT_IDS_BY_CODE.put(AppResources.layout.fragment_sso_waiting, LAYOUT_FRAGMENTSSOWAITING);
        LAYOUT_IDS_BY_CODE.put(AppResources.layout.login_recent_method_mark, LAYOUT_LOGINRECENTMETHODMARK);
        LAYOUT_IDS_BY_CODE.put(AppResources.layout.login_use_other_account_button, LAYOUT_LOGINUSEOTHERACCOUNTBUTTON);
    }

    /**
     * Gives a one-element list holding the androidx base-adapters mapper. Layouts not handled here
     * can be resolved by that mapper.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds a binding for a single root view. The result is null when layoutId is not one of the
     * eight layouts here. It throws when the view has no tag or an unexpected tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Worked example: passing AppResources.layout.fragment_join yields code 1, and an
        // unrelated layout id yields 0.
        int localizedLayoutId = LAYOUT_IDS_BY_CODE.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // All eight layouts identify themselves by their root tag, so a view without a tag
            // cannot be checked and the call fails at once.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_FRAGMENTJOIN: {
                    // The tag has to match exactly. For code 1 the root tag must be
                    // "layout/fragment_join_0", and any other value leads to
                    // IllegalArgumentException rather than a binding for the wrong layout.
                    if ("layout/fragment_join_0".equals(tag)) {
                        return new FragmentJoinBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_join is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLOGININFO: {
                    if ("layout/fragment_login_info_0".equals(tag)) {
                        return new FragmentLoginInfoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_login_info is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLOGINSTEP1: {
                    if ("layout/fragment_login_step1_0".equals(tag)) {
                        return new FragmentLoginStep1BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_login_step1 is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLOGINSTEP2: {
                    if ("layout/fragment_login_step2_0".equals(tag)) {
                        return new FragmentLoginStep2BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_login_step2 is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSOCIALLOGIN: {
                    if ("layout/fragment_social_login_0".equals(tag)) {
                        return new FragmentSocialLoginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_social_login is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSSOWAITING: {
                    if ("layout/fragment_sso_waiting_0".equals(tag)) {
                        return new FragmentSsoWaitingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_sso_waiting is invalid. Received: " + tag);
                }
                case  LAYOUT_LOGINRECENTMETHODMARK: {
                    if ("layout/login_recent_method_mark_0".equals(tag)) {
                        return new LoginRecentMethodMarkBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for login_recent_method_mark is invalid. Received: " + tag);
                }
                case  LAYOUT_LOGINUSEOTHERACCOUNTBUTTON: {
                    if ("layout/login_use_other_account_button_0".equals(tag)) {
                        return new LoginUseOtherAccountButtonBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for login_use_other_account_button is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when layoutId is unknown, because every case above either returns or
        // throws.
        return null;
    }

    /**
     * Multi-root version. A null or empty array returns null. For a known layout it checks only
     * that views[0] has a tag, throwing if it does not, and then returns null in every case,
     * because it has no switch that creates a binding.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_IDS_BY_CODE.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Returns the variable name for a variable id: 0 gives "_all", 1 gives "config", 2 gives
     * "viewModel". Any other id gives null, since SparseArray.get returns null for missing keys.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Reverse lookup from a root tag such as "layout/fragment_join_0" to its layout resource id. A
     * null tag or an unknown tag gives 0, never null.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Nested holder class, so the table is only filled when convertBrIdToString first reads it,
     * following Java class-initialization rules. The keys match the BR constants.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(3);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "config");
            sKeys.put(2, "viewModel");
        }
    }

    /**
     * Lazily loaded like InnerBrLookup. It holds the same eight tag strings that getDataBinder
     * compares against, so the two must be kept in step when a layout is added.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

        static {
            sKeys.put("layout/fragment_join_0", AppResources.layout.fragment_join);
            sKeys.put("layout/fragment_login_info_0", AppResources.layout.fragment_login_info);
            sKeys.put("layout/fragment_login_step1_0", AppResources.layout.fragment_login_step1);
            sKeys.put("layout/fragment_login_step2_0", AppResources.layout.fragment_login_step2);
            sKeys.put("layout/fragment_social_login_0", AppResources.layout.fragment_social_login);
            sKeys.put("layout/fragment_sso_waiting_0", AppResources.layout.fragment_sso_waiting);
            sKeys.put("layout/login_recent_method_mark_0", AppResources.layout.login_recent_method_mark);
            sKeys.put("layout/login_use_other_account_button_0", AppResources.layout.login_use_other_account_button);
        }
    }
}
