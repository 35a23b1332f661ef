package com.zalvaza.himabu

import com.zalvaza.himabu.idcardcheck.IdCardCheckManager
import jp.bralevio.android.utils.view.ActionSheet
import org.koin.android.ext.android.get

/**
 * The "IdCardCheckGuide" row of MenuItemsBuilder: opens the id-card check guide as the app's own entries do
 * (IdCardCheckManager.launchGuide); the sheet is unused.
 */
internal class ColorTestMenuItem(private val owner: MenuItemsBuilder) : (ActionSheet) -> Unit {
    override fun invoke(sheet: ActionSheet) {
        val activity = MainMenuController.getActivity(owner.controller)
        activity.get<IdCardCheckManager>().launchGuide(activity)
    }
}
