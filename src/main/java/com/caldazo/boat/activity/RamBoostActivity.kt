/*
 * Shows an amount of cleanable RAM with a list of apps, and on the first button press cleans
 * running processes while a five second rotation counts the shown size down to zero. The size
 * comes from the launching intent extra, or from MemInfoManager when that extra is zero. The State
 * field turns the button into a two-step control: in INIT it starts the cleaning and the
 * animation, and in DONE it closes the screen. When the rotation ends, the list is given a single
 * size result row, a boost_complete event is posted and the registered callbacks are asked to show
 * an ad. RamBoostAdapter maps view types 1020, 1021 and 1022 to the app row, the empty row and the
 * result row.
 */
package com.caldazo.boat.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import binder.ItemViewHolder
import binder.ViewBinder
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.floating.cpu.ram.monitor.R
import com.caldazo.walkr.base.ThemeActivity
import com.caldazo.walkr.common.CommonViewTypes
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.AppHelper
import com.caldazo.walkr.util.ViewUtil
import com.caldazo.walkr.view.WRecyclerView
import format.TempFormatter
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import model.EventMessage
import model.ViewHolder
import shared.CoroutineScopes
import kotlin.math.max

@SuppressLint("CI_StaticFieldLeak", "StaticFieldLeak")
class RamBoostActivity : ThemeActivity() {
    /**
     * Gets the spacer item in onCreate, the app rows or the empty row from loadApp, and the single
     * result row when the rotation ends.
     */
    private var adapter = RamBoostAdapter()
    /**
     * Stays 0 until onCreate reads the intent extra or MemInfoManager, and is the starting value
     * that the countdown scales down from.
     */
    private var ramSize: Long = 0L
    /**
     * Only ever moves from INIT to DONE and is never reset, so the clean runs at most once for
     * each activity instance.
     */
    private var state = State.INIT
    private lateinit var buttonClean: View
    private lateinit var ramSizeView: ThemeTextView
    private lateinit var ramSizeUnit: ThemeTextView

    /**
     * Runs on every animation frame, so the size text counts down in step with the rotation.
     */
    private val rotationUpdateListener = ValueAnimator.AnimatorUpdateListener { animation ->
        updateRamText(animation)
    }

    /**
     * The start callback scales the icon container up and shows the spinner; the end callback
     * scales it back, hides the spinner and switches the screen to its done state.
     */
    private val rotationEndListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            animateCleanIcon(false)
            findViewById<View>(R.id.boost_rotate).visibility = View.INVISIBLE
            findViewById<ThemeIcon>(R.id.boost_icon).setImageResId(R.drawable.ic_boost_done)
            ramSizeView.setText(R.string.boost_done)
            ramSizeUnit.visibility = View.GONE
            // The result row carries ramSize as its data, and RamSizeHolder reads it back as a
            // Long.
            val list: MutableList<ViewHolder> = mutableListOf()
            list.add(ViewHolder(1022, ramSize))
            adapter.updateItems(list)
            // The button is enabled again only here, so the DONE branch, which closes the screen,
            // can only be reached after the animation has finished.
            buttonClean.isEnabled = true
            EventBus.getDefault().post(EventMessage("boost_complete", ramSize))
            // When no callbacks are registered this call is skipped; otherwise the application's
            // callbacks show an ad over this activity.
            CoroutineScopes.getCallbacks()?.onActivityCreated(this@RamBoostActivity)
        }

        override fun onAnimationStart(animation: Animator) {
            animateCleanIcon(true)
            findViewById<View>(R.id.boost_rotate).visibility = View.VISIBLE
        }

    }

    override fun getThemeId(): Int = ThemeManager.getInstance().themeId

    private enum class State {
        INIT,
        DONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra gives 0, which the coroutine below treats as the cue to ask
        // MemInfoManager instead.
        if (intent != null) {
            ramSize = intent.getLongExtra("ram_boost_size", 0)
        }

        setContentView(R.layout.activity_ram_boost)
        val recyclerView = findViewById<WRecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // Adds a spacer row at the top; its data is 38 dp converted to pixels and it spans 4
        // columns.
        val emptyData = ViewHolder(CommonViewTypes.space())
        emptyData.data = ViewUtil.dpToPx(38F, this)
        emptyData.spanSize = 4
        adapter.addItem(emptyData)

        ramSizeView = findViewById(R.id.percent)
        ramSizeUnit = findViewById(R.id.unit)
        buttonClean = findViewById<View>(R.id.button_clean)
        buttonClean.setOnClickListener { view -> onCleanClick(view) }

        // Launched after the views are looked up, so ramSizeView and ramSizeUnit are already set;
        // the size is split into a value and a unit, each shown in its own view.
        lifecycleScope.launch {
            if (ramSize == 0L) {
                ramSize = MemInfoManager.currentCanCleanRam()
            }
            ramSizeView.text = TempFormatter.formatSizeValue(ramSize)
            ramSizeUnit.text = TempFormatter.formatSizeUnit(ramSize)
        }

        loadAdForPackage()
        loadApp()
    }

    private fun onCleanClick(view: View) {
        when (state) {
            State.INIT -> {
                state = State.DONE
                // Disabled at once, so a second tap during the 5 second animation cannot reach the
                // DONE branch and close the screen partway through.
                buttonClean.isEnabled = false
                cleanRunningProcess()
                startRotationAnimation()
            }
            State.DONE -> {
                onBackPressed()
            }
        }
    }

    private fun startRotationAnimation() {
        // Makes ten full turns (3600 degrees) in 5000 ms; updateRamText divides by the same 5000,
        // so changing one without the other breaks the countdown.
        val rotationAnimator = ObjectAnimator.ofFloat(findViewById<View>(R.id.boost_rotate), "rotation", 0F, 360F * 10)
        rotationAnimator.duration = 5000
        rotationAnimator.addListener(rotationEndListener)
        rotationAnimator.addUpdateListener(rotationUpdateListener)
        rotationAnimator.interpolator = AccelerateDecelerateInterpolator()
        rotationAnimator.start()
    }

    private fun animateCleanIcon(animating: Boolean) {
        val view = findViewById<View>(R.id.boost_container)
        // When animating, the container scales from 1 to 1.5; otherwise it scales back from 1.5 to
        // 1. Both axes run together over 500 ms.
        val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", if (animating) 1F else 1.5F, if (animating) 1.5F else 1F)
        val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", if (animating) 1F else 1.5F, if (animating) 1.5F else 1F)
        val animatorSet = AnimatorSet()
        animatorSet.duration = 500
        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.play(scaleXAnimator).with(scaleYAnimator)
        animatorSet.start()
    }

    private fun cleanRunningProcess() {
        // Runs in lifecycleScope and is launched without being awaited, so the rotation starts
        // without waiting for the clean to finish.
        lifecycleScope.launch {
            AppHelper.cleanRunningProcess(ThemeManager.getInstance().context)
            MemInfoManager.enabled = true
            CoroutineScopes.notifyCleaned()
            state = State.DONE
        }
    }

    private fun loadApp() {
        lifecycleScope.launch {
            val list = mutableListOf<ViewHolder>()
            // Each app becomes a 1020 row; if there are no apps, a single 1021 empty row is shown
            // instead.
            AppHelper.getAppInfo().forEach {
                list.add(ViewHolder(1020, it))
            }
            if (list.isNotEmpty()) {
                adapter.setItems(list)
            } else {
                adapter.setEmptyItem(ViewHolder(1021))
            }
        }
    }

    private fun loadAdForPackage() {
        // Picks the ad unit from the running package name; any other package returns early and no
        // ad is requested.
        val adsKey = when (packageName) {
            "com.caldazo.floating.cpu.ram.monitor" -> {
                "ca-app-pub-0000000000000000/0000000001"
            }

            "com.caldazo.captain" -> {
                "ca-app-pub-0000000000000000/0000000002"
            }

            "com.caldazo.game.booster.lite" -> {
                "ca-app-pub-0000000000000000/0000000003"
            }

            "com.caldazo.hulk" -> {
                "ca-app-pub-0000000000000000/0000000004"
            }

            "com.caldazo.stark" -> {
                "ca-app-pub-0000000000000000/0000000005"
            }

            "com.caldazo.vision" -> {
                "ca-app-pub-0000000000000000/0000000006"
            }

            "com.caldazo.floating.apps.assistive.touch" -> {
                "ca-app-pub-0000000000000000/0000000007"
            }

            else -> {
                return
            }
        }

        // Skipped when no callbacks are registered; otherwise the application's callbacks load
        // this unit.
        CoroutineScopes.getCallbacks()?.onAdRequested(adsKey)
    }

    private fun updateRamText(animation: ValueAnimator) {
        // Counts the shown size down to zero over the 5 second animation
        val ratio = max(1 - animation.currentPlayTime / 5000F, 0F)
        // For example, with ramSize 800 at 1250 ms of play time, the ratio is 1 - 0.25 = 0.75 and
        // 600 is shown; max keeps the ratio from going below 0 once play time passes 5000.
        ramSizeView.text = TempFormatter.formatSizeValue(ramSize * ratio)
        ramSizeUnit.text = TempFormatter.formatSizeUnit(ramSize * ratio)
    }

    class RamBoostAdapter : WRecyclerView.Adapter() {
        /**
         * Returns null for unknown view types. Type 1021 has no binder, so the empty row is shown
         * as the plain inflated layout.
         */
        override fun createItemHolder(parent: ViewGroup, viewType: Int): ItemViewHolder? {
            when (viewType) {
                1020 -> {
                    val view = ViewUtil.inflate(parent, R.layout.item_ram_app)
                    return ItemViewHolder(view).bind(AppItemHolder())
                }
                1021 -> {
                    val view = ViewUtil.inflate(parent, R.layout.item_ram_app_empty)
                    return ItemViewHolder(view)
                }
                1022 -> {
                    val view = ViewUtil.inflate(parent, R.layout.item_ram_size)
                    return ItemViewHolder(view).bind(RamSizeHolder())
                }
                else -> return null
            }
        }
    }

    /**
     * The data must be a Long, as the rotation end listener sets it, or the cast throws. This
     * binder hides the loading view and shows the empty hint only when the size is 0 or less.
     */
    class RamSizeHolder : ViewBinder() {
        override fun bind(model: ViewHolder) {
            containerView.find(R.id.result_container).visible()
            containerView.find(R.id.result_loading).gone()
            val ramSize = model.data as Long
            if (ramSize > 0) {
                containerView.find(R.id.result_empty_hint).visibility(View.INVISIBLE)
            } else {
                containerView.find(R.id.result_empty_hint).visible()
            }
        }
    }

    /**
     * The data must be an AppHelper.AppInfo, which loadApp puts into every 1020 row; its icon and
     * name fill the row.
     */
    class AppItemHolder : ViewBinder() {
        override fun bind(model: ViewHolder) {
            val appInfo = model.data as AppHelper.AppInfo
            containerView.find(R.id.app_icon).image(appInfo.icon)
            containerView.find(R.id.app_name).text(appInfo.name)
        }
    }
}
