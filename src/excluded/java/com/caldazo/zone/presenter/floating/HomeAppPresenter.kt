/*
 * Drives a floating panel of up to five app shortcut slots, whose package names come from
 * PackageNames slots 1 to 5. bind themes the view with colors looked up for the default package,
 * fills or hides each slot's container on the main dispatcher, hides all badges and wires the
 * click listeners. Tapping a slot launches its app and, a second later, collapses the app group,
 * while the toggle flips the group's visibility. updateVisibility is the single place that shows
 * or hides the group. Taps and a 2.5 second timer after bind reach it through the shared
 * main-looper handler.
 */
package com.caldazo.zone.presenter.floating

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.util.AppHelper
import com.caldazo.walkr.view.RoundImageView
import com.caldazo.zone.ZoneApp
import j1.CoroutineScopes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import s1.ViewHolder
import t1.BasePresenter
import w1.ViewIds
import b2.ThemeApplier
import y1.PackageNames

class HomeAppPresenter : BasePresenter() {
  /**
   * Bound to the main looper, so the delayed hide runnables change views on the UI thread.
   */
  private val handler = Handler(Looper.getMainLooper())

  override fun bind(holder: ViewHolder) {
    // Both colors are resolved for the default package, not for any configured slot, so every slot
    // shares one theme.
    val contentColor = CoroutineScopes.getContentColor(PackageNames.getDefaultPackage(), ZoneApp.instance)

    val background = CoroutineScopes.getBackgroundColor(PackageNames.getDefaultPackage(), ZoneApp.instance)
    ThemeApplier.apply(view, background, contentColor)

    val appGroup = view.findViewById<ViewGroup>(ViewIds.appGroup)
    // Snapshot of the five slot package names taken at bind time; an empty string marks an
    // unconfigured slot.
    val apps = listOf(
      PackageNames.getPackageName(1),
      PackageNames.getPackageName(2),
      PackageNames.getPackageName(3),
      PackageNames.getPackageName(4),
      PackageNames.getPackageName(5),
    )

    // This only hides the group: when at least one slot is configured, the group keeps whatever
    // visibility it already had.
    if (apps.all { it.isEmpty() }) {
      appGroup.visibility = View.GONE
    }

    // Slot updates are dispatched to the main thread through the app-wide scope, so icons may
    // appear after bind has returned. Each slot is hidden when its snapshot name is empty,
    // otherwise shown with the icon AppHelper returns for that package.
    ZoneApp.instance.scope.launch(Dispatchers.Main) {
      if (apps[0].isEmpty()) {
        view.findViewById<ThemeRectRelativeLayout>(ViewIds.app1Container).visibility = View.GONE
      } else {
        view.findViewById<ThemeRectRelativeLayout>(ViewIds.app1Container).visibility = View.VISIBLE
        view.findViewById<RoundImageView>(ViewIds.app1Icon)
          .setImageDrawable(AppHelper.getAppIcon(apps[0]))
      }

      if (apps[1].isEmpty()) {
        view.findViewById<ThemeRectRelativeLayout>(ViewIds.app2Container).visibility = View.GONE
      } else {
        view.findViewById<ThemeRectRelativeLayout>(ViewIds.app2Container).visibility = View.VISIBLE
        view.findViewById<RoundImageView>(ViewIds.app2Icon)
          .setImageDrawable(AppHelper.getAppIcon(apps[1]))
      }

      if (apps[2].isEmpty()) {
        view.findViewById<ThemeRectRelativeLayout>(ViewIds.app3Container).visibility = View.GONE
      } else {
        view.findViewById<ThemeRectRelativeLayout>(ViewIds.app3Container).visibility = View.VISIBLE
        view.findViewById<RoundImageView>(ViewIds.app3Icon)
          .setImageDrawable(AppHelper.getAppIcon(apps[2]))
      }

      if (apps[3].isEmpty()) {
        view.findViewById<ThemeRectRelativeLayout>(ViewIds.app4Container).visibility = View.GONE
      } else {
        view.findViewById<ThemeRectRelativeLayout>(ViewIds.app4Container).visibility = View.VISIBLE
        view.findViewById<RoundImageView>(ViewIds.app4Icon)
          .setImageDrawable(AppHelper.getAppIcon(apps[3]))
      }

      if (apps[4].isEmpty()) {
        view.findViewById<ThemeRectRelativeLayout>(ViewIds.app5Container).visibility = View.GONE
      } else {
        view.findViewById<ThemeRectRelativeLayout>(ViewIds.app5Container).visibility = View.VISIBLE
        view.findViewById<RoundImageView>(ViewIds.app5Icon)
          .setImageDrawable(AppHelper.getAppIcon(apps[4]))
      }
    }

    // Badges are hidden for all five slots regardless of configuration.
    view.findViewById<ThemeIcon>(ViewIds.app1Badge).setVisibility(View.GONE)
    view.findViewById<ThemeIcon>(ViewIds.app2Badge).setVisibility(View.GONE)
    view.findViewById<ThemeIcon>(ViewIds.app3Badge).setVisibility(View.GONE)
    view.findViewById<ThemeIcon>(ViewIds.app4Badge).setVisibility(View.GONE)
    view.findViewById<ThemeIcon>(ViewIds.app5Badge).setVisibility(View.GONE)

    // 设置点击事件
    view.findViewById<ThemeRectRelativeLayout>(ViewIds.app1Container).setOnClickListener { view ->
      AppHelper.launchApp(PackageNames.getPackageName(1))
      // The package name is read again at tap time rather than taken from the apps snapshot, and
      // the group is hidden 1000 ms after the launch call.
      handler.postDelayed({
        updateVisibility(false)
      }, 1000)
    }
    view.findViewById<ThemeRectRelativeLayout>(ViewIds.app2Container).setOnClickListener { view ->
      AppHelper.launchApp(PackageNames.getPackageName(2))
      handler.postDelayed({
        updateVisibility(false)
      }, 1000)
    }
    view.findViewById<ThemeRectRelativeLayout>(ViewIds.app3Container).setOnClickListener { view ->
      AppHelper.launchApp(PackageNames.getPackageName(3))
      handler.postDelayed({
        updateVisibility(false)
      }, 1000)
    }
    view.findViewById<ThemeRectRelativeLayout>(ViewIds.app4Container).setOnClickListener { view ->
      AppHelper.launchApp(PackageNames.getPackageName(4))
      handler.postDelayed({
        updateVisibility(false)
      }, 1000)
    }
    view.findViewById<ThemeRectRelativeLayout>(ViewIds.app5Container).setOnClickListener { view ->
      AppHelper.launchApp(PackageNames.getPackageName(5))
      handler.postDelayed({
        updateVisibility(false)
      }, 1000)
    }
    // With appGroup GONE this calls updateVisibility(true), which shows the group only if some
    // slot name is nonempty; with it VISIBLE the call hides it.
    view.findViewById<ThemeRectRelativeLayout>(ViewIds.appToggle).setOnClickListener { view ->
      updateVisibility(appGroup.visibility == View.GONE)
    }

    // Collapses the group 2500 ms after bind; the toggle can reopen it afterwards.
    handler.postDelayed({
      updateVisibility(false)
    }, 2500)
  }

  /**
   * All five names are read again on each call, so a slot configured or cleared after bind is
   * taken into account. When none is configured the group ends GONE whatever isShow says; for
   * example, updateVisibility(true) with five empty names still hides it.
   */
  private fun updateVisibility(isShow: Boolean) {
    val name1 = PackageNames.getPackageName(1)
    val name2 = PackageNames.getPackageName(2)
    val name3 = PackageNames.getPackageName(3)
    val name4 = PackageNames.getPackageName(4)
    val name5 = PackageNames.getPackageName(5)
    val appGroup = view.findViewById<View>(ViewIds.appGroup)
    if (name1.isEmpty() && name2.isEmpty() && name3.isEmpty() && name4.isEmpty() && name5.isEmpty()) {
      // 如果所有应用都没配置，直接不显示
      appGroup.visibility = View.GONE
    } else {
      if (isShow) {
        appGroup.visibility = View.VISIBLE
      } else {
        appGroup.visibility = View.GONE
      }
    }
  }
}
