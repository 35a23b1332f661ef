// Stand-in for the FiveAd SDK's FiveAdListener (com.five_corp.ad), not served: the ad's callbacks.
package com.five_corp.ad;

public interface FiveAdListener {
    /**
     * Four codes only; the SDK's error enum has more.
     */
    enum ErrorCode {
        NETWORK_ERROR, NO_FILL, INVALID_STATE, INTERNAL_ERROR
    }

    void onFiveAdLoad(FiveAdInterface ad);

    void onFiveAdError(FiveAdInterface ad, ErrorCode errorCode);

    void onFiveAdClick(FiveAdInterface ad);

    void onFiveAdStart(FiveAdInterface ad);

    void onFiveAdReplay(FiveAdInterface ad);

    void onFiveAdPause(FiveAdInterface ad);

    void onFiveAdResume(FiveAdInterface ad);

    void onFiveAdClose(FiveAdInterface ad);

    void onFiveAdImpressionImage(FiveAdInterface ad);

    void onFiveAdStall(FiveAdInterface ad);

    void onFiveAdRecover(FiveAdInterface ad);

    void onFiveAdViewThrough(FiveAdInterface ad);
}
