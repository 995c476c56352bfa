/*
 * Mutable builder for GMTDate. build() needs every field set: a null one fails at its !! with
 * NullPointerException, and an unset month throws UninitializedPropertyAccessException.
 */
package app.util.date

import io.ktor.util.date.Month

class GMTDateBuilder {
    var seconds: Int? = null
    var minutes: Int? = null
    var hours: Int? = null
    var dayOfMonth: Int? = null
    lateinit var month: Month
    var year: Int? = null

    fun build(): GMTDate {
        return app.util.date.GMTDate(
            seconds = seconds!!,
            minutes = minutes!!,
            hours = hours!!,
            dayOfMonth = dayOfMonth!!,
            month = month,
            year = year!!,
        )
    }

}
