/*
 * Supplies the fixed "back" title for ActionSheet's back item.
 */
package jp.bralevio.android.utils.view

internal object BackLabel : () -> String {

    @Override
    override fun invoke(): String = "back"
}
