/*
 * Wraps a WebView around a local editor page and keeps the HTML, placeholder and input flag in
 * Java fields. The page pulls these through the RichEditorBridge interface whenever show runs
 * RE.show(), and it pushes edits back through changed. Setters only update the fields and call
 * show, which does nothing until onPageFinished sets loaded, so values set before the load appear
 * once the page finishes. Image taps arrive on a WebView thread and are posted to the UI thread
 * before the listener runs.
 */
package com.drarazo.bbs.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * HTML editor and viewer on the page assets/editor/editor.html. The Java side holds the HTML: the
 * page shows it, and reports the user's edits back, so getHtml answers at once.
 */
public class RichEditor extends WebView {

    public interface ImageClickListener {
        void onImageClick(String imageUrl);
    }

    /**
     * These three fields are volatile because the bridge reads and writes them from a WebView
     * thread while the setters run on the UI thread.
     */
    private volatile String html = "";
    private volatile String placeholder = "";
    private volatile boolean inputEnabled = true;
    /**
     * Only set in onPageFinished on the UI thread and read by UI-thread callers. It is false until
     * the page has loaded.
     */
    private boolean loaded;
    private ImageClickListener imageClickListener;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "RichEditorBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loaded = true;
                show();
            }
        });
        loadUrl("file:///android_asset/editor/editor.html");
    }

    public void setHtml(String html) {
        // null becomes "" so that insertImage and insertVideo never append to the text "null".
        this.html = html == null ? "" : html;
        show();
    }

    public String getHtml() {
        return html;
    }

    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
        show();
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
        show();
    }

    /**
     * Appends the image at the end of the text, where scrollToBottom then shows it.
     */
    public void insertImage(String url) {
        // The URL is HTML-escaped so a quote in it cannot close the src attribute early; for
        // example, a"b becomes a&quot;b.
        setHtml(html + "<img src=\"" + TextUtils.htmlEncode(url) + "\">");
    }

    /**
     * Goes through setHtml like insertImage, so the page is refreshed; width and height are
     * written exactly as given.
     */
    public void insertVideo(String url, int width, int height) {
        setHtml(html + "<video src=\"" + TextUtils.htmlEncode(url) + "\" width=\"" + width
                + "\" height=\"" + height + "\" controls></video>");
    }

    public void scrollToBottom() {
        if (loaded) {
            evaluateJavascript("RE.scrollToBottom()", null);
        }
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    /**
     * Until the page has loaded only the fields change; onPageFinished then shows them.
     */
    private void show() {
        if (loaded) {
            evaluateJavascript("RE.show()", null);
        }
    }

    /**
     * Called by the page's script, on a WebView thread.
     */
    private class Bridge {
        @JavascriptInterface
        public String html() {
            return html;
        }

        @JavascriptInterface
        public String placeholder() {
            return placeholder;
        }

        @JavascriptInterface
        public boolean inputEnabled() {
            return inputEnabled;
        }

        @JavascriptInterface
        public void changed(String edited) {
            // Overwrites the field without calling show, so the page's own edit does not trigger a
            // re-render.
            html = edited;
        }

        @JavascriptInterface
        public void imageClick(final String url) {
            // Posted so the listener runs on the UI thread, where it may touch views.
            post(new Runnable() {
                @Override
                public void run() {
                    // Read when the runnable runs, so a listener that was cleared in the meantime
                    // is skipped.
                    if (imageClickListener != null) {
                        imageClickListener.onImageClick(url);
                    }
                }
            });
        }
    }
}
