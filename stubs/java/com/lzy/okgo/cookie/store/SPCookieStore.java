// Stand-in for com.lzy.okgo.cookie.store.SPCookieStore: keeps every cookie (session ones too) in SharedPreferences across app starts.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore implements CookieStore {
    private final SharedPreferences prefs;

    public SPCookieStore(Context context) {
        prefs = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    // value: "<url the cookie can be re-parsed against>\n<Set-Cookie text>"
    private static String key(Cookie c) {
        return c.name() + "@" + c.domain() + c.path();
    }

    private static Cookie decode(String value) {
        int cut = value.indexOf('\n');
        if (cut < 0) {
            return null;
        }
        HttpUrl url = HttpUrl.parse(value.substring(0, cut));
        return url == null ? null : Cookie.parse(url, value.substring(cut + 1));
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        long now = System.currentTimeMillis();
        for (Cookie c : cookies) {
            if (c.expiresAt() < now) {
                editor.remove(key(c));
            } else {
                String origin = (c.secure() ? "https://" : "http://") + c.domain() + c.path();
                editor.putString(key(c), origin + "\n" + c.toString());
            }
        }
        editor.commit();
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            Cookie c = decode(String.valueOf(e.getValue()));
            if (c != null && c.expiresAt() >= now && c.matches(url)) {
                result.add(c);
            }
        }
        return result;
    }

    @Override
    public synchronized boolean removeCookie(HttpUrl url) {
        String host = url.host();
        SharedPreferences.Editor editor = prefs.edit();
        boolean removed = false;
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            Cookie c = decode(String.valueOf(e.getValue()));
            if (c == null || host.equals(c.domain()) || host.endsWith("." + c.domain())) {
                editor.remove(e.getKey());
                removed = true;
            }
        }
        editor.commit();
        return removed;
    }
}
