/*
 * Marker type implemented by objects that expose login methods to page scripts.
 */
package com.belmevik.workslogin.web

interface LoginScript
