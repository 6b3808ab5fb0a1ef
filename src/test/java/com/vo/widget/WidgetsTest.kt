/*
 * Robolectric tests that draw the progress ring and the scan view onto a RecordingCanvas and
 * compare the text lines it records with expected lists. Each line gives shape, size and paint.
 * Before drawing, each view is measured and laid out at an exact square size. The progress test
 * also checks the finish callback. The scan test checks that the sweep animator stops and restarts
 * as the view leaves and rejoins a window.
 */
package com.vo.widget

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.*
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.solmemex.browser.R
import de.solmemex.browser.vo.updata.ScanView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers

/** Keeps what a view drew, with the paint as it was at each call. */
class RecordingCanvas : Canvas() {
    /**
     * Filled in draw order; a rotate entry marks where the canvas turns between shapes.
     */
    val ops = mutableListOf<String>()
    /**
     * Color is lowercase hex without leading zeros, so 0x33ffff00 prints as 33ffff00, and stroke
     * width is truncated to an int.
     */
    private fun Paint.s() = "$style ${strokeWidth.toInt()} ${Integer.toHexString(color)}${if (shader != null) " shader" else ""}"
    override fun drawCircle(cx: Float, cy: Float, r: Float, p: Paint) { ops += "circle ${r.toInt()} ${p.s()}" }
    override fun drawArc(o: RectF, start: Float, sweep: Float, c: Boolean, p: Paint) { ops += "arc ${start.toInt()} ${sweep.toInt()} ${p.s()}" }
    override fun drawText(t: String, x: Float, y: Float, p: Paint) { ops += "text $t" }
    /**
     * Records only the destination rectangle, so a test can see that an icon was drawn without
     * comparing bitmaps.
     */
    override fun drawBitmap(b: Bitmap, src: Rect?, dst: Rect, p: Paint?) { ops += "icon $dst" }
    override fun rotate(degrees: Float) { ops += "rotate" }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetsTest { // at mdpi: 1dp = 1px
    private val context = RuntimeEnvironment.getApplication()

    private fun draw(v: View, size: Int): List<String> {
        val spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
        // EXACTLY specs force the view to size by size, whatever size it would pick itself.
        v.measure(spec, spec); v.layout(0, 0, size, size)
        return RecordingCanvas().also { v.draw(it) }.ops
    }

    @Test
    fun upgradeBarRingPercentSuccessAndCallback() {
        val bar = LayoutInflater.from(context).inflate(R.layout.dialog_upgrade_progress, null)
            .findViewById<UpgradeProgressBar>(R.id.upgrade_progress_bar)!!
        var finished = 0
        bar.setFinishCallback { finished++ }
        bar.setMaxProgress(200f)
        // 50 of 200 is a quarter: a 90-degree arc starting at -90 and the text 25.00%. In a 160
        // view the ring radius is 74, which is 6 inside the 80 half-width.
        bar.setCurrentProgress(50f)
        // layout: 160dp, outer_size 2dp, progress_size 6dp
        assertEquals(listOf("circle 74 STROKE 2 ffff0000", "circle 74 FILL 2 ffffffff", "arc -90 90 STROKE 6 ffffff00", "text 25.00%"),
            draw(bar, 160))
        // Still unfinished at a quarter.
        assertEquals(0, finished)
        bar.setCurrentProgress(200f)
        // Reaching the maximum fires the callback exactly once.
        assertEquals(1, finished)
        // Once complete, the drawing switches to two filled circles, the outer one at the full 80
        // radius with alpha 0x33, and draws no arc or text.
        assertEquals(listOf("circle 80 FILL 2 33ffff00", "circle 74 FILL 2 ffffff00"), draw(bar, 160))
        // made in code, without attributes: the ring stays inside the view
        assertTrue(draw(UpgradeProgressBar(context), 100).first().startsWith("circle 40 STROKE 10"))
    }

    @Test
    fun scanViewSweepsFromItsAttributesAndShowsItsIconWhenIdle() {
        // Sizes are given in px, so the expected radii do not depend on density.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.outer_size, "4px").addAttribute(R.attr.outer_color, "#ff00ff00")
            .addAttribute(R.attr.inner_outer_margin, "10px").addAttribute(R.attr.is_Scanning, "true")
            .addAttribute(R.attr.shader_start_color, "#ff0000ff").addAttribute(R.attr.shader_end_color, "#ffff0000")
            .build()
        val scan = ScanView(context, attrs)
        // Idling 260 ms lets the scanning animator run, so the drawing includes the rotated,
        // shaded sweep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(260)) // the sweep turns
        // In a 200 view the outer ring is 96, that is 100 minus the 4 px stroke, and the sweep is
        // 86, that is 96 minus the 10 px margin.
        assertEquals(listOf("circle 43 FILL 4 1e00ff00", "circle 10 FILL 4 ffffffff", "circle 96 STROKE 4 ff00ff00",
            "rotate", "circle 86 FILL 4 ff000000 shader"), draw(scan, 200))
        // Built without attributes, so defaults apply and the idle icon is drawn last.
        val ops = draw(ScanView(context), 200)
        assertEquals(listOf("circle 79 FILL 1 ffcccccc", "circle 99 STROKE 1 ffff0000"), ops.take(2))
        assertTrue(ops.last(), ops.last().startsWith("icon Rect("))
        // the endless sweep stops when the view leaves its window and runs again when it is back
        val window = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Read by reflection, so renaming mValueAnimator breaks this test.
        val sweep = ReflectionHelpers.getField<ValueAnimator>(scan, "mValueAnimator")
        window.setContentView(scan)
        (scan.parent as ViewGroup).removeView(scan)
        assertFalse(sweep.isStarted)
        // The same instance, now without a parent, is attached again, and its animator must
        // restart.
        window.setContentView(scan)
        assertTrue(sweep.isStarted)
    }
}
