package com.zalvaza.himabu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.account.activity.LoginActivity;
import com.zalvaza.himabu.data.DefaultRealmStore;
import com.zalvaza.himabu.model.realm.BanWord;
import com.zalvaza.himabu.model.realm.GroupCategory;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import kotlin.jvm.JvmClassMappingKt;
import org.koin.core.instance.InstanceRequest;
import org.koin.core.parameter.ParameterListKt;
import org.koin.standalone.StandAloneContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StubServer;

/** The app's start against the stub server: the login screen of a new user, the start-up syncs kept in the store. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("himabu.serverUrl", server.url());
    }

    @AfterClass public static void stopServer() {
        server.stop();
        System.clearProperty("himabu.serverUrl");
    }

    @Before public void resetServer() {
        server.settings().maintenance = "";
        server.settings().minimumAppVersion = "0";
    }

    /** What the started application's Koin context holds for this class. */
    private static <T> T get(Class<T> cls) {
        return cls.cast(StandAloneContext.INSTANCE.getKoinContext().getInstanceRegistry().resolve(new InstanceRequest(
                "", JvmClassMappingKt.getKotlinClass(cls), null, ParameterListKt.emptyParameterDefinition())));
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test public void newUserIsSentToTheLoginScreenWithItsButtons() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        TextView signUp = login.findViewById(ViewIds.textSignUp);
        TextView logIn = login.findViewById(ViewIds.textLogin);
        assertTrue(signUp.isShown() && logIn.isShown());
        assertEquals(login.getString(R.string.login_sign_up), signUp.getText().toString());
    }

    @Test public void startUpKeepsBanWordsAndGroupCategories() throws Exception {
        DefaultRealmStore store = get(DefaultRealmStore.class);
        idleUntil(() -> !store.findAll(BanWord.class).isEmpty() && !store.findAll(GroupCategory.class).isEmpty());
        assertFalse(store.findAll(BanWord.class).isEmpty());
        assertFalse(store.findAll(GroupCategory.class).isEmpty());
    }

}
