// Stand-in for Twitter Kit's TwitterApiClient (com.twitter.sdk.android.core), not served: Twitter's API can't be
// reached here, so every call of a service it makes fails with a TwitterException.
package com.twitter.sdk.android.core;

import java.lang.reflect.Proxy;

public class TwitterApiClient {
    private final TwitterSession session;

    public TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    @SuppressWarnings("unchecked")
    protected <T> T getService(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            throw new TwitterException("Twitter's API is not available: " + method.getName());
        });
    }
}
