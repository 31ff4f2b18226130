/*
 * The launcher activity, themed through ThemeActivity, puts FloatingSimpleFragment over the whole
 * content area.
 */
package com.caldazo.atom

import android.os.Bundle
import com.caldazo.avengers.floating.FloatingSimpleFragment
import com.caldazo.walkr.base.ThemeActivity

/**
 * The launcher: shows the list of floating windows.
 */
class MainActivity : ThemeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity gets its fragment back from the fragment manager, so adding one
        // again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, FloatingSimpleFragment()).commit()
        }
    }
}
