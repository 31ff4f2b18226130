/*
 * Tests MemInfoManager against a shadow ActivityManager that reports 512 MiB free. A tick must
 * pass the available RAM to listeners, and the cleanable amount must be a share of used RAM unless
 * enabled is set. The loop is stopped, and enabled is reset around each test, because the manager
 * is a shared object.
 */
package com.caldazo.boat.manager

import android.app.ActivityManager
import android.content.Context
import com.caldazo.atom.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MemInfoManagerTest {
    private val rams = mutableListOf<Long>()
    private val listener = object : MemInfoManager.MemoryListener {
        override fun onRamUpdated(ram: Long) { rams += ram }
    }
    private val avail = 512L shl 20

    @Before fun setUp() {
        stopLoop(MemInfoManager)
        val am = RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = avail })
        MemInfoManager.enabled = false
        MemInfoManager.addMemoryListener(listener)
    }

    @After fun tearDown() {
        MemInfoManager.removeMemoryListener(listener)
        MemInfoManager.enabled = false
    }

    @Test fun tickTellsListenersTheAvailableRam() {
        awaitMain { MemInfoManager.onTick() }
        // The manager computes in Float, so allow a millionth of the total RAM.
        val total = awaitMain { MemInfoManager.currentTotalRam() }
        assertEquals(1, rams.size)
        // With 8 GiB total, the allowed error is about 8.6 KB around 536,870,912 bytes.
        assertEquals(avail.toDouble(), rams[0].toDouble(), total / 1e6)
    }

    @Test fun canCleanRamIsPartOfUsedRamOnlyWhileDisabled() {
        awaitMain { MemInfoManager.onTick() }
        val used = awaitMain { MemInfoManager.currentUsedRam() }
        val clean = awaitMain { MemInfoManager.currentCanCleanRam() }
        // The cleanable share must lie between about 10 % and 30 % of used RAM; the extra 0.0001
        // on each side absorbs rounding.
        assertTrue("$clean of $used", clean > 0 && clean.toDouble() / used in 0.0999..0.3001)
        MemInfoManager.enabled = true
        assertEquals(0L, awaitMain { MemInfoManager.currentCanCleanRam() })
    }
}
