/*
 * Checks that creating the accessibility service through Robolectric leaves that same instance in
 * ZoneApp's accessibilityService field.
 */
package com.caldazo.zone.service

import com.caldazo.zone.ZoneApp
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EntryAccessibilityServiceTest {
    @Test
    fun creatingTheServiceRegistersItWithTheApp() {
        val service = Robolectric.setupService(EntryAccessibilityService::class.java)
        assertSame(service, ZoneApp.instance.accessibilityService)
    }
}
