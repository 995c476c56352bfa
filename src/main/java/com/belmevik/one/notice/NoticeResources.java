/*
 * Final, empty class; the private constructor stops all instantiation.
 */
package com.belmevik.one.notice;

public final class NoticeResources {

    private NoticeResources() {}

}
