/*
 * Extends Ktor's client CookiesStorage without adding any members of its own.
 */
package com.belmevik.one.network.httpclient.cookie

interface CookiesStorage : io.ktor.client.plugins.cookies.CookiesStorage
