// Stand-in for the web view library's OnByWebClientCallback: page-finished and non-web link hooks.
package me.jingbin.web;

import android.webkit.WebView;

public class OnByWebClientCallback {

    public void onPageFinished(WebView view, String url) {
    }

    // Asked for links that are not http(s); true hands the link to another app.
    public boolean isOpenThirdApp(String url) {
        return true;
    }
}
