package com.belmevik.core.network.utils

import Rc.s_2

object RetrofitBaseUrlUtils {

    fun withBasePath(httpUrl: s_2, basePath: String): s_2 {
        return httpUrl.k()
            .apply {
                if (basePath.isNotEmpty()) {
                    // A blank or "/"-only basePath normalizes to empty and adds nothing;
                    // removeSuffix strips only one trailing slash.
                    val normalizedPath = basePath.trim().removeSuffix("/")

                    if (normalizedPath.isNotEmpty()) {
                        c(normalizedPath)
                    }
                }

                b("")
            }
            .f()
    }
}
