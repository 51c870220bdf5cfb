package com.drarazo.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.drarazo.bbs.activity.MainActivity;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** Jobs A4, A6, A7: the home thread list, the daily sign-in and the daily tasks, from tab 1. */
public class HomeTest extends ForumTest {

    @Test
    public void homeListPagesRefreshesAndShowsBanners() throws Exception {
        String me = session(newName()), t = newName();
        for (int i = 1; i <= 12; i++) {
            as(me, "api/thread_add.html", "forum", "1", "title", t + "-" + i, "content", "<p>body</p>");
        }
        MainActivity main = loginNewUser();
        final RecyclerView rv = list(main, R.id.one_by);
        assertNotNull(withText(rv, t + "-12"));
        assertEquals(4 + 10, rv.getAdapter().getItemCount()); // refresh row, two headers, page 1, footer
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 2);
        idle();
        assertNotNull(withText(rv, t + "-3"));

        loadMore(rv);
        rv.scrollToPosition(3 + 11);
        idle();
        assertNotNull(withText(rv, t + "-1"));
        while (!"没有更多了".equals(footer(rv))) {
            loadMore(rv);
        }

        as(me, "api/thread_add.html", "forum", "1", "title", t + "-new", "content", "<p>body</p>");
        rv.scrollToPosition(0);
        idle();
        pull(rv);
        waitUntil(() -> withText(rv, t + "-new") != null);
        assertEquals(4 + 10, rv.getAdapter().getItemCount());

        ViewPager2 banner = main.findViewById(R.id.banner).findViewById(R.id.xbanner_pager);
        assertEquals(2, banner.getAdapter().getItemCount());

        click(main.findViewById(R.id.fragment_home_onecom_hjq_bar_TitleBar).findViewById(R.id.titlebar_left));
        assertEquals("未安装微信", toast());
    }

    @Test
    public void signInTellsDaysAndSecondSignSaysSo() throws Exception {
        View root = home(loginNewUser());
        sign(root);
        assertNotNull(withText(root, "你已连续签到1天"));
        click(root.findViewById(R.id.xpopup_confirm));

        click(root.findViewById(R.id.column_onclick1));
        waitUntil(() -> withText(root, "今天已经签到过了") != null);
        assertNotNull(withText(root, "你已连续签到1天"));
    }

    @Test
    public void tasksFollowWhatTheUserDid() throws Exception {
        View root = home(loginNewUser());
        click(root.findViewById(R.id.column_onclick2));
        waitUntil(() -> withText(root, "每日签到") != null);
        assertEquals(View.GONE, row(withText(root, "每日签到")).findViewById(R.id.item_task_true).getVisibility());
        assertEquals(View.VISIBLE, row(withText(root, "每日签到")).findViewById(R.id.item_task_false).getVisibility());
        assertNotNull(withText(root, "发表帖子"));
        click(root.findViewById(R.id.task_bar).findViewById(R.id.titlebar_right));
        assertNull(withText(root, "每日签到"));

        sign(root);
        click(root.findViewById(R.id.xpopup_confirm));
        click(root.findViewById(R.id.column_onclick2));
        waitUntil(() -> withText(root, "每日签到") != null);
        assertEquals(View.VISIBLE, row(withText(root, "每日签到")).findViewById(R.id.item_task_true).getVisibility());
        assertEquals(View.VISIBLE, row(withText(root, "发表帖子")).findViewById(R.id.item_task_false).getVisibility());
    }

    /** Waits for tab 1's list, whose headers hold the column buttons; returns the screen's content. */
    private static View home(MainActivity main) throws Exception {
        list(main, R.id.one_by);
        return main.findViewById(android.R.id.content);
    }

    /** Waits until the screen shows this list filled (the loading view stands in its place until then). */
    static RecyclerView list(final Activity screen, final int id) throws Exception {
        waitUntil(() -> screen.findViewById(id) != null && ((RecyclerView) screen.findViewById(id)).getAdapter() != null);
        idle();
        return screen.findViewById(id);
    }

    private static void sign(View root) throws Exception {
        click(root.findViewById(R.id.column_onclick1));
        waitUntil(() -> withText(root, "签到成功") != null);
    }

    /** The list row that holds this view. */
    static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Brings the list's end into view and reads its load-more footer. */
    private static String footer(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle();
        TextView f = rv.findViewById(R.id.byrv_load_more);
        return f == null ? null : f.getText().toString();
    }

    /** Scrolls from the top to the end of the list and waits for the next page or the end. */
    private static void loadMore(final RecyclerView rv) throws Exception {
        final int before = rv.getAdapter().getItemCount();
        rv.scrollToPosition(0);
        idle();
        rv.scrollToPosition(before - 1);
        waitUntil(() -> rv.getAdapter().getItemCount() > before || "没有更多了".equals(footer(rv)));
        idle();
    }

    /** Pulls the list down from its top and lets go, as a person refreshing it. */
    private static void pull(View rv) {
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        idle();
    }

    /** Registers a user for a second client and logs it in (see login2). */
    static String session(String name) throws Exception {
        register(name);
        return login2(name, "pw");
    }

    /** Logs a second client in on the stand-in and returns its session cookie. */
    static String login2(String name, String pass) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "api/login.html?user="
                + URLEncoder.encode(name, "UTF-8") + "&pass=" + pass).openConnection();
        return c.getHeaderField("Set-Cookie").split(";")[0];
    }

    /** Posts a form as the client holding this cookie (setup data); returns the stand-in's answer. */
    static String as(String cookie, String path, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setRequestProperty("Cookie", cookie);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
