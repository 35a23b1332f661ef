package com.zalvaza.himabu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.res.Resources;
import com.zalvaza.himabu.activity.FeatureFlagsInjector;
import com.zalvaza.himabu.base.fragment.KoinLazyFeatureFlags;
import com.zalvaza.himabu.util.FeatureFlags;
import java.util.Arrays;
import java.util.Collections;
import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.android.ext.android.ComponentCallbacksExtKt;
import org.koin.core.instance.InstanceRequest;
import org.koin.dsl.definition.BeanDefinition;
import org.koin.dsl.definition.Kind;
import org.koin.dsl.module.ModuleKt;
import org.koin.error.NoBeanDefFoundException;
import org.koin.standalone.StandAloneContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.koin.core.parameter.ParameterListKt.emptyParameterDefinition;

/** The app's injectors resolve what the started modules define: a single is shared, a factory is built per injection. */
@RunWith(RobolectricTestRunner.class)
public class KoinGlueTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopKoin() {
        StandAloneContext.INSTANCE.stopKoin();
    }

    /** Starts Koin as the app does: the core module (ResourcesModuleRegistrar) and FeatureFlags from UtilProvider. */
    private void start(Kind flagsKind) {
        ComponentCallbacksExtKt.startKoin(app, app, Arrays.asList(
                ModuleKt.module(false, false, ResourcesModuleRegistrar.INSTANCE),
                ModuleKt.module(false, false, module -> {
                    module.getDefinitions().add(new BeanDefinition<>("", JvmClassMappingKt.getKotlinClass(FeatureFlags.class),
                            flagsKind, false, false, UtilProvider.INSTANCE));
                    return Unit.INSTANCE;
                })));
    }

    @Test
    public void injectorsResolveSinglesOnceAndFactoriesEachTime() {
        start(Kind.Single);
        FeatureFlagsInjector flags = new FeatureFlagsInjector(app, "", null, emptyParameterDefinition());
        flags.invoke().parseFeatures("posts,calls");
        FeatureFlags fromFragment = new KoinLazyFeatureFlags(app, "", null, emptyParameterDefinition()).invoke();
        assertSame(flags.invoke(), fromFragment);
        assertEquals(Arrays.asList(FeatureFlags.Feature.Post, FeatureFlags.Feature.Call), fromFragment.getFeatures());
        // the core module's factory reads the Android context given to startKoin
        Resources resources = ComponentCallbacksExtKt.getKoin(app).getInstanceRegistry().resolve(
                new InstanceRequest("", JvmClassMappingKt.getKotlinClass(Resources.class), null, emptyParameterDefinition()));
        assertSame(app.getResources(), resources);
        assertThrows(NoBeanDefFoundException.class,
                () -> new KoinLazyFeatureFlags(app, "maintenance", null, emptyParameterDefinition()).invoke());

        start(Kind.Factory);
        FeatureFlags first = flags.invoke();
        first.parseFeatures("posts");
        assertNotSame(first, flags.invoke());
        assertEquals(Collections.emptyList(), flags.invoke().getFeatures());
    }
}
