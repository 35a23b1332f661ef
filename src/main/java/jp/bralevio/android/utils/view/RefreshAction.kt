/*
 * Action for the back item that restores an ActionSheet's constructor items through refreshItems.
 */
package jp.bralevio.android.utils.view

internal object RefreshAction : (ActionSheet) -> Unit {
    @Override
    override fun invoke(sheet: ActionSheet) {
        sheet.refreshItems()
    }
}
