// Stand-in for the FiveAd SDK's FiveAdFormat (com.five_corp.ad), not served: the ad format the app asks for.
package com.five_corp.ad;

public enum FiveAdFormat {
    CUSTOM_LAYOUT
}
