/*
 * Exercises shared helpers under Robolectric: unit conversions, coroutine launch and timeout
 * helpers, navigation results, system-service extensions, dialog option objects and the base
 * fragment classes. The small fragments at the top are subclasses whose counters and hooks show
 * which base-class callbacks ran and how often. Main-looper time only moves when idle is called,
 * so each step that posts work is followed by an idle before its effect is asserted.
 */
package com.zaltafen.smoke.devkit.utils

import android.app.Dialog
import android.os.Bundle
import android.os.Looper
import android.view.*
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import com.google.android.material.button.MaterialButton
import com.kingja.loadsir.core.LoadService
import com.vo.base.BaseFragment
import com.vo.base.BaseNavigationFragment
import com.vo.base.BaseViewModel
import com.zaltafen.smoke.devkit.utils.exception_utils.*
import de.solmemex.browser.R
import de.solmemex.browser.databinding.HostFragmentBinding
import io.github.zenroria.lottie_dialog.model.LottieDialogButton
import io.github.zenroria.lottie_dialog.model.LottieDialogCancelOption
import io.github.zenroria.zpack.extension.*
import java.net.ConnectException
import java.time.Duration
import kotlin.coroutines.resume
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * Top-level and never cleared, so it collects every value ResultUser receives across the whole
 * run.
 */
val navResults = mutableListOf<Int>()

open class Blank : BaseNavigationFragment() {
    // The ones digit counts initView calls and the tens digit counts initData calls, so 11 means
    // each ran exactly once.
    var inits = 0
    override fun onCreateView(i: LayoutInflater, c: ViewGroup?, s: Bundle?): View? {
        // Setting lastView before the base call gives the base class a view to hand back, and
        // keeping the first one lets a detach and reattach reuse it.
        if (lastView == null) lastView = FrameLayout(i.context)
        return super.onCreateView(i, c, s)
    }
    override fun initView(view: View) { inits++ }
    override fun initData() { inits += 10 }
}

/**
 * Passes its layout to the base constructor instead of building a view itself.
 */
class Laid : BaseNavigationFragment(R.layout.host_fragment) {
    var inits = 0
    override fun initView(view: View) { inits++ }
    override fun initData() { inits += 10 }
}

class ResultUser : Blank() {
    override fun onViewCreated(view: View, s: Bundle?) {
        super.onViewCreated(view, s)
        // Listens on destination 1 for the key "picked" and appends each delivered value to
        // navResults.
        getNavigationResult<Int>(1, "picked") { navResults += it }
    }
}

class HostPage : BaseFragment<HostFragmentBinding, BaseViewModel>() {
    override fun initContentView() = R.layout.host_fragment
    override val VM = BaseViewModel()
}

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    /**
     * With the default 0 ms this only runs tasks already due; larger values move virtual time
     * forward so delayed work fires.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * xhdpi gives density 2 with a font scale of 1, so dp and sp convert the same way.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    fun viewUtilsConvertAtDensityTwo() {
        val c = RuntimeEnvironment.getApplication()
        // 10 dp or sp becomes 20 px; 31 px becomes 15.5, and the expected 16 shows the conversion
        // rounds half up. dip2px yields a Float while the other three yield Ints.
        assertEquals(listOf(20f, 16, 16, 20), listOf(ViewUtils.dip2px(c, 10f), ViewUtils.px2dip(c, 31f),
            ViewUtils.px2sp(c, 31f), ViewUtils.sp2px(c, 10f)))
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun launcherLogsFailuresTimeoutsAndNavigationResult() {
        // The thrown ConnectException must be caught by launcher and logged under the KLog tag
        // with its message; join waits for that.
        runBlocking { GlobalScope.launcher { throw ConnectException("refused") }.join() }
        assertTrue(ShadowLog.getLogsForTag("KLog").any { it.msg == "错误:refused" })
        assertEquals(5, runBlocking { suspendCoroutineWithTimeout<Int>(1000) { it.resume(5) } })
        // The block never resumes, so after 50 ms the helper gives null instead of hanging.
        assertNull(runBlocking { suspendCoroutineWithTimeout<Int>(50) { } })
        val live = MutableLiveData(1)
        val main = CoroutineScope(Dispatchers.Main)
        // Started on Main so the observer is registered on the main looper; the initial value 1
        // already fails the predicate.
        val got = main.async { suspendCoroutineObserverWithTimeout(1000, live) { it >= 3 } }
        // The first idle lets the coroutine subscribe before values are set; 1 and 2 fail the
        // predicate, so the coroutine stays active.
        idle(); live.value = 1; live.value = 2; idle()
        assertTrue(got.isActive)
        live.value = 3; idle()
        assertEquals(3, got.getCompleted())
        // After a match the helper removes its own observer.
        assertFalse(live.hasObservers())

        val host = NavHostFragment()
        activity().supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val nav = host.navController
        // ResultUser at destination 1 is the start; Blank at 2 is the screen that sets the result.
        nav.graph = nav.createGraph(startDestination = 1) { fragment<ResultUser>(1); fragment<Blank>(2) }
        idle(); nav.navigate(2); idle()
        (host.childFragmentManager.primaryNavigationFragment as Blank).setNavigationResult("picked", 7)
        // Popping back to destination 1 delivers the value 7 to ResultUser's listener.
        nav.popBackStack(); idle()
        assertEquals(listOf(7), navResults)
        // The key is gone from the saved state once delivered, so the value is not delivered a
        // second time.
        assertFalse(nav.currentBackStackEntry!!.savedStateHandle.contains("picked"))
    }

    @Test
    fun zpackExtensionsAndLottieOptionsOnADialog() {
        val a = activity()
        // isConnected yields a nullable Boolean: true with the default network, null once no
        // network is active.
        assertEquals(true, a.isConnected())
        shadowOf(a.connectivityManager).setActiveNetworkInfo(null)
        assertNull(a.isConnected())
        a.wifiManager.setWifiEnabled(false)
        shadowOf(a.keyGuardManager).setIsDeviceLocked(true)
        assertEquals(false to true, a.isWifiEnabled to a.isDeviceLocked())
        // At the default density of 1 this expects 56 px.
        assertEquals((56 * a.resources.displayMetrics.density).toInt(), a.actionBarHeight)
        a.window.adjustKeyboard(true)
        assertEquals(SOFT_INPUT_STATE_VISIBLE or SOFT_INPUT_ADJUST_RESIZE, a.window.attributes.softInputMode)

        val dialog = Dialog(a).apply { show() }
        // The option object is called as a function on the dialog and applies both cancel flags to
        // it.
        LottieDialogCancelOption(onBackPressed = false, onTouchOutside = false)(dialog)
        assertEquals(false to false, shadowOf(dialog).isCancelable to shadowOf(dialog).isCancelableOnTouchOutside)
        val button = MaterialButton(ContextThemeWrapper(a, com.google.android.material.R.style.Theme_MaterialComponents))
        button.visibility = View.GONE
        var clicks = 0
        // Found through reflection by its name prefix and called with the dialog, the button and a
        // main scope; it must set the text and make the hidden button visible.
        LottieDialogButton(text = "Retry", actionDelay = 300, onClickListener = { clicks++ }).let { b -> // invoke is internal
            b.javaClass.methods.single { it.name.startsWith("invoke") }(b, dialog, button, CoroutineScope(Dispatchers.Main)) }
        assertEquals("Retry" to View.VISIBLE, button.text.toString() to button.visibility)
        idle(1000) // single clicks count from 500 ms on
        // The second click falls inside the guard window after the first and is dropped.
        button.performClick(); button.performClick()
        // The dialog closes at once, but the listener waits for the 300 ms actionDelay.
        assertEquals(false to 0, dialog.isShowing to clicks)
        // 400 ms passes the 300 ms delay, so the one accepted click has now run.
        idle(400)
        assertEquals(1, clicks)
    }

    @Test
    fun baseFragmentsForASubclass() {
        val fm = activity().supportFragmentManager
        fun add(f: Fragment) = fm.beginTransaction().add(android.R.id.content, f).commitNow()
        // With no load service the fragment's view is its binding root.
        val page = HostPage().also(::add)
        assertSame(page.binding.root, page.view)
        // A load service set before adding makes the fragment's view the service's load layout
        // instead of the binding root.
        val wrapped = HostPage().apply { VM.loadService = LoadService<Any>(FrameLayout(page.requireContext())) }.also(::add)
        assertSame(wrapped.VM.loadService!!.loadLayout, wrapped.view)
        val kept = Blank().also(::add)
        val first = kept.view
        // Detach tears down the fragment's view and attach asks for a new one, yet the same
        // instance returns because lastView is kept.
        fm.beginTransaction().detach(kept).commitNow()
        fm.beginTransaction().attach(kept).commitNow()
        assertSame(first, kept.view)
        // Still 11: the reattach ran neither initView nor initData again.
        assertEquals(11, kept.inits)
        val laid = Laid().also(::add) // its view from the layout it is built with
        // The tag is the root tag data binding gives host_fragment, showing the view came from
        // that layout.
        assertEquals(11 to "layout/host_fragment_0", laid.inits to laid.view?.tag)
    }
}
