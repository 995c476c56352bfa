/*
 * Copies the login library's R.layout and R.id values into constants under two holders, layout and
 * IdResources, so other code can refer to them by these names. The outer class and both holders
 * have private constructors, so none of them is instantiated. Each field takes the value that R
 * gives it, and nothing here picks an id.
 */
package com.belmevik.workslogin;

/**
 * The login library's layouts and view ids as its view bindings name them; each value is the
 * resource's id in R.
 */
public final class AppResources {
    private AppResources() {
    }

    /**
     * One constant per layout file, each named exactly as the layout resource.
     */
    public static final class layout {
        private layout() {}

        public static final int activity_login = R.layout.activity_login;
        public static final int activity_login_info = R.layout.activity_login_info;
        public static final int fragment_join = R.layout.fragment_join;
        public static final int fragment_login_info = R.layout.fragment_login_info;
        public static final int fragment_login_step1 = R.layout.fragment_login_step1;
        public static final int fragment_login_step2 = R.layout.fragment_login_step2;
        public static final int fragment_social_login = R.layout.fragment_social_login;
        public static final int fragment_sso_waiting = R.layout.fragment_sso_waiting;
        public static final int login_recent_method_mark = R.layout.login_recent_method_mark;
        public static final int login_use_other_account_button = R.layout.login_use_other_account_button;
    }

    /**
     * View ids the login screens look up, such as the error texts and the retry button with its
     * progress on a network failure.
     */
    public static final class IdResources {
        private IdResources() {}

        public static final int error_image = R.id.error_image;
        public static final int error_message_desc = R.id.error_message_desc;
        public static final int error_message_title = R.id.error_message_title;
        public static final int fragment_container = R.id.fragment_container;
        public static final int join_webview = R.id.join_webview;
        public static final int login_progress_layer = R.id.login_progress_layer;
        public static final int network_fail_message_retry_button = R.id.network_fail_message_retry_button;
        public static final int network_fail_message_retry_progress = R.id.network_fail_message_retry_progress;
    }
}
