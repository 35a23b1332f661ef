package com.zalvaza.himabu.idcardcheck

import com.zalvaza.himabu.account.SessionManager
import org.koin.android.ext.android.get

internal class SubmitControllerFactory(
    private val activity: IdCardCheckSubmitActivity
) : () -> IdCardCheckPresenter {

    /**
     * Builds a new presenter on every call; the school-type mode comes from the launch arguments
     * (a card without a birth date), the other parts from Koin.
     */
    override fun invoke(): IdCardCheckPresenter {
        return IdCardCheckPresenter(
            view = activity,
            prefs = activity.get(),
            idCardChecker = activity.idCardChecker,
            idCardCheckNavigator = activity.get(),
            api = activity.get(),
            userInteractor = activity.get(),
            account = activity.get<SessionManager>(),
            schoolTypeMode = activity.args.noBirthDate
        )
    }
}
