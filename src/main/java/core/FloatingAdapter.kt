/*
 * Turns each list row's view type into a holder with its binder: floating rows inflate
 * item_floating, dividers inflate item_divider, and ad rows start as an empty FrameLayout. Any
 * other view type gives null. Each binder casts the row's data to the type its view type promises,
 * so a row whose data has another type throws ClassCastException when it is bound. The floating
 * row's switch and FloatingWindowManager agree only through isShowing, which is read again at each
 * bind.
 */
package core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import binder.ItemViewHolder
import binder.ViewBinder
import com.caldazo.avengers.floating.FloatingModel
import com.caldazo.avengers.floating.FloatingWindowManager
import com.caldazo.floating.cpu.ram.monitor.R
import com.caldazo.walkr.common.AdConfig
import com.caldazo.walkr.common.CommonViewTypes
import com.caldazo.walkr.util.ViewUtil
import com.caldazo.walkr.view.WRecyclerView
import model.ViewHolder

/**
 * The floating list's rows: a floating with the switch that shows its window, a divider, an ad.
 */
class FloatingAdapter : WRecyclerView.Adapter() {
    override fun createItemHolder(parent: ViewGroup, viewType: Int): ItemViewHolder? = when (viewType) {
        ViewTypes.floatingItem() -> ItemViewHolder(ViewUtil.inflate(parent, R.layout.item_floating)).bind(FloatingBinder())
        ViewTypes.divider() -> ItemViewHolder(ViewUtil.inflate(parent, R.layout.item_divider)).bind(DividerBinder())
        CommonViewTypes.ad() -> ItemViewHolder(FrameLayout(parent.context)).bind(AdBinder())
        else -> null
    }

    /**
     * Binds a FloatingModel row: its icon, title and description, then a switch that shows or
     * hides that floating's window.
     */
    private class FloatingBinder : ViewBinder() {
        override fun bind(model: ViewHolder) {
            val floating = model.data as FloatingModel
            containerView.find(R.id.floating_icon).image(floating.icon)
            containerView.find(R.id.floating_title).text(floating.title)
            containerView.find(R.id.floating_desc).text(floating.description)
            val switch = containerView.root.findViewById<Switch>(R.id.floating_switch)
            // Holders are reused, so the old listener must go first. It captured the previous
            // row's floating, and setting isChecked while it is still attached would show or hide
            // that other floating's window.
            switch.setOnCheckedChangeListener(null)
            // This is read at each bind, so a window hidden elsewhere shows as off once the row
            // binds again.
            switch.isChecked = FloatingWindowManager.isShowing(floating.clazz)
            switch.setOnCheckedChangeListener { view, checked ->
                if (checked) {
                    FloatingWindowManager.show(view.context.applicationContext, floating.clazz)
                } else {
                    FloatingWindowManager.hide(floating.clazz)
                }
            }
        }
    }

    /**
     * Data: the row's height, the line's start and end margins, in px.
     */
    private class DividerBinder : ViewBinder() {
        override fun bind(model: ViewHolder) {
            // Takes the first three entries of the list that ListItem builds from several values.
            // For example, ListItem(ViewTypes.divider(), 48, 16, 0) gives a 48 px row with a 16 px
            // start margin and no end margin.
            val (height, start, end) = model.data as List<*>
            containerView.root.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height as Int)
            // The margins are changed in place on the line's existing params, so the cast holds
            // only while the line sits directly in a FrameLayout.
            val line = containerView.root.findViewById<View>(R.id.divider_line)
            (line.layoutParams as FrameLayout.LayoutParams).setMargins(start as Int, 0, end as Int, 0)
        }
    }

    /**
     * Shows the ad's layout inside its margins and asks the ad service for the unit.
     */
    private class AdBinder : ViewBinder() {
        override fun bind(model: ViewHolder) {
            val config = model.data as AdConfig
            val container = containerView.root as FrameLayout
            // The params are replaced at every bind, so the margins follow the AdConfig of the row
            // now bound.
            container.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT).apply {
                setMargins(config.marginLeft, config.marginTop, config.marginRight, config.marginBottom)
            }
            // The ad layout is inflated only the first time this holder binds. A reused holder
            // keeps its existing child, even if a later AdConfig names another layout.
            if (container.childCount == 0) LayoutInflater.from(container.context).inflate(config.layout, container)
            // The unit is requested at every bind, including rebinds of the same row.
            AdManager.loadAd(config.adUnitId)
        }
    }
}
