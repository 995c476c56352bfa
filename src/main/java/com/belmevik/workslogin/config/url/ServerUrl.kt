/*
 * Base class for the URL builders: getUrl resolves the phase prefix once, then branches on the
 * product to one of four abstract builders and passes them the prefix and the subclass path.
 */
package com.belmevik.workslogin.config.url

import com.belmevik.workslogin.config.Configuration

internal abstract class ServerUrl {

    abstract fun getPhasePrefix(phase: Configuration.Phase): String
    open fun getPath() = ""

    fun getUrl(config: Configuration): String {
        // If the works.server system property is set, it overrides everything: phase and product
        // are ignored and only the path is appended.
        System.getProperty("works.server")?.let { return it + getPath() }
        val prefixPhase = getPhasePrefix(config.phase)
        return when (config.product) {
            Configuration.Product.LW -> getLwUrl(prefixPhase, getPath())
            Configuration.Product.NW -> getNwUrl(prefixPhase, getPath())
            Configuration.Product.NCS -> getNcsUrl(prefixPhase, getPath())
            Configuration.Product.GOV -> getGovUrl(prefixPhase, getPath())
        }
    }

    abstract fun getGovUrl(prefixPhase: String?, path: String?): String
    abstract fun getLwUrl(prefixPhase: String?, path: String?): String
    abstract fun getNcsUrl(prefixPhase: String?, path: String?): String
    abstract fun getNwUrl(prefixPhase: String?, path: String?): String

}
