/*
 * Checks that a battery broadcast fills BatInfoManager's info and notifies change listeners, and
 * that a tick passes that same info to onBatterySaved. The periodic loop is stopped first, so only
 * the test's own tick runs.
 */
package com.caldazo.boat.manager

import com.caldazo.atom.awaitMain
import model.BatInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BatInfoManagerTest {
    private val changed = mutableListOf<BatInfo>()
    private val saved = mutableListOf<BatInfo>()
    private val listener = object : BatInfoManager.BatteryListener {
        override fun onBatteryChanged(batInfo: BatInfo) { changed += batInfo }
        override fun onBatterySaved(batInfo: BatInfo) { saved += batInfo }
    }

    @Before fun setUp() {
        stopLoop(BatInfoManager)
        BatInfoManager.addBatteryListener(listener)
    }

    @After fun tearDown() = BatInfoManager.removeBatteryListener(listener)

    @Test fun broadcastFillsBatInfoAndTellsListeners() {
        sendBattery(40, 80, 325)
        val info = BatInfoManager.getBatteryInfo()
        // 325 tenths of a degree become 32 by integer division, and a level of 40 on a scale of 80
        // gives a percent of 0.5.
        assertEquals(listOf(40, 80, 32), listOf(info.level, info.scale, info.temperature))
        assertEquals(0.5f, info.percent, 0f)
        assertEquals(listOf(info), changed)
        awaitMain { BatInfoManager.onTick() }
        // assertSame: the saved object is the one already handed out, not a copy.
        assertSame(info, saved.single())
    }
}
