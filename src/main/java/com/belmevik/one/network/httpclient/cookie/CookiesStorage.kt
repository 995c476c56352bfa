package com.belmevik.one.network.httpclient.cookie

import repository.Repository2

/**
 * CookiesManager builds these as CookiesStorageImpl, one per uuid plus one shared.
 */
interface CookiesStorage : Repository2
