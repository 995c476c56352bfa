/*
 * Six plain modes with no data of their own, NONE among them.
 */
package com.belmevik.workslogin.model

enum class LoginActivityMode {
    NONE,
    START_LOGIN,
    SSO_LOGIN,
    JOIN,
    SHARE_ACCOUNT_LIST,
    UNJOINED_LOGIN
}
