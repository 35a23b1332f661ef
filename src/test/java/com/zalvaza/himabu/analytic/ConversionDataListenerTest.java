/*
 * Feeds install attribution data to ConversionDataListener and checks the Repro user profile. Kept
 * keys land there with the prefix AppsFlyer: and their own values, af_status is not copied, and no
 * key is stored without the prefix.
 */
package com.zalvaza.himabu.analytic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import io.repro.android.Repro;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class ConversionDataListenerTest {
    @Test public void installAttributionGoesToTheReproProfileUnderAppsFlyerKeys() {
        Map<String, String> data = new HashMap<>();
        data.put("clickid", "c-1");
        data.put("campaign", "spring");
        data.put("media_source", "twitter");
        data.put("af_status", "Non-organic");
        new ConversionDataListener().onInstallConversionDataLoaded(data);

        Map<String, String> profile = Repro.getUserProfile();
        assertEquals("c-1", profile.get("AppsFlyer: clickid"));
        assertEquals("spring", profile.get("AppsFlyer: campaign"));
        assertEquals("twitter", profile.get("AppsFlyer: media_source"));
        // af_status is in the input yet must not reach the profile.
        assertFalse(profile.containsKey("AppsFlyer: af_status"));
        assertFalse(profile.containsKey("campaign"));
    }
}
