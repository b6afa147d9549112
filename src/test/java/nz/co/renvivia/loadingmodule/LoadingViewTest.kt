/*
 * Exercises the loading overlay that ExampleActivity gets through LoadingView, under Robolectric.
 * Each test calls the activity's display or hide methods through run, which then lets queued
 * main-thread work finish before anything is checked. The checks read the content frame directly.
 * The activity's own layout stays at index 0, and the overlay is expected as a second child. While
 * the overlay shows, that layout's children should be faded to 0 and disabled.
 */
package nz.co.renvivia.loadingmodule

import android.graphics.Color
import android.os.Looper
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import java.time.Duration
import nz.co.renvivia.loadingmodule.example.ExampleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoadingViewTest {

    /**
     * JUnit makes a new test-class instance per test, so each test starts from a freshly created
     * activity with no overlay.
     */
    private val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()

    private val content: ViewGroup = activity.findViewById(android.R.id.content)

    /**
     * After the action, the main looper is advanced one second, so posted work due within that
     * time (such as fades) has run before the asserts.
     */
    private fun run(call: () -> Unit) {
        call()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun assertChildren(alpha: Float, enabled: Boolean) {
        // Index 0 is the LinearLayout that ExampleActivity sets as its content, not the overlay.
        val layout = content.getChildAt(0) as ViewGroup
        (0 until layout.childCount).map { layout.getChildAt(it) }.forEach {
            assertEquals(alpha, it.alpha)
            assertEquals(enabled, it.isEnabled)
        }
    }

    private fun overlay() = content.findViewById<ViewGroup>(R.id.loadingViewContainer)

    private fun message() = content.findViewById<TextView>(R.id.loadingViewMessage).text.toString()

    private fun barColour() =
        content.findViewById<ProgressBar>(R.id.loadingViewProgressBar).indeterminateTintList!!.defaultColor

    @Test
    fun displayLoadingFadesContentAndAddsOverlay() {
        run { activity.displayLoading() }

        assertChildren(0f, false)
        assertEquals(2, content.childCount)
        assertEquals(1f, overlay().alpha)
        // With no string given, the message view is expected to hold empty text.
        assertEquals("", message())
    }

    @Test
    fun displayLoadingWithMessageShowsTheString() {
        run { activity.displayLoadingWithMessage(android.R.string.ok) }

        assertChildren(0f, false)
        assertEquals(2, content.childCount)
        assertEquals(activity.getString(android.R.string.ok), message())
    }

    @Test
    fun hideLoadingRemovesOverlayAndRestoresContent() {
        // Hiding when nothing is shown is expected to be harmless: one child, content untouched.
        run { activity.hideLoading() }
        assertEquals(1, content.childCount)
        assertChildren(1f, true)

        run { activity.displayLoading() }
        run { activity.hideLoading() }
        assertNull(overlay())
        assertChildren(1f, true)
    }

    @Test
    fun progressBarTakesConfiguredColourOrWhite() {
        run { activity.displayLoading() }
        assertEquals(Color.WHITE, barColour())

        // The colour resource given here is expected to apply from the next display onward.
        activity.configureWithLoadingContext(activity, android.R.color.holo_red_dark)
        run { activity.displayLoading() }
        assertEquals(activity.getColor(android.R.color.holo_red_dark), barColour())
    }

    @Test
    fun overlayShowsOnceAtFullAlphaWhenDisplayedAgain() {
        run { activity.hideLoading() }
        run { activity.displayLoading() }
        assertEquals(1f, overlay().alpha)

        run { activity.displayLoadingWithMessage(android.R.string.ok) }
        // A second display while one is showing must not stack overlays; the count stays at 2, but
        // the message updates.
        assertEquals(2, content.childCount)
        assertEquals(activity.getString(android.R.string.ok), message())

        run { activity.hideLoading() }
        run { activity.displayLoading() }
        assertEquals(2, content.childCount)
        assertEquals(1f, overlay().alpha)
        // A fresh display after hiding resets the message left by the earlier call to empty.
        assertEquals("", message())
    }
}
