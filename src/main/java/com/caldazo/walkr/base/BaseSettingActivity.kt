/*
 * Sets up a themed activity whose content is one recycler view laid out vertically with the
 * subclass's adapter; createSettingItems runs last, once that adapter is attached.
 */
package com.caldazo.walkr.base

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.caldazo.floating.cpu.ram.monitor.R
import com.caldazo.walkr.view.WRecyclerView
import model.ViewHolder

/**
 * A screen of setting rows: the subclass makes the adapter and the rows.
 */
abstract class BaseSettingActivity : ThemeActivity() {
    @JvmField
    protected var adapter: WRecyclerView.ItemAdapter? = null

    protected abstract fun createAdapter(): WRecyclerView.ItemAdapter

    protected abstract fun createSettingItems(): List<ViewHolder>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_list)
        adapter = createAdapter()
        val recyclerView = findViewById<WRecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        createSettingItems()
    }
}
