// Stand-in for the FiveAd SDK's FiveAdInterface (com.five_corp.ad), not served: what the listener is told about.
package com.five_corp.ad;

public interface FiveAdInterface {
    String getSlotId();
}
