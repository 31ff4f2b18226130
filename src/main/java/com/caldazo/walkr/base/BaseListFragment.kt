/*
 * Gives a fragment a vertical list in layout_list's recycler view. onViewCreated makes the
 * adapter, attaches it with a linear layout manager, then calls loadData, so a subclass can fill
 * getAdapter() from there.
 */
package com.caldazo.walkr.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.caldazo.floating.cpu.ram.monitor.R
import com.caldazo.walkr.view.WRecyclerView

/**
 * A list of rows: the subclass makes the adapter and fills it in loadData once the view exists.
 */
abstract class BaseListFragment : Fragment() {
    private lateinit var adapter: WRecyclerView.Adapter

    abstract fun createAdapter(): WRecyclerView.Adapter

    abstract fun loadData()

    /**
     * Throws before onViewCreated has run, because adapter is lateinit.
     */
    fun getAdapter() = adapter

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.layout_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = createAdapter()
        val recyclerView = view.findViewById<WRecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = adapter
        loadData()
    }
}
