/*
 * In-memory cookie store for OkHttp, kept only for the life of this object, with both methods
 * synchronized on it.
 */
package com.fenvabex.network.cookie;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * keeps cookies in memory and sends back the unexpired ones that match the url.
 */
public final class SimpleCookieJar implements CookieJar {

    private final List<Cookie> mCookies = new ArrayList<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            // A stored cookie with the same name, domain and path is replaced, so a later cookie
            // in the same response wins over an earlier one.
            Iterator<Cookie> it = mCookies.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            mCookies.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : mCookies) {
            // Expired cookies stay in the list but are skipped here; a cookie that arrives already
            // expired therefore replaces the old one and is never sent again.
            if (cookie.expiresAt() > now && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
