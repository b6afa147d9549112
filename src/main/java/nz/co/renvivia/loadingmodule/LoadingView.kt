package nz.co.renvivia.loadingmodule

import android.app.Activity
import androidx.annotation.ColorRes
import androidx.annotation.StringRes

interface LoadingView {

    /**
     * Must be called before any display or hide method; -1 stands for no colour given.
     */
    fun configureWithLoadingContext(activity: Activity, @ColorRes defaultColour: Int = -1)

    fun displayLoading()

    fun displayLoadingWithMessage(@StringRes messageId: Int)

    fun hideLoading()
}

/**
 * Creates the overlay, for instance `class MyActivity : Activity(), LoadingView by LoadingView()`.
 */
fun LoadingView(): LoadingView = LoadingViewDelegate()
