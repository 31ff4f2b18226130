package core

import com.caldazo.walkr.util.PrefsUtil
import com.caldazo.walkr.view.FloatingView

/**
 * Each floating's saved window position and move direction, under its key.
 */
object Config {
    fun getMoveDirection(key: String) = PrefsUtil.getInt("${key}_move_direction", FloatingView.MOVE_ANY)

    fun getPositionX(key: String) = PrefsUtil.getInt("${key}_x", 0)

    fun getPositionY(key: String) = PrefsUtil.getInt("${key}_y", 0)

    fun savePosition(key: String, x: Int, y: Int) {
        PrefsUtil.putInt("${key}_x", x)
        PrefsUtil.putInt("${key}_y", y)
    }
}
