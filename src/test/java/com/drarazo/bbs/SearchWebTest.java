/*
 * Checks two screens reached from the main screen: search, whose entered text is stored and listed
 * in its history the next time it opens, and the web page opened from a banner, whose title bar
 * menu shares, copies and opens the address in a browser. Two helpers here type a search and find
 * the WebView in a view tree; the rest comes from ForumTest.
 */
package com.drarazo.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.drarazo.bbs.activity.MainActivity;
import com.drarazo.bbs.activity.SearchActivity;
import com.drarazo.bbs.activity.WebActivity;

import org.junit.Test;

/** The search history, and a banner's web page and its menu. */
public class SearchWebTest extends ForumTest {

    /**
     * Sets the text and fires the IME search action as the keyboard would, then idles the main
     * looper so the toast and history update run before the caller checks them.
     */
    private static void search(SearchActivity screen, String text) {
        EditText input = screen.findViewById(R.id.search_edittext);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    @Test
    public void searchTextIsStoredAndShownNextTime() throws Exception {
        MainActivity main = loginNewUser();
        View bar = main.findViewById(R.id.fragment_home_onecom_hjq_bar_TitleBar);
        click(bar.findViewById(R.id.titlebar_right));
        SearchActivity first = next(main);
        // A fresh user starts with an empty history list.
        assertEquals(0, ((RecyclerView) first.findViewById(R.id.lable_rv)).getAdapter().getItemCount());
        search(first, "安卓开发");
        assertEquals("安卓开发", toast());
        // Empty text is refused with 请不要留空 and, as the count of 1 below shows, is not stored.
        search(first, "");
        assertEquals("请不要留空", toast());
        click(first.findViewById(R.id.search_end));
        assertTrue(first.isFinishing());

        click(bar.findViewById(R.id.titlebar_right));
        SearchActivity again = next(main);
        RecyclerView history = again.findViewById(R.id.lable_rv);
        assertEquals(1, history.getAdapter().getItemCount());
        assertNotNull(withText(history, "安卓开发"));
    }

    /**
     * Depth-first search for the first WebView under root, root included, returning null when
     * there is none; the loop's instanceof test ends the loop at once for a view that is not a
     * group.
     */
    private static WebView webView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void bannerOpensPageWithShareCopyAndBrowser() throws Exception {
        MainActivity main = loginNewUser();
        waitUntil(() -> main.findViewById(R.id.xbanner_image) != null);
        click(main.findViewById(R.id.xbanner_image));
        WebActivity web = next(main);
        String url = server.base() + "banner/1.html";
        WebView page = webView(web.findViewById(R.id.web_main));
        // The page loads banner/1.html from the server base, and the title bar shows the same
        // address.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals(url, text(web.findViewById(R.id.titlebar_title)));

        assertEquals(url, share(web));

        menu(web, "复制链接");
        assertEquals(url, clip(web));
        assertEquals("复制成功", toast());

        menu(web, "在浏览器中打开");
        Intent view = shadowOf(web).getNextStartedActivity();
        // 在浏览器中打开 starts an ACTION_VIEW intent whose data is the page address.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }
}
