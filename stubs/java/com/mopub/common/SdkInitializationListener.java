// Stand-in for the MoPub SDK's initialisation callback (see MoPub.java).
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
