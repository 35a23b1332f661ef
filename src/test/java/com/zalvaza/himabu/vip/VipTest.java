package com.zalvaza.himabu.vip;

import static com.zalvaza.himabu.AppDriver.dialogTexts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.account.SessionManager;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.setting.activity.SettingActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StubServer;

/** The VIP screen against the stub server: buying goes through the billing helper, which answers unpaid here. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("himabu.serverUrl", server.url());
    }

    @AfterClass public static void stopServer() {
        server.stop();
        System.clearProperty("himabu.serverUrl");
    }

    @Test public void buyingVipFromTheSettingsHeaderIsRefusedWithoutTheStore() {
        MainActivity main = AppDriver.signUp("Vivian").get();
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(4);
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_setting));
        SettingActivity settings = AppDriver.follow(main, SettingActivity.class);
        AppDriver.clickText(settings.getWindow().getDecorView(), settings.getString(R.string.vip_become_vip));
        VipActivity vip = AppDriver.follow(settings, VipActivity.class);
        AppDriver.idleUntil(() -> vip.findViewById(ViewIds.purchaseButton).isEnabled());
        vip.findViewById(ViewIds.purchaseButton).performClick();
        AppDriver.idleUntil(() -> dialogTexts().contains(vip.getString(R.string.error_try_again)));
        assertTrue(dialogTexts(), dialogTexts().contains(vip.getString(R.string.error_try_again)));
        assertFalse(AppDriver.get(SessionManager.class).getCurrentUser().getVip());
    }
}
