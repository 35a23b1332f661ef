/*
 * Runs a no-argument lambda on each click, ignoring which view was clicked.
 */
package jp.bralevio.android.utils.view

import android.view.View

internal class FunctionClickListener(private val action: () -> Unit)
    : View.OnClickListener {

    override fun onClick(v: View) = action()

}
