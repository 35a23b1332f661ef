/*
 * Starts Koin on the Robolectric application with a hand-built module that holds two definitions:
 * an AppPreferences single and a DarkModeManager factory. It then resolves them through the app's
 * injector classes. The same-instance and different-instance checks pin down the two kinds. The
 * dark-mode check shows that a factory-built manager writes into the shared preferences object.
 * Koin is stopped after the test so that the next start begins with no definitions.
 */
package com.zalvaza.himabu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.koin.core.parameter.ParameterListKt.emptyParameterDefinition;

import android.app.Application;
import com.zalvaza.himabu.activity.DarkModeManagerInjector;
import com.zalvaza.himabu.activity.HimabuPreferencesInjector;
import com.zalvaza.himabu.base.DarkModeManager;
import com.zalvaza.himabu.base.fragment.KoinLazyAppPreferences;
import com.zalvaza.himabu.base.fragment.KoinLazyFeatureFlags;
import java.util.Collections;
import kotlin.Unit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.android.ext.android.ComponentCallbacksExtKt;
import org.koin.dsl.definition.BeanDefinition;
import org.koin.dsl.definition.Kind;
import org.koin.dsl.module.ModuleKt;
import org.koin.error.NoBeanDefFoundException;
import org.koin.standalone.StandAloneContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static kotlin.jvm.JvmClassMappingKt.getKotlinClass;

/** The app's injectors resolve what the started module defines: a single is shared, a factory is built per injection. */
@RunWith(RobolectricTestRunner.class)
public class KoinGlueTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopKoin() {
        StandAloneContext.INSTANCE.stopKoin();
    }

    @Test
    public void injectorsShareTheSingleAndBuildTheFactoryEachTime() {
        // AppPreferences as StorageModule defines it; DarkModeManagerFactory, a factory over it
        ComponentCallbacksExtKt.startKoin(app, app, Collections.singletonList(ModuleKt.module(false, false, module -> {
            // Kind.Single means every resolution returns the one instance built on first use.
            module.getDefinitions().add(new BeanDefinition<>("", getKotlinClass(AppPreferences.class), Kind.Single,
                    false, false, new PreferencesFactory(module)));
            // Kind.Factory means each resolution runs DarkModeManagerFactory again, which is why
            // the two invocations below give different objects.
            module.getDefinitions().add(new BeanDefinition<>("", getKotlinClass(DarkModeManager.class), Kind.Factory,
                    false, false, new DarkModeManagerFactory(module)));
            return Unit.INSTANCE;
        })));

        // Two different injector classes must hand back the very same AppPreferences object.
        AppPreferences prefs = new KoinLazyAppPreferences(app, "", null, emptyParameterDefinition()).invoke();
        assertSame(prefs, new HimabuPreferencesInjector(app, "", null, emptyParameterDefinition()).invoke());

        DarkModeManagerInjector darkModes = new DarkModeManagerInjector(app, "", null, emptyParameterDefinition());
        DarkModeManager first = darkModes.invoke();
        assertNotSame(first, darkModes.invoke());
        // The YES set on the first manager is read back through the shared preferences, showing
        // that the manager writes through to that single.
        first.setMode(DarkModeManager.ThemeMode.YES);
        assertEquals(DarkModeManager.ThemeMode.YES, prefs.getDarkThemeMode());

        // Only two definitions were added, so the feature-flags injector finds nothing to serve
        // and Koin throws NoBeanDefFoundException.
        assertThrows(NoBeanDefFoundException.class,
                () -> new KoinLazyFeatureFlags(app, "", null, emptyParameterDefinition()).invoke());
    }
}
