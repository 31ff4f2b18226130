/*
 * Gives RecyclerView an adapter over model items. The shown rows are rebuilt from headers, items
 * and the empty item on each count, type and bind call, and every change calls
 * notifyDataSetChanged. Space rows are built here as blank views sized from their data; any other
 * type comes from createItemHolder or fails.
 */
package com.caldazo.walkr.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binder.ItemViewHolder
import com.caldazo.walkr.common.CommonViewTypes
import model.ViewHolder as Item

class WRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    /**
     * Rows added with addItem stay ahead of the rows that setItems sets; the empty item shows
     * while there are no rows. A type that createItemHolder does not build is a common type.
     */
    abstract class Adapter : RecyclerView.Adapter<ItemViewHolder>() {
        private val headers = mutableListOf<Item>()
        private var items = listOf<Item>()
        private var emptyItem: Item? = null

        protected abstract fun createItemHolder(parent: ViewGroup, viewType: Int): ItemViewHolder?

        private fun shown() = headers + items.ifEmpty { listOfNotNull(emptyItem) }

        /**
         * E.g. two headers, no items and an empty item set gives three rows; once items are set,
         * the empty item is dropped.
         */
        override fun getItemCount() = shown().size

        override fun getItemViewType(position: Int) = shown()[position].viewType

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
            createItemHolder(parent, viewType) ?: when (viewType) {
                CommonViewTypes.space() -> ItemViewHolder(View(parent.context))
                else -> throw IllegalArgumentException("no row for view type $viewType")
            }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = shown()[position]
            if (item.viewType == CommonViewTypes.space()) {
                // The row's data must be an Int height in px, or the cast throws; the spacer spans
                // the full width.
                holder.itemView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, item.data as Int)
            } else {
                // Every other row goes to its holder's binders.
                holder.bindModel(item)
            }
        }

        /**
         * Lets each binder release what it holds when the row's view is recycled.
         */
        override fun onViewRecycled(holder: ItemViewHolder) = holder.release()

        fun addItem(item: Item) {
            // Headers accumulate in order, and duplicates are kept.
            headers.add(item)
            notifyDataSetChanged()
        }

        fun setItems(list: List<Item>) {
            // Copies the list, so later changes to the caller's list don't reach the adapter
            // unannounced.
            items = list.toList()
            notifyDataSetChanged()
        }

        fun updateItems(list: List<Item>) = setItems(list)

        fun setEmptyItem(item: Item) {
            emptyItem = item
            notifyDataSetChanged()
        }

        /**
         * Replaces every row, the ones added with addItem too.
         */
        fun setData(list: List<Item>) {
            headers.clear()
            setItems(list)
        }
    }

    /**
     * An Adapter subtype adding nothing, the type BaseSettingActivity's createAdapter returns.
     */
    abstract class ItemAdapter : Adapter()
}
