/*
 * Checks under Robolectric that the manifest's application object is the one getInstance returns
 * and that its resources load, with app_name reading "Security".
 */
package com.rennedex.works.drive

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApplicationTest {
    @Test
    fun manifestApplicationStartsWithItsResources() {
        val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()
        // assertSame compares identity, so an instance made apart from the one Robolectric created
        // would fail here.
        assertSame(app, WorksDriveApplication.getInstance())
        assertEquals("Security", app.getString(R.string.app_name))
    }
}
