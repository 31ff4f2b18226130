/*
 * Builds the static list shown by a list fragment: an optional ad row, a top spacer, nine
 * floating-window options separated by dividers, and a bottom spacer. loadData assembles the rows
 * in display order as ListItem values, each tagged with a view type. It then hands the finished
 * list to the adapter in a single setData call. Each option row carries a FloatingModel that
 * bundles a key string, a window class, a factory lambda, an icon, a localized title and
 * description, and a layout. Pixel sizes come from dp values converted with the system display
 * metrics.
 */
package com.caldazo.avengers.floating

import android.content.res.Resources
import android.util.TypedValue

import com.caldazo.avengers.floating.window.FloatingBatteryLevel
import com.caldazo.avengers.floating.window.FloatingBatteryTemp
import com.caldazo.avengers.floating.window.FloatingCpuCurve
import com.caldazo.avengers.floating.window.FloatingCpuProgress
import com.caldazo.avengers.floating.window.FloatingCpuTemp
import com.caldazo.avengers.floating.window.FloatingCpuUsage
import com.caldazo.avengers.floating.window.FloatingMonitor
import com.caldazo.avengers.floating.window.FloatingPfs
import com.caldazo.avengers.floating.window.FloatingRamUsage
import com.caldazo.floating.cpu.ram.monitor.R
import com.caldazo.walkr.base.BaseListFragment
import com.caldazo.walkr.common.AdConfig
import com.caldazo.walkr.common.CommonViewTypes
import com.caldazo.walkr.view.WRecyclerView

import core.FloatingAdapter
import core.ViewTypes

import kotlin.math.roundToInt

import model.ListItem

/**
 * Because the class is open, a subclass can override loadData or createAdapter to produce a
 * different row set or adapter.
 */
open class FloatingSimpleFragment : BaseListFragment() {

    /**
     * Converts 16dp to whole pixels using the system display metrics rather than the fragment's
     * own resources. At density 2.0 this gives 32, and at 2.625 it gives 42. The value sizes the
     * top spacer row.
     */
    private var edgeMargin = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        16f,
        Resources.getSystem().displayMetrics
    ).roundToInt()
    /**
     * Converts 30dp in the same way. At density 2.75, applyDimension returns 82.5 and roundToInt
     * rounds the tie up to 83. The value sizes the bottom spacer row that closes the list.
     */
    private var bottomSpacing = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        30f,
        Resources.getSystem().displayMetrics
    ).roundToInt()

    // Ads are only shown in the standalone floating monitor app
    private fun getAdUnitId(): String? {
        // The lookup goes through context?.packageName, so with no context the result is null and
        // no ad row is added. Any package other than the single matched name also yields null.
        return when (context?.packageName) {
            "com.example.floating.cpu.ram.monitor" -> "YOUR_AD_UNIT_ID"
            else -> null
        }
    }

    override fun createAdapter(): WRecyclerView.Adapter = FloatingAdapter()

    /**
     * Rows are collected in a local list and handed over only at the end. With an ad, the list has
     * 20 rows: 1 ad, 2 spacers, 9 options and 8 dividers. Without an ad, it has 19.
     */
    override fun loadData() {
        val data = mutableListOf<ListItem>()
        // The ad row is added only when getAdUnitId returns non-null, and it always comes first,
        // ahead of the top spacer. The AdConfig gets two values converted from 16dp; at density
        // 3.0 each one is 48 pixels.
        getAdUnitId()?.let { adUnitId ->
            data.add(
                ListItem(
                    CommonViewTypes.ad(),
                    AdConfig(
                        2,
                        adUnitId,
                        R.layout.ad_item,
                        true,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            16f,
                            Resources.getSystem().displayMetrics
                        ).roundToInt(),
                        0,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            16f,
                            Resources.getSystem().displayMetrics
                        ).roundToInt(),
                        0
                    )
                )
            )
        }
        // The top spacer, sized by edgeMargin, follows the ad row when there is one and is
        // otherwise the first row.
        data.add(
            ListItem(
                CommonViewTypes.space(),
                edgeMargin
            )
        )
        // Each option's lambda builds a new window object only when it is invoked, so assembling
        // this list creates no window instances. The class literal is passed alongside the lambda.
        // The key string comes first in each FloatingModel and differs across all nine options.
        data.add(
            ListItem(
                ViewTypes.floatingItem(),
                FloatingModel(
                    "key_floating_cpu_temp",
                    FloatingCpuTemp::class.java,
                    { FloatingCpuTemp() },
                    R.drawable.ic_temp,
                    getString(R.string.floating_cpu_temp_title),
                    getString(R.string.floating_cpu_temp_desc),
                    R.layout.floating_cpu
                )
            )
        )
        // Each divider gets three pixel values converted from 16, 66 and 16 dp, recomputed on
        // every use; at density 2.0 they are 32, 132 and 32. Every divider in the list receives
        // the same three values.
        data.add(
            ListItem(
                ViewTypes.divider(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                ).roundToInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    66f,
                    Resources.getSystem().displayMetrics
                ).roundToInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
            )
        )
        // The CPU usage option reuses R.layout.floating_cpu, the same layout as the CPU
        // temperature option above it.
        data.add(
            ListItem(
                ViewTypes.floatingItem(),
                FloatingModel(
                    "key_floating_cpu_usage",
                    FloatingCpuUsage::class.java,
                    { FloatingCpuUsage() },
                    R.drawable.ic_cpu_usage,
                    getString(R.string.floating_cpu_usage_title),
                    getString(R.string.floating_cpu_usage_desc),
                    R.layout.floating_cpu
                )
            )
        )
        data.add(
            ListItem(
                ViewTypes.divider(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                ).roundToInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    66f,
                    Resources.getSystem().displayMetrics
                ).roundToInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
            )
        )
        // The CPU progress option is the first with its own layout,
        // R.layout.floating_cpu_progress.
        data.add(
            ListItem(
                ViewTypes.floatingItem(),
                FloatingModel(
                    "key_floating_cpu_progress",
                    FloatingCpuProgress::class.java,
                    { FloatingCpuProgress() },
                    R.drawable.ic_cpu_progress,
                    getString(R.string.floating_cpu_progress_title),
                    getString(R.string.floating_cpu_progress_desc),
                    R.layout.floating_cpu_progress
                )
            )
        )
        data.add(
            ListItem(
                ViewTypes.divider(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                ).roundToInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    66f,
                    Resources.getSystem().displayMetrics
                ).roundToInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
            )
        )
        // The CPU curve option pairs R.drawable.ic_cpu_curve with R.layout.floating_cpu_curve.
        data.add(
            ListItem(
                ViewTypes.floatingItem(),
                FloatingModel(
                    "key_floating_cpu_curve",
                    FloatingCpuCurve::class.java,
                    { FloatingCpuCurve() },
                    R.drawable.ic_cpu_curve,
                    getString(R.string.floating_cpu_curve_title),
                    getString(R.string.floating_cpu_curve_desc),
                    R.layout.floating_cpu_curve
                )
            )
        )
        data.add(
            ListItem(
                ViewTypes.divider(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                ).roundToInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    66f,
                    Resources.getSystem().displayMetrics
                ).roundToInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
            )
        )
        // The battery level option starts the battery pair, followed by battery temperature.
        data.add(
            ListItem(
                ViewTypes.floatingItem(),
                FloatingModel(
                    "key_floating_battery_level",
                    FloatingBatteryLevel::class.java,
                    { FloatingBatteryLevel() },
                    R.drawable.ic_battery_level,
                    getString(R.string.floating_battery_level_title),
                    getString(R.string.floating_battery_level_desc),
                    R.layout.floating_battery_level
                )
            )
        )
        data.add(
            ListItem(
                ViewTypes.divider(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                ).roundToInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    66f,
                    Resources.getSystem().displayMetrics
                ).roundToInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
            )
        )
        // The battery temperature option shares R.drawable.ic_temp with the CPU temperature option
        // but has its own layout.
        data.add(
            ListItem(
                ViewTypes.floatingItem(),
                FloatingModel(
                    "key_floating_battery_temp",
                    FloatingBatteryTemp::class.java,
                    { FloatingBatteryTemp() },
                    R.drawable.ic_temp,
                    getString(R.string.floating_battery_temp_title),
                    getString(R.string.floating_battery_temp_desc),
                    R.layout.floating_battery_temp
                )
            )
        )
        data.add(
            ListItem(
                ViewTypes.divider(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                ).roundToInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    66f,
                    Resources.getSystem().displayMetrics
                ).roundToInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
            )
        )
        // The pfs option uses R.drawable.ic_pfs and R.layout.floating_pfs.
        data.add(
            ListItem(
                ViewTypes.floatingItem(),
                FloatingModel(
                    "key_floating_pfs",
                    FloatingPfs::class.java,
                    { FloatingPfs() },
                    R.drawable.ic_pfs,
                    getString(R.string.floating_pfs_title),
                    getString(R.string.floating_pfs_desc),
                    R.layout.floating_pfs
                )
            )
        )
        data.add(
            ListItem(
                ViewTypes.divider(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                ).roundToInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    66f,
                    Resources.getSystem().displayMetrics
                ).roundToInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
            )
        )
        // The monitor option uses R.layout.floating_monitor and is followed by the last divider.
        data.add(
            ListItem(
                ViewTypes.floatingItem(),
                FloatingModel(
                    "key_floating_monitor",
                    FloatingMonitor::class.java,
                    { FloatingMonitor() },
                    R.drawable.ic_monitor,
                    getString(R.string.floating_monitor_title),
                    getString(R.string.floating_monitor_desc),
                    R.layout.floating_monitor
                )
            )
        )
        data.add(
            ListItem(
                ViewTypes.divider(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                ).roundToInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    66f,
                    Resources.getSystem().displayMetrics
                ).roundToInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
            )
        )
        // RAM usage is the last option and no divider follows it. Dividers therefore sit only
        // between options: eight for nine options.
        data.add(
            ListItem(
                ViewTypes.floatingItem(),
                FloatingModel(
                    "key_floating_ram_usage",
                    FloatingRamUsage::class.java,
                    { FloatingRamUsage() },
                    R.drawable.ic_ram_usage,
                    getString(R.string.floating_ram_usage_title),
                    getString(R.string.floating_ram_usage_desc),
                    R.layout.floating_ram_usage
                )
            )
        )
        data.add(
            ListItem(
                CommonViewTypes.space(),
                bottomSpacing
            )
        )
        // Every call to loadData rebuilds all rows from scratch, re-reading the package name and
        // re-resolving every string, before passing them to the adapter in one call.
        getAdapter().setData(data)
    }
}
