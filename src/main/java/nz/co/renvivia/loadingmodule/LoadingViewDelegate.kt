/*
 * Implements the loading overlay. configureWithLoadingContext stores the activity and the spinner
 * colour. displayLoading and displayLoadingWithMessage fade the children of the content's first
 * child to transparent and disable them, then attach one lazily inflated overlay to the activity
 * content and fade its container in. hideLoading fades the overlay, detaches it, and restores the
 * children's alpha and enabled state. Every view is resolved lazily on first use, so
 * configureWithLoadingContext must be called before any other method.
 */
package nz.co.renvivia.loadingmodule

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

@SuppressLint("InflateParams")
internal class LoadingViewDelegate : LoadingView {

    companion object {

        private val TAG = LoadingViewDelegate::class.java.simpleName

        /**
         * Spinner tint used when no colour resource was configured.
         */
        const val DEFAULT_COLOUR = Color.WHITE
    }

    /**
     * The value -1 means no colour resource was given; any other value is read as a colour
     * resource id in displayMessage.
     */
    private var defaultColour: Int = DEFAULT_COLOUR

    /**
     * Set only by configureWithLoadingContext; reading it earlier, directly or through the lazy
     * views, throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity

    // First child of the activity's content frame
    private val rootView: ViewGroup by lazy {
        // The cast throws ClassCastException if the content frame's first child is not a
        // ViewGroup.
        activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
    }

    /**
     * Captured on the first display or hide and never refreshed, so children added to rootView
     * later are neither faded nor disabled.
     */
    private val childViews: List<View?> by lazy {
        listOf<View?>().toMutableList().apply {
            (0..rootView.childCount).map {
                // getChildAt returns null for an index past the last child;
                // animateChildViewsWithValue skips null entries.
                add(rootView.getChildAt(it))
            }
        }.toList()
    }

    private val loadingView: View by lazy {
        // Inflated without a parent; displayMessage supplies layout params when it attaches the
        // view with matchParentParams.
        activity.layoutInflater.inflate(R.layout.item_loading_view_with_message, null)
    }

    private val loadingViewContainer: RelativeLayout by lazy {
        loadingView.findViewById<RelativeLayout>(R.id.loadingViewContainer)
    }

    private val loadingViewProgressBar: ProgressBar by lazy {
        loadingView.findViewById<ProgressBar>(R.id.loadingViewProgressBar)
    }

    private val loadingViewMessage: TextView by lazy {
        loadingView.findViewById<TextView>(R.id.loadingViewMessage)
    }

    private val matchParentParams by lazy {
        RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
    }

    // ----------------------------------------------------------------------------------------------------------------

    // region Public API methods

    override fun configureWithLoadingContext(
        activity: Activity,
        defaultColour: Int
    ) {
        this.activity = activity

        this.defaultColour = defaultColour
    }

    override fun displayLoading() {
        animateChildViewsWithValue(Animation.Alpha.INVISIBLE.value)

        // Null clears any text left over from an earlier message.
        displayMessage(null)
    }

    override fun displayLoadingWithMessage(messageId: Int) {
        animateChildViewsWithValue(Animation.Alpha.INVISIBLE.value)

        activity.getString(messageId).also { message ->

            displayMessage(message)
        }
    }

    override fun hideLoading() {
        loadingView.also {
            it.animate().alpha(Animation.Alpha.INVISIBLE.value)
        }.also {

            Log.d(TAG, "loading view = $loadingView")
            Log.d(TAG, "loading view parent = ${loadingView.parent}")

            // The view is removed only when attached, so calling hideLoading before any display,
            // or twice, leaves the hierarchy unchanged.
            loadingView.parent?.also {
                (loadingView.parent as ViewGroup).removeView(loadingView)
            }
        }

        // Brings the content children back to full alpha and enables them again.
        animateChildViewsWithValue(Animation.Alpha.VISIBLE.value)
    }

    // endregion Public API methods

    // ----------------------------------------------------------------------------------------------------------------

    // region Utility methods

    private fun displayMessage(message: String?) {

        loadingViewMessage.also {
            it.text = message
        }

        // Example: a defaultColour of -1 tints the spinner white, while a colour resource id is
        // resolved through activity.getColor.
        loadingViewProgressBar.indeterminateTintList = ColorStateList.valueOf(
            if (defaultColour == -1) DEFAULT_COLOUR else activity.getColor(defaultColour)
        )

        // The same inflated view is reused: it is added only when it is not attached yet.
        loadingView.parent ?: activity.addContentView(loadingView, matchParentParams)

        loadingViewContainer.apply {
            // This fade, queued after any fade left pending by a hide, and its start action bring
            // the container back to full alpha and visibility.
            animate().alpha(Animation.Alpha.VISIBLE.value).withStartAction {
                loadingViewContainer.also {
                    it.alpha = Animation.Alpha.VISIBLE.value
                    it.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun animateChildViewsWithValue(animationValue: Float = Animation.Alpha.INVISIBLE.value) {

        childViews.forEach { view ->

            view?.also {

                // Only exact 0f or 1f change isEnabled; another value such as ALPHA_DIM still
                // fades the views but leaves their enabled state as it is.
                when (animationValue) {
                    Animation.Alpha.INVISIBLE.value -> {
                        view.isEnabled = false
                    }
                    Animation.Alpha.VISIBLE.value -> {
                        view.isEnabled = true
                    }
                }

                view.animate()?.alpha(animationValue)
            }
        }
    }

    // endregion Utility methods

}
