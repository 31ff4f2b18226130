/*
 * Manages a settings card with five home-app slots, each holding an app package name. bind wires
 * the five slot buttons to clickListener, which opens an AppSelectDialog listing a "none" row plus
 * every installed app. Picking a row writes that slot in HomeAppViewModel. The slot's LiveData
 * then drives refreshSlotN, which redraws the matching icons on this card and, if one is open, on
 * the FloatingWindow. The dialog rows observe the same slot LiveData to mark the current choice.
 */
package com.caldazo.zone.presenter.setting

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.caldazo.boat.manager.BoatManager
import com.caldazo.boat.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.AppHelper
import com.caldazo.walkr.view.RoundImageView
import com.caldazo.walkr.view.WRecyclerView
import kotlinx.coroutines.launch
import b2.ThemeHelper
import c2.AppAdapter
import d2.HomeAppViewModel
import e2.AppSelectDialog
import s1.ViewHolder
import t1.BaseViewHolder
import w1.DrawableIds
import w1.LayoutIds
import w1.StringIds
import w1.ViewIds
import y1.SlotPrefs
import z1.FloatingWindow

class SettingHomeAppPresenter : BasePresenter() {
    companion object {
        /**
         * One dialog row: the app it offers (null for the "none" row), the slot number it writes,
         * and the view model and dialog it acts on.
         */
        data class AppItemModel(
                val appInfo: AppHelper.AppInfo?,
                val number: Int,
                val viewModel: HomeAppViewModel,
                val dialog: AppSelectDialog
        )

        /**
         * Binds one row of the app picker and keeps its selection mark in step with the slot it
         * was created for.
         */
        class AppItemViewHolder(view: View) : BaseViewHolder(view) {
            override fun bind(model: ViewHolder) {
                val item = model.data as AppItemModel
                val info = item.appInfo
                if (info == null) {
                    // Entry without an app clears the slot
                    view.findViewById<View>(ViewIds.app_icon).visibility = View.INVISIBLE
                    view.findViewById<View>(ViewIds.app_add).visibility = View.VISIBLE
                    view.findViewById<ThemeTextView>(ViewIds.app_name).setText(StringIds.app_none)
                } else {
                    view.findViewById<View>(ViewIds.app_icon).visibility = View.VISIBLE
                    view.findViewById<View>(ViewIds.app_add).visibility = View.INVISIBLE
                    helper.find(ViewIds.app_icon).setImage(info.icon)
                    helper.find(ViewIds.app_name).setText(info.name)
                }

                // The "none" row gets an empty package name, so choosing it writes an empty value
                // into the slot.
                val pkg = info?.pkgName ?: ""
                view.setOnClickListener { onItemClick(item, pkg, it) }
                // Only slot numbers 1 to 5 have a branch; any other number leaves the row without
                // a selection mark.
                when (item.number) {
                    1 -> manager.observe(item.viewModel.slot1()) { onSlot1Selected(pkg, it) }
                    2 -> manager.observe(item.viewModel.slot2()) { onSlot2Selected(pkg, it) }
                    3 -> manager.observe(item.viewModel.slot3()) { onSlot3Selected(pkg, it) }
                    4 -> manager.observe(item.viewModel.slot4()) { onSlot4Selected(pkg, it) }
                    5 -> manager.observe(item.viewModel.slot5()) { onSlot5Selected(pkg, it) }
                }
            }

            /**
             * Writes the slot first, so the observers in bind and in the presenter update before
             * the dialog closes.
             */
            private fun onItemClick(item: AppItemModel, pkgName: String, view: View) {
                item.viewModel.setSlot(item.number, pkgName)
                // The 500 ms delay leaves the new selection mark on screen briefly before
                // dismissal.
                view.postDelayed({ dismissDialog(item) }, 500)
            }

            private fun dismissDialog(item: AppItemModel) {
                item.dialog.dismiss()
            }

            /**
             * All five slot handlers do the same thing; only the LiveData each is attached to
             * differs.
             */
            private fun onSlot1Selected(pkgName: String, slotPkg: String) {
                updateHighlight(slotPkg, pkgName)
            }

            private fun onSlot2Selected(pkgName: String, slotPkg: String) {
                updateHighlight(slotPkg, pkgName)
            }

            private fun onSlot3Selected(pkgName: String, slotPkg: String) {
                updateHighlight(slotPkg, pkgName)
            }

            private fun onSlot4Selected(pkgName: String, slotPkg: String) {
                updateHighlight(slotPkg, pkgName)
            }

            private fun onSlot5Selected(pkgName: String, slotPkg: String) {
                updateHighlight(slotPkg, pkgName)
            }

            /**
             * Example: if slot 3 holds package "p" and this row's package is "p", the name
             * switches to color mode 2 and the check is shown. Every other row gets mode 5 and the
             * check removed. An empty slot therefore marks the "none" row.
             */
            private fun updateHighlight(slotPkg: String, pkgName: String) {
                if (slotPkg == pkgName) {
                    view.findViewById<ThemeTextView>(ViewIds.app_name).setColorMode(2)
                    view.findViewById<View>(ViewIds.app_selected).visibility = View.VISIBLE
                } else {
                    view.findViewById<ThemeTextView>(ViewIds.app_name).setColorMode(5)
                    view.findViewById<View>(ViewIds.app_selected).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Redraws the slot-1 icon in three places: the settings row, the app preview row, and the
     * floating window if BoatManager finds one. With an empty package, the first two show their
     * add icon.
     */
    private fun refreshSlot1(pkgName: String) {
        val icon = view.findViewById<RoundImageView>(ViewIds.setting_1_icon)
        val add = view.findViewById<ThemeIcon>(ViewIds.setting_1_add)
        updateIcon(icon, add, pkgName)

        val appIcon = view.findViewById<RoundImageView>(ViewIds.app_1_icon)
        val appAdd = view.findViewById<ThemeIcon>(ViewIds.app_1_add)
        updateIcon(appIcon, appAdd, pkgName)

        // The floating window lookup can return null, for example when it is not shown. The
        // floating update is then skipped.
        BoatManager.find(FloatingWindow::class.java)?.apply {
            val floatingIcon = findViewById<RoundImageView>(ViewIds.app_1_icon)
            val floatingContainer = findViewById<View>(ViewIds.app_1)
            val detailContainer = findViewById<View>(ViewIds.detail_container)
            updateFloat(floatingIcon, floatingContainer, pkgName, detailContainer)
        }
    }

    /**
     * Same as refreshSlot1, using the slot-2 view ids. Slots 3 to 5 below follow the same pattern.
     */
    private fun refreshSlot2(pkgName: String) {
        val icon = view.findViewById<RoundImageView>(ViewIds.setting_2_icon)
        val add = view.findViewById<ThemeIcon>(ViewIds.setting_2_add)
        updateIcon(icon, add, pkgName)

        val appIcon = view.findViewById<RoundImageView>(ViewIds.app_2_icon)
        val appAdd = view.findViewById<ThemeIcon>(ViewIds.app_2_add)
        updateIcon(appIcon, appAdd, pkgName)

        BoatManager.find(FloatingWindow::class.java)?.apply {
            val floatingIcon = findViewById<RoundImageView>(ViewIds.app_2_icon)
            val floatingContainer = findViewById<View>(ViewIds.app_2)
            val detailContainer = findViewById<View>(ViewIds.detail_container)
            updateFloat(floatingIcon, floatingContainer, pkgName, detailContainer)
        }
    }

    private fun refreshSlot3(pkgName: String) {
        val icon = view.findViewById<RoundImageView>(ViewIds.setting_3_icon)
        val add = view.findViewById<ThemeIcon>(ViewIds.setting_3_add)
        updateIcon(icon, add, pkgName)

        val appIcon = view.findViewById<RoundImageView>(ViewIds.app_3_icon)
        val appAdd = view.findViewById<ThemeIcon>(ViewIds.app_3_add)
        updateIcon(appIcon, appAdd, pkgName)

        BoatManager.find(FloatingWindow::class.java)?.apply {
            val floatingIcon = findViewById<RoundImageView>(ViewIds.app_3_icon)
            val floatingContainer = findViewById<View>(ViewIds.app_3)
            val detailContainer = findViewById<View>(ViewIds.detail_container)
            updateFloat(floatingIcon, floatingContainer, pkgName, detailContainer)
        }
    }

    private fun refreshSlot4(pkgName: String) {
        val icon = view.findViewById<RoundImageView>(ViewIds.setting_4_icon)
        val add = view.findViewById<ThemeIcon>(ViewIds.setting_4_add)
        updateIcon(icon, add, pkgName)

        val appIcon = view.findViewById<RoundImageView>(ViewIds.app_4_icon)
        val appAdd = view.findViewById<ThemeIcon>(ViewIds.app_4_add)
        updateIcon(appIcon, appAdd, pkgName)

        BoatManager.find(FloatingWindow::class.java)?.apply {
            val floatingIcon = findViewById<RoundImageView>(ViewIds.app_4_icon)
            val floatingContainer = findViewById<View>(ViewIds.app_4)
            val detailContainer = findViewById<View>(ViewIds.detail_container)
            updateFloat(floatingIcon, floatingContainer, pkgName, detailContainer)
        }
    }

    private fun refreshSlot5(pkgName: String) {
        val icon = view.findViewById<RoundImageView>(ViewIds.setting_5_icon)
        val add = view.findViewById<ThemeIcon>(ViewIds.setting_5_add)
        updateIcon(icon, add, pkgName)

        val appIcon = view.findViewById<RoundImageView>(ViewIds.app_5_icon)
        val appAdd = view.findViewById<ThemeIcon>(ViewIds.app_5_add)
        updateIcon(appIcon, appAdd, pkgName)

        BoatManager.find(FloatingWindow::class.java)?.apply {
            val floatingIcon = findViewById<RoundImageView>(ViewIds.app_5_icon)
            val floatingContainer = findViewById<View>(ViewIds.app_5)
            val detailContainer = findViewById<View>(ViewIds.detail_container)
            updateFloat(floatingIcon, floatingContainer, pkgName, detailContainer)
        }
    }

    /**
     * A single listener serves all five slot buttons. The clicked view's tag selects the slot.
     */
    private val clickListener = View.OnClickListener {
        // Precondition: each slot button's tag must be a String holding its slot number. Example:
        // tag "3" gives number 3, so every row in the dialog writes slot 3.
        val number = (it.tag as String).toInt()
        val dialog = AppSelectDialog(manager.context, LayoutIds.dialog_app_select)
        val recyclerView = dialog.findViewById<WRecyclerView>(ViewIds.app_list)

        val adapter = AppAdapter()
        recyclerView.adapter = adapter

        val viewModel = manager.viewModel(HomeAppViewModel::class.java)
        viewModel.viewModelScope.launch {
            val model = mutableListOf<ViewHolder>()
            // The "none" row goes first, so it sits at the top of the list, above the installed
            // apps. All rows use the same view type.
            model.add(ViewHolder(1030, AppItemModel(null, number, viewModel, dialog)))
            AppHelper.getAppInfo().forEach {
                model.add(ViewHolder(1030, AppItemModel(it, number, viewModel, dialog)))
            }

            adapter.submit(model)
        }

        // The dialog is shown without waiting for the coroutine, so it can appear before the
        // adapter receives its rows.
        dialog.show()
    }

    /**
     * Updates one app entry of the floating window, and also the window's detail area, which
     * depends on all five slots.
     */
    private fun updateFloat(floatingIcon: RoundImageView, floatingContainer: View, pkgName: String, detailContainer: View) {
        val viewModel = manager.viewModel(HomeAppViewModel::class.java)
        // Reads SlotPrefs for all five slots on each call, so the detail area reflects stored
        // values rather than only this slot's new value.
        viewModel.viewModelScope.launch {
            // Hide the detail area when no slot holds an app
            if (SlotPrefs.get(1).isEmpty() && SlotPrefs.get(2).isEmpty() && SlotPrefs.get(3).isEmpty()
                && SlotPrefs.get(4).isEmpty() && SlotPrefs.get(5).isEmpty()) {
                detailContainer.visibility = View.GONE
            } else {
                detailContainer.visibility = View.VISIBLE
            }
            // An empty package hides this slot's entry in the floating window.
            if (pkgName.isEmpty()) {
                floatingContainer.visibility = View.GONE
            } else {
                val icon = AppHelper.getAppIcon(pkgName)
                floatingIcon.setImageDrawable(icon)
                // If the package has no icon to load (lookup returns null), the entry stays
                // hidden, even though a package is set.
                if (icon != null) floatingContainer.visibility = View.VISIBLE
                else floatingContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Shows either the app icon or the add placeholder, never both. The placeholder is used when
     * the slot is empty or the app icon cannot be loaded.
     */
    private fun updateIcon(icon: RoundImageView, add: ThemeIcon, pkgName: String) {
        val viewModel = manager.viewModel(HomeAppViewModel::class.java)
        viewModel.viewModelScope.launch {
            if (pkgName.isEmpty()) {
                icon.setImageDrawable(null)
                icon.visibility = View.INVISIBLE
                add.visibility = View.VISIBLE
            } else {
                val iconDrawable = AppHelper.getAppIcon(pkgName)
                icon.setImageDrawable(iconDrawable)
                // A set package whose icon lookup returns null falls back to the add placeholder,
                // like an empty slot.
                if (iconDrawable != null) {
                    icon.visibility = View.VISIBLE
                    add.visibility = View.INVISIBLE
                } else {
                    icon.visibility = View.INVISIBLE
                    add.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Sets the card's static title, summary and icon, then registers the click and slot observers.
     */
    override fun bind(model: ViewHolder) {
        super.bind(model)
        view.findViewById<ThemeTextView>(ViewIds.title).setText(StringIds.home_app_title)
        view.findViewById<ThemeTextView>(ViewIds.summary).setText(StringIds.home_app_summary)
        view.findViewById<ThemeIcon>(ViewIds.icon).setImageResId(DrawableIds.icon_home_app)
        // All five slot buttons share clickListener, which relies on each button's tag for the
        // slot number.
        view.findViewById<View>(ViewIds.setting_1).setOnClickListener(clickListener)
        view.findViewById<View>(ViewIds.setting_2).setOnClickListener(clickListener)
        view.findViewById<View>(ViewIds.setting_3).setOnClickListener(clickListener)
        view.findViewById<View>(ViewIds.setting_4).setOnClickListener(clickListener)
        view.findViewById<View>(ViewIds.setting_5).setOnClickListener(clickListener)

        // Each slot's LiveData is observed through manager. An emitted package name reaches
        // refreshSlotN, which updates the card and the floating window.
        val viewModel = manager.viewModel(HomeAppViewModel::class.java)
        manager.observe(viewModel.slot1(), ::refreshSlot1)
        manager.observe(viewModel.slot2(), ::refreshSlot2)
        manager.observe(viewModel.slot3(), ::refreshSlot3)
        manager.observe(viewModel.slot4(), ::refreshSlot4)
        manager.observe(viewModel.slot5(), ::refreshSlot5)
    }

    /**
     * The color, dock and enable key/flow pairs hand the base presenter a preference key and the
     * matching HomeAppViewModel LiveData.
     */
    override fun getColorKey(): String {
        return "key_floating_home_app_color"
    }

    override fun getColorFlow(): LiveData<String> {
        return manager.viewModel(HomeAppViewModel::class.java).colorFlow()
    }

    /**
     * Applies the two color modes to the floating window when BoatManager finds one, and always to
     * this card's view.
     */
    override fun applyColor(mode1: Int, mode2: Int) {
        BoatManager.find(getFloatingClass())?.let { ThemeHelper.applyColor(it, mode1, mode2) }
        ThemeHelper.applyColor(view, mode1, mode2)
    }

    override fun getDockKey(): String {
        return "key_floating_home_app_dock"
    }

    override fun getDockFlow(): LiveData<Boolean> {
        return manager.viewModel(HomeAppViewModel::class.java).dockFlow()
    }

    override fun getEnableKey(): String {
        return "key_floating_home_app_enable"
    }

    override fun getEnableFlow(): LiveData<Boolean> {
        return manager.viewModel(HomeAppViewModel::class.java).enableFlow()
    }

    /**
     * The class used by applyColor to look up the floating window, and the same class refreshSlotN
     * searches for.
     */
    override fun getFloatingClass(): Class<*> {
        return FloatingWindow::class.java
    }
}
