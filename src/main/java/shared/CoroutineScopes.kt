package shared

import android.content.Context
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.util.AdCallbacks
import com.caldazo.walkr.util.ViewUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * What the cards and screens share: the main-thread scope, the app's context, the card sizes
 * and the ad callbacks.
 */
object CoroutineScopes {
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var callbacks: AdCallbacks? = null

    /**
     * Degrees Celsius are multiplied by this when Fahrenheit is asked for.
     */
    fun temperatureFactor() = 1.8f

    fun scope() = mainScope

    fun context(): Context = ThemeManager.getInstance().context

    /**
     * Size type 0 is a small card, any other a large one.
     */
    fun cardWidth(context: Context, sizeType: Int) = ViewUtil.dpToPx(if (sizeType == 0) 120f else 160f, context)

    fun cardHeight(context: Context, sizeType: Int) = ViewUtil.dpToPx(if (sizeType == 0) 72f else 120f, context)

    fun addCallbacks(callbacks: AdCallbacks) {
        this.callbacks = callbacks
    }

    fun getCallbacks() = callbacks

    /**
     * Reads the RAM figures again after a clean and tells their listeners.
     */
    suspend fun notifyCleaned() = MemInfoManager.onTick()
}
