package com.zalvaza.himabu.idcardcheck

import com.zalvaza.himabu.account.SessionManager
import org.koin.android.ext.android.get

internal class SubmitControllerFactory(
    private val activity: IdCardCheckSubmitActivity
) : () -> IdCardCheckPresenter {

    /**
     * Builds a new presenter on every call; the checking flag comes from the launch arguments, the
     * session manager from Koin.
     */
    override fun invoke(): IdCardCheckPresenter {
        return IdCardCheckPresenter(
            context = activity,
            prefs = activity.session,
            idCardChecker = activity.idCardChecker,
            presenter = activity.presenter,
            api = activity.himabuClient.api,
            users = activity.himabuClient.users,
            sessionManager = activity.get<SessionManager>(),
            checking = activity.args.isChecking()
        )
    }
}
