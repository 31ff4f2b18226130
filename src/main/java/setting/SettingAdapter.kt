/*
 * Builds every setting row from one layout with a SettingRow presenter, which holds the row's
 * title and a function that turns the row's data into an Intent. Other view types give null.
 */
package setting

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import com.caldazo.floating.cpu.ram.monitor.R
import com.caldazo.walkr.util.ViewUtil
import com.caldazo.walkr.view.WRecyclerView
import model.ViewHolder
import presenter.Presenter
import presenter.PresenterHolder

/**
 * The setting rows: 666004 opens the activity class it carries, 666002 the link it carries.
 */
class SettingAdapter : WRecyclerView.ItemAdapter() {
    override fun createItemHolder(parent: ViewGroup, viewType: Int): PresenterHolder? = when (viewType) {
        // The data must be an activity Class. Any other type fails with ClassCastException when
        // the row is clicked, not when it is bound.
        666004 -> row(parent, R.string.setting_upgrade) { context, data -> Intent(context, data as Class<*>) }
        // The data must be a String link. It is opened by whichever app handles ACTION_VIEW.
        666002 -> row(parent, R.string.setting_privacy) { _, data -> Intent(Intent.ACTION_VIEW, Uri.parse(data as String)) }
        else -> null
    }

    private fun row(parent: ViewGroup, title: Int, intent: (Context, Any?) -> Intent) =
        PresenterHolder(ViewUtil.inflate(parent, R.layout.item_setting)).addPresenter(SettingRow(title, intent))

    private class SettingRow(private val title: Int, private val intent: (Context, Any?) -> Intent) : Presenter() {
        override fun bind(model: ViewHolder) {
            containerView.find(R.id.setting_title).text(title)
            // model.data is read only at click time, from the model captured at this bind.
            containerView.root.setOnClickListener { it.context.startActivity(intent(it.context, model.data)) }
        }
    }
}
