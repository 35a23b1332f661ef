/*
 * Registers the app's Koin bindings by appending one BeanDefinition per bound class to the
 * ModuleDefinition it is handed. Each definition pairs a class with a builder function. Most
 * builders are provider objects constructed with the module, and two are inline lambdas that pull
 * their constructor arguments from module.koinContext.instanceRegistry. invoke only stores these
 * builders and calls none of them, so a definition may depend on classes registered later in the
 * list. Every class a builder resolves must still be registered, here or elsewhere, before the
 * first request for it. Every binding is Single except ActivitySource and ProgressDialogManager,
 * which are Factory.
 */
package com.zalvaza.himabu

import android.app.Application
import android.content.Context
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.alarm.NNAlarmManager
import com.zalvaza.himabu.api.HimabuClient
import com.zalvaza.himabu.chat.sticker.StickerDownloadManager
import com.zalvaza.himabu.chat.ChatGate
import com.zalvaza.himabu.base.DarkModeManager
import com.zalvaza.himabu.enumswitch.SnsShare
import com.zalvaza.himabu.fcm.PushNotifier
import com.zalvaza.himabu.idcardcheck.IdCardCheckManager
import com.zalvaza.himabu.main.AppUpdateManager
import com.zalvaza.himabu.notification.activity.ActivitySource
import com.zalvaza.himabu.penalty.BanState
import com.zalvaza.himabu.postmanagement.PostComposer
import com.zalvaza.himabu.profile.UserFollowManager
import com.zalvaza.himabu.repository.ApplicationConfigLoader
import com.zalvaza.himabu.repository.BanWordRepository
import com.zalvaza.himabu.report.ReportSender
import com.zalvaza.himabu.search.ProfileForm
import com.zalvaza.himabu.util.FeatureFlags
import com.zalvaza.himabu.util.SoundPlayer
import com.zalvaza.himabu.video.FfmpegProcessor
import com.zalvaza.himabu.video.VideoPlayback
import com.zalvaza.himabu.webrtc.CallManager
import com.zalvaza.himabu.youtube.YoutubeRepository

/**
 * Implements the function type (ModuleDefinition) -> Unit, so the object itself can be passed
 * where a Koin module body is expected, and it keeps no state between calls.
 */
object AppModuleDefinition : (org.koin.dsl.context.ModuleDefinition) -> Unit {
    /**
     * Appends to module.definitions in source order and never clears the list, so calling this
     * twice on one module adds every definition a second time.
     */
    override fun invoke(module: org.koin.dsl.context.ModuleDefinition) {
        val darkModeManagerFactory = DarkModeManagerFactory(module)
        // Kind.Single makes Koin keep one instance per context and return it to every request.
        // isClosed and isOpen are false on every definition in this method, so entries differ only
        // in class, kind and builder.
        val darkModeManagerDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = DarkModeManager::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = darkModeManagerFactory
        )
        // Adding to the list only records the entry, and the builder's dependencies are first
        // looked up when its class is requested, not here.
        module.definitions.add(darkModeManagerDefinition)

        // The AppLifecycleObserver and NNAlarmManager builders below also resolve SessionManager,
        // and because it is a Single, all of them end up holding the same session object.
        val sessionManagerFactory = ModelFactory2(module)
        val sessionManagerDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = SessionManager::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = sessionManagerFactory
        )
        module.definitions.add(sessionManagerDefinition)

        // The lifecycle observer resolves BanState too and receives this same single instance.
        val banStateFactory = BanStateProvider(module)
        val banStateDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = BanState::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = banStateFactory
        )
        module.definitions.add(banStateDefinition)

        // Binds CallManager through ServiceBundleProvider. The lifecycle observer resolves
        // CallManager, so removing this entry leaves that builder needing another module to supply
        // it.
        val callManagerFactory = ServiceBundleProvider(module)
        val callManagerDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = CallManager::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = callManagerFactory
        )
        module.definitions.add(callManagerDefinition)

        val chatGateFactory = ChatGateProvider(module)
        val chatGateDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = ChatGate::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = chatGateFactory
        )
        module.definitions.add(chatGateDefinition)

        val deviceInfoProvider = DeviceInfoProvider(module)
        val deviceInfoDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = DeviceInfo::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = deviceInfoProvider
        )
        module.definitions.add(deviceInfoDefinition)

        // UtilProvider is an object used directly, not constructed with module, so this builder
        // holds no reference to the module.
        val featureFlagsProvider = UtilProvider
        val featureFlagsDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = FeatureFlags::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = featureFlagsProvider
        )
        module.definitions.add(featureFlagsDefinition)

        // Needs eleven entries. NNAlarmManager, AppUpdateManager and PushNotifier are added
        // further down. That is fine only because this lambda body is not run here; it must not be
        // requested before invoke has added them. AppPreferences, HimabuClient, BanWordRepository
        // and ApplicationConfigLoader are not added in this module and must be resolvable when it
        // runs.
        val observerFactory: (org.koin.core.parameter.ParameterList) -> AppLifecycleObserver = { scope ->
            AppLifecycleObserver(
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", Application::class, null, org.koin.core.parameter.emptyParameterDefinition())) as Application,
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", BanState::class, null, org.koin.core.parameter.emptyParameterDefinition())) as BanState,
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", AppUpdateManager::class, null, org.koin.core.parameter.emptyParameterDefinition())) as AppUpdateManager,
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", SessionManager::class, null, org.koin.core.parameter.emptyParameterDefinition())) as SessionManager,
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", AppPreferences::class, null, org.koin.core.parameter.emptyParameterDefinition())) as AppPreferences,
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", HimabuClient::class, null, org.koin.core.parameter.emptyParameterDefinition())) as HimabuClient,
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", BanWordRepository::class, null, org.koin.core.parameter.emptyParameterDefinition())) as BanWordRepository,
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", ApplicationConfigLoader::class, null, org.koin.core.parameter.emptyParameterDefinition())) as ApplicationConfigLoader,
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", NNAlarmManager::class, null, org.koin.core.parameter.emptyParameterDefinition())) as NNAlarmManager,
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", CallManager::class, null, org.koin.core.parameter.emptyParameterDefinition())) as CallManager,
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", PushNotifier::class, null, org.koin.core.parameter.emptyParameterDefinition())) as PushNotifier
            )
        }
        // As a Single, the eleven-argument constructor runs at most once per context, and the
        // observer keeps the instances resolved at that moment. Singletons registered or replaced
        // afterwards are never passed to it.
        val observerDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = AppLifecycleObserver::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = observerFactory
        )
        // A first request for AppLifecycleObserver resolves its arguments left to right:
        // Application, BanState, AppUpdateManager, and so on through PushNotifier. Any of these
        // Singles not yet built is created by its own builder during that one request, so the
        // observer's first request can trigger many other constructions.
        module.definitions.add(observerDefinition)

        // Builds NNAlarmManager with named arguments from the registry: AppPreferences, which this
        // method never registers, and the SessionManager bound above. Each value is cast with as,
        // so a registry entry of another class fails with ClassCastException when the alarm
        // manager is first built.
        val alarmSchedulerFactory: (org.koin.core.parameter.ParameterList) -> NNAlarmManager = { scope ->
            NNAlarmManager(
                prefs = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", AppPreferences::class, null, org.koin.core.parameter.emptyParameterDefinition())) as AppPreferences,
                account = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", SessionManager::class, null, org.koin.core.parameter.emptyParameterDefinition())) as SessionManager
            )
        }
        // Because this is a Single, the NNAlarmManager the lifecycle observer receives is this
        // same instance, not a second one.
        val alarmSchedulerDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = NNAlarmManager::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = alarmSchedulerFactory
        )
        module.definitions.add(alarmSchedulerDefinition)

        val appUpdateManagerFactory = MainUpdaterProvider(module)
        val appUpdateManagerDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = AppUpdateManager::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = appUpdateManagerFactory
        )
        module.definitions.add(appUpdateManagerDefinition)

        // From here to VideoPlayback, apart from PushNotifier, each entry has the same shape: a
        // provider built with module, bound to one class as a Single. Neither inline builder in
        // this method resolves any of them.
        val soundPlayerFactory = UtilsProvider(module)
        val soundPlayerDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = SoundPlayer::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = soundPlayerFactory
        )
        module.definitions.add(soundPlayerDefinition)

        val idCardCheckManagerFactory = IdCardCheckProvider(module)
        val idCardCheckManagerDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = IdCardCheckManager::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = idCardCheckManagerFactory
        )
        module.definitions.add(idCardCheckManagerDefinition)

        // PushNotifier is the last of the three observer dependencies registered after the
        // observer itself. The observer builder looks it up from the same context when it runs.
        val pushNotifierFactory = FcmProvider(module)
        val pushNotifierDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = PushNotifier::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = pushNotifierFactory
        )
        module.definitions.add(pushNotifierDefinition)

        // PostComposer, UserFollowManager, ReportSender and ProfileForm are all Single, so each is
        // one shared object whose state, if it holds any, carries over between every caller in the
        // context.
        val postComposerFactory = ScreenModelProvider(module)
        val postComposerDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = PostComposer::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = postComposerFactory
        )
        module.definitions.add(postComposerDefinition)

        val userFollowManagerFactory = PageModelProvider(module)
        val userFollowManagerDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = UserFollowManager::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = userFollowManagerFactory
        )
        module.definitions.add(userFollowManagerDefinition)

        val senderFactory = ReportModelProvider(module)
        val senderDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = ReportSender::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = senderFactory
        )
        module.definitions.add(senderDefinition)

        val formFactory = SearchModelProvider(module)
        val formDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = ProfileForm::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = formFactory
        )
        module.definitions.add(formDefinition)

        val stickerDownloadManagerFactory = StickerModelProvider(module)
        val stickerDownloadManagerDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = StickerDownloadManager::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = stickerDownloadManagerFactory
        )
        module.definitions.add(stickerDownloadManagerDefinition)

        val snsShareFactory = ScreenFactory(module)
        val snsShareDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = SnsShare::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = snsShareFactory
        )
        module.definitions.add(snsShareDefinition)

        val youtubeRepositoryFactory = YoutubeFactory(module)
        val youtubeRepositoryDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = YoutubeRepository::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = youtubeRepositoryFactory
        )
        module.definitions.add(youtubeRepositoryDefinition)

        val playbackControllerFactory = VideoListFactory(module)
        val playbackControllerDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = VideoPlayback::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = playbackControllerFactory
        )
        module.definitions.add(playbackControllerDefinition)

        val activitySourceFactory = NotificationPresenterFactory(module)
        // Kind.Factory means every request runs NotificationPresenterFactory again and returns a
        // new ActivitySource. No ActivitySource instance is shared between requests, unlike the
        // Singles around it.
        val activitySourceDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = ActivitySource::class,
            type = org.koin.dsl.definition.Kind.Factory,
            isClosed = false,
            isOpen = false,
            function = activitySourceFactory
        )
        module.definitions.add(activitySourceDefinition)

        // One FfmpegProcessor per context, shared by every caller that resolves it.
        val ffmpegProcessorFactory = VideoFactory(module)
        val ffmpegProcessorDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = FfmpegProcessor::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = ffmpegProcessorFactory
        )
        module.definitions.add(ffmpegProcessorDefinition)

        // UserRepository2's checker, built by SettingsStateProvider.
        module.definitions.add(org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = app.idcard.IdCardChecker::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = SettingsStateProvider(module)
        ))

        // BaseFragment asks for one per screen, with the screen's context as the parameter.
        module.definitions.add(org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = com.zalvaza.himabu.util.ProgressDialogManager::class,
            type = org.koin.dsl.definition.Kind.Factory,
            isClosed = false,
            isOpen = false,
            function = { com.zalvaza.himabu.util.ProgressDialogManager(component1()) }
        ))
    }
}
