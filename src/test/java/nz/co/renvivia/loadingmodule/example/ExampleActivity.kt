/*
 * A minimal activity that takes the LoadingView methods by Kotlin delegation to a new LoadingView
 * object. It builds a two-view layout whose button shows the overlay with a message, then
 * configures the loading context.
 */
package nz.co.renvivia.loadingmodule.example

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import nz.co.renvivia.loadingmodule.LoadingView

class ExampleActivity : Activity(), LoadingView by LoadingView() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            addView(TextView(context).apply { text = "Example" })
            addView(Button(context).apply {
                text = "Load"
                setOnClickListener { displayLoadingWithMessage(android.R.string.ok) }
            })
        })
        // This call passes no colour, which the test expects to give a white bar.
        configureWithLoadingContext(this)
    }
}
