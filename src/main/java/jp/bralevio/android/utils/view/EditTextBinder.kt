/*
 * Reads an ActionSheet's edit text as the type of value, passes it to callback, then refreshes the
 * sheet's items.
 */
package jp.bralevio.android.utils.view

internal class EditTextBinder(
    private val callback: (Any?) -> Unit,
    private val value: Any?
) : (ActionSheet) -> Unit {

    override fun invoke(owner: ActionSheet) {
        val result = owner.run {
            // Empty or unparsable text gives 0 for numbers, while "12" gives 12; other types pass
            // value through unchanged.
            when (value) {
                is String -> getEditText()?.text?.toString() ?: ""
                is Long -> (getEditText()?.text?.toString() ?: "").toLongOrNull() ?: 0
                is Int -> (getEditText()?.text?.toString() ?: "").toIntOrNull() ?: 0
                else -> value
            }
        }
        callback.invoke(result)
        owner.refreshItems()
    }
}
