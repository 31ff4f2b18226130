/*
 * Draws one flip-card digit from four half-card views: a static top and bottom that hold the
 * resting digit, and a flip top and flip bottom that animate over them. flipTo starts a two-stage
 * animation in which the old upper half folds away to reveal the new upper half. showNextHalf then
 * unfolds the new lower half, and updateBottomIcon finally copies it into the static bottom.
 * Width, text size, seconds and color fields are set from outside and only reach the views when
 * applySizes or applyColors runs. Child views are looked up once and kept in viewCache.
 */
package com.caldazo.zone.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.caldazo.walkr.theme.ThemeCardLayout
import com.caldazo.walkr.theme.ThemeIcon

import res.ColorIds
import res.LayoutIds
import res.ViewIds

import clock.ClockTheme

class FlipGroupView(context: Context, attrs: AttributeSet?): FrameLayout(context, attrs) {

    /**
     * Same id-to-view cache as in the clock view; only views that were found are stored.
     */
    var viewCache = mutableMapOf<Int, View>()

    /**
     * Total flip time in milliseconds; each of the two halves runs for half of it, 300 ms at this
     * value.
     */
    private var animDuration: Long = 600
    var clockWidth = -1
    var textSize = "text_size_default"
    var fontColor = 0xFFFFFF
    var maskColor = 0xFFFFFF
    var showSecond = true

    /**
     * Inflation must come first so applySizes and applyColors can find the children. At this point
     * they use the field defaults until the owner sets real values.
     */
    init {
        FrameLayout.inflate(context, LayoutIds.flipGroup, this)
        applySizes()
        applyColors()
    }

    // Second half of the flip: the new lower half unfolds from 90 degrees back to flat.
    private fun showNextHalf(flipGroupView: FlipGroupView, digit: String) {
        (flipGroupView.findViewCached(ViewIds.flipTopIcon) as ThemeIcon).setImageResId((flipGroupView.findViewCached(ViewIds.staticTopIcon) as ThemeIcon).imageResId)
        (flipGroupView.findViewCached(ViewIds.flipTop) as RelativeLayout).rotationX = 0f
        (flipGroupView.findViewCached(ViewIds.flipBottom) as RelativeLayout).rotationX = 90f
        (flipGroupView.findViewCached(ViewIds.flipBottomIcon) as ThemeIcon).setImageResId(ClockTheme.bottomDigitIcons()[digit]!!)
        (flipGroupView.findViewCached(ViewIds.flipBottom) as RelativeLayout).animate().setDuration(animDuration / 2)
                .rotationX(0f).interpolator = DecelerateInterpolator()
        (flipGroupView.findViewCached(ViewIds.flipBottom) as RelativeLayout).animate().withEndAction { updateBottomIcon(flipGroupView) }.start()
    }

    /**
     * Runs after the lower half lands flat, so the static bottom now shows the new digit and the
     * flip bottom can cover it again on the next flip.
     */
    private fun updateBottomIcon(flipGroupView: FlipGroupView) {
        (flipGroupView.findViewCached(ViewIds.staticBottomIcon) as ThemeIcon).setImageResId((flipGroupView.findViewCached(ViewIds.flipBottomIcon) as ThemeIcon).imageResId)
    }

    /**
     * Lookups that find nothing are not cached and are retried on the next call.
     */
    fun findViewCached(id: Int): View? {
        if (!viewCache.contains(id)) {
            findViewById<View?>(id)?.let { viewCache[id] = it }
        }
        return viewCache[id]
    }

    // First half of the flip: the old upper half folds down to -90 degrees over the new digit.
    fun flipTo(digit: String) {
        // digit must be a key in both the top and bottom icon maps, or the !! lookups here and in
        // showNextHalf throw. Past the early return, the new top icon goes into the static top, so
        // it is revealed as the flip top folds away.
        val number = ClockTheme.topDigitIcons()
        // Compares resource ids, so calling this every second does nothing when the digit is
        // unchanged. Both moving halves pivot at flipTop's horizontal centre, right − (right −
        // left)/2, e.g. 100 − 100/2 = 50 for left 0 and right 100. Both animate() chains act on
        // the view's single ViewPropertyAnimator, so the second chain keeps the duration, −90°
        // rotation and AccelerateInterpolator set by the first and adds the end action.
        if (number[digit] == (findViewCached(ViewIds.staticTopIcon) as ThemeIcon).imageResId) {
            return
        }
        (findViewCached(ViewIds.flipTop) as RelativeLayout).clearAnimation()
        (findViewCached(ViewIds.flipBottom) as RelativeLayout).clearAnimation()
        (findViewCached(ViewIds.staticTopIcon) as ThemeIcon).setImageResId(ClockTheme.topDigitIcons()[digit]!!)
        (findViewCached(ViewIds.flipTop) as RelativeLayout).pivotY = (findViewCached(ViewIds.flipTop) as RelativeLayout).bottom.toFloat()
        (findViewCached(ViewIds.flipBottom) as RelativeLayout).pivotY = (findViewCached(ViewIds.flipTop) as RelativeLayout).top.toFloat()
        (findViewCached(ViewIds.flipTop) as RelativeLayout).pivotX = ((findViewCached(ViewIds.flipTop) as RelativeLayout).right
                -((findViewCached(ViewIds.flipTop) as RelativeLayout).right-(findViewCached(ViewIds.flipTop) as RelativeLayout).left)/2).toFloat()
        (findViewCached(ViewIds.flipBottom) as RelativeLayout).pivotX = ((findViewCached(ViewIds.flipTop) as RelativeLayout).right
                -((findViewCached(ViewIds.flipTop) as RelativeLayout).right-(findViewCached(ViewIds.flipTop) as RelativeLayout).left)/2).toFloat()
        (findViewCached(ViewIds.flipTop) as RelativeLayout).animate()
                .setDuration(animDuration / 2)
                .rotationX(-90f)
                .interpolator = AccelerateInterpolator()

        (findViewCached(ViewIds.flipTop) as RelativeLayout).animate()
                .withEndAction { showNextHalf(this, digit) }
                .start()
    }

    /**
     * Icons get the font color on a mask-color background, so each half blends with the card's
     * fixed mask color; the middle line and both hinges share the flipLine resource color.
     */
    fun applyColors() {
        (findViewCached(ViewIds.flipTopIcon) as ThemeIcon).setColor(fontColor)
        (findViewCached(ViewIds.flipBottomIcon) as ThemeIcon).setColor(fontColor)
        (findViewCached(ViewIds.staticTopIcon) as ThemeIcon).setColor(fontColor)
        (findViewCached(ViewIds.staticBottomIcon) as ThemeIcon).setColor(fontColor)

        (findViewCached(ViewIds.flipCard) as ThemeCardLayout).fixedColor = maskColor

        val shadow = resources.getColor(ColorIds.flipLine)
        findViewCached(ViewIds.middleLine)!!.setBackgroundColor(shadow)
        findViewCached(ViewIds.hingeStart)!!.setBackgroundColor(shadow)
        findViewCached(ViewIds.hingeEnd)!!.setBackgroundColor(shadow)

        (findViewCached(ViewIds.flipTopIcon) as ThemeIcon).setBackgroundColor(maskColor)
        (findViewCached(ViewIds.flipBottomIcon) as ThemeIcon).setBackgroundColor(maskColor)
        (findViewCached(ViewIds.staticTopIcon) as ThemeIcon).setBackgroundColor(maskColor)
        (findViewCached(ViewIds.staticBottomIcon) as ThemeIcon).setBackgroundColor(maskColor)
    }

    /**
     * Each half is half the card height, e.g. a card height of 120 gives 60 px halves. Shadow
     * radius, padding and corner radius come from the card width with integer division: a width of
     * 90 gives a shadow of 15, padding of 15 on every side and a corner of 20.
     */
    fun applySizes() {
        val shadowMargin = (ClockTheme.calcCardHeight(clockWidth, textSize, showSecond) / 2).toInt()
        val cardWidth =  ClockTheme.calcCardWidth(clockWidth, textSize, showSecond).toInt()
        val iconWidth =ClockTheme.calcIconWidth(clockWidth, textSize, showSecond).toInt()
        val iconHeight = ClockTheme.calcIconHeight(clockWidth, textSize, showSecond).toInt()
        (findViewCached(ViewIds.flipCard) as ThemeCardLayout).shadowRadius = cardWidth/6

        (findViewCached(ViewIds.flipCard) as ThemeCardLayout).cornerRadius = cardWidth*2/9

        (findViewCached(ViewIds.flipContent) as RelativeLayout).setPadding(cardWidth/6, cardWidth/6, cardWidth/6, cardWidth/6)

        // Hinges scale with the line thickness: a lineSize of 3 gives a 3 px middle line and
        // hinges 6 px wide and 24 px tall.
        val lineSize = ClockTheme.calcLineSize(clockWidth, textSize, showSecond).toInt()
        findViewCached(ViewIds.middleLine)!!.layoutParams.let {
            it.height = lineSize
            findViewCached(ViewIds.middleLine)!!.layoutParams = it
        }
        findViewCached(ViewIds.hingeStart)!!.layoutParams.let {
            it.width = lineSize * 2
            it.height = lineSize * 8
            findViewCached(ViewIds.hingeStart)!!.layoutParams = it
        }
        findViewCached(ViewIds.hingeEnd)!!.layoutParams.let {
            it.width = lineSize * 2
            it.height = lineSize * 8
            findViewCached(ViewIds.hingeEnd)!!.layoutParams = it
        }

        (findViewCached(ViewIds.flipTop) as RelativeLayout).layoutParams.let {
            // All four half-card containers share one size, so the flip halves lie exactly over
            // the static halves they cover.
            it.width = cardWidth
            it.height = shadowMargin
            (findViewCached(ViewIds.flipTop) as RelativeLayout).layoutParams = it
        }
        (findViewCached(ViewIds.flipBottom) as RelativeLayout).layoutParams.let {
            it.width = cardWidth
            it.height = shadowMargin
            (findViewCached(ViewIds.flipBottom) as RelativeLayout).layoutParams = it
        }
        (findViewCached(ViewIds.staticTop) as RelativeLayout).layoutParams.let {
            it.width = cardWidth
            it.height = shadowMargin
            (findViewCached(ViewIds.staticTop) as RelativeLayout).layoutParams = it
        }
        (findViewCached(ViewIds.staticBottom) as RelativeLayout).layoutParams.let {
            it.width = cardWidth
            it.height = shadowMargin
            (findViewCached(ViewIds.staticBottom) as RelativeLayout).layoutParams = it
        }

        (findViewCached(ViewIds.flipTopIcon) as ThemeIcon).layoutParams.let {
            // The four icons are sized alike, so an image copied from one half to another keeps
            // its size.
            it.width = iconWidth
            it.height = iconHeight
            (findViewCached(ViewIds.flipTopIcon) as ThemeIcon).layoutParams = it
        }
        (findViewCached(ViewIds.flipBottomIcon) as ThemeIcon).layoutParams.let {
            it.width = iconWidth
            it.height = iconHeight
            (findViewCached(ViewIds.flipBottomIcon) as ThemeIcon).layoutParams = it
        }
        (findViewCached(ViewIds.staticTopIcon) as ThemeIcon).layoutParams.let {
            it.width = iconWidth
            it.height = iconHeight
            (findViewCached(ViewIds.staticTopIcon) as ThemeIcon).layoutParams = it
        }
        (findViewCached(ViewIds.staticBottomIcon) as ThemeIcon).layoutParams.let {
            it.width = iconWidth
            it.height = iconHeight
            (findViewCached(ViewIds.staticBottomIcon) as ThemeIcon).layoutParams = it
        }
    }

}
