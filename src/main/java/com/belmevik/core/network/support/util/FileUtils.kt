/*
 * Declares a singleton object with no members.
 */
package com.belmevik.core.network.support.util

object FileUtils
