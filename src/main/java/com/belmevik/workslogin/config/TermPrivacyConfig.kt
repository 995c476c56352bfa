/*
 * Models the term and privacy notices shown at login as a list of per-locale entries, each pairing
 * a message resource with link texts and their urls. The create factory always builds a
 * DEFAULT-locale entry from the required urls and adds a JP entry only when both Japanese urls are
 * present. Data and Link define value equality over all their properties, so two configs are equal
 * when their lists hold equal entries in the same order.
 */
package com.belmevik.workslogin.config

import com.belmevik.worksloginresource.R

class TermPrivacyConfig(val dataList: List<Data>) {
    companion object {
        fun create(
            termUrl: String,
            privacyUrl: String,
            termUrlJp: String?,
            privacyUrlJp: String?
        ): TermPrivacyConfig {
            // The DEFAULT entry always comes first, and both entries share the same message and
            // link text resources, differing only in locale and urls.
            val term = Data(
                Locale.DEFAULT, R.string.term_privacy_message, listOf(
                    Link(R.string.term_link_text, termUrl),
                    Link(R.string.privacy_link_text, privacyUrl)
                )
            )
            // Mutable so the optional JP entry can be appended; for example, termUrlJp set with
            // privacyUrlJp null leaves one entry, while both set gives two, DEFAULT then JP.
            val dataList: MutableList<Data> = mutableListOf(term)
            // Japanese links are added only when both urls are given.
            if (termUrlJp != null && privacyUrlJp != null) {
                val term2 = Data(
                    Locale.JP, R.string.term_privacy_message, listOf(
                        Link(R.string.term_link_text, termUrlJp),
                        Link(R.string.privacy_link_text, privacyUrlJp)
                    )
                )
                dataList.add(term2)
            }
            return TermPrivacyConfig(dataList)
        }
    }

    /**
     * create produces only DEFAULT and JP, so KR, EN and CH appear only in configs built directly.
     */
    enum class Locale {
        DEFAULT, KR, JP, EN, CH
    }

    class Data(val locale: Locale, val message: Int, val links: List<Link>) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false

            if (locale != other.locale) return false
            if (message != other.message) return false
            // List equality compares links element by element with Link.equals, so the same links
            // in a different order are not equal.
            if (links != other.links) return false

            return true
        }

        override fun hashCode(): Int {
            var result = locale.hashCode()
            result = 31 * result + message.hashCode()
            result = 31 * result + links.hashCode()
            return result
        }

        override fun toString(): String {
            return "Data(locale=$locale, message=$message, links=$links)"
        }
    }

    class Link(val linkText: Int, val url: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Link) return false

            if (linkText != other.linkText) return false
            if (url != other.url) return false

            return true
        }

        override fun hashCode(): Int {
            var result = linkText.hashCode()
            result = 31 * result + url.hashCode()
            return result
        }

        override fun toString(): String {
            return "Link(linkText=$linkText, url=$url)"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TermPrivacyConfig) return false

        if (dataList != other.dataList) return false

        return true
    }

    override fun hashCode(): Int {
        // Delegates to the list hash, which matches equals comparing only dataList.
        return dataList.hashCode()
    }

    override fun toString(): String {
        return "TermPrivacyConfig(dataList=$dataList)"
    }
}
