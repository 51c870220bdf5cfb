/*
 * Drives the forum tab and a board screen through the UI and checks them against the server's own
 * API. The first test seeds one admin thread and eleven user threads in forum 3, compares tab 2's
 * counters with api/forum.html, and opens the 安卓开发 board. There it checks the pinned and paged
 * lists, fails a page load offline and retries it, then opens a thread and finds it in the history
 * table. The second test goes offline before either screen loads and expects the failure text on
 * both.
 */
package com.drarazo.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarazo.bbs.activity.BankuaiActivity;
import com.drarazo.bbs.activity.DetailsActivity;
import com.drarazo.bbs.activity.MainActivity;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.dbv3.DB;

import org.junit.Test;

/** The forum sections on tab 2 and a board's screen, whose opened threads join the footprint. */
public class ForumsTest extends ForumTest {

    @Test
    public void sectionsShowCountsAndBoardsAndBoardPagesItsThreads() throws Exception {
        // The -top thread is posted from the admin session and is later expected in the pinned
        // list. The suffix t makes every title in this run unique, so rows left by other tests
        // cannot match.
        String admin = session("站长", "admin123"), user = newSession(newName()), t = newName();
        postAs(admin, "api/thread_add.html", "forum", "3", "title", t + "-top", "content", "x");
        // Eleven threads fill a page of ten and leave t-1 for page 2, so the board has a second
        // page to load.
        for (int i = 1; i <= 11; i++) {
            postAs(user, "api/thread_add.html", "forum", "3", "title", t + "-" + i, "content", "x");
        }
        MainActivity main = loginNewUser();
        click(main.findViewById(R.id.home_tow));
        final RecyclerView rv = list(main, R.id.tow_by);
        // The expected counts come from the same server the screen asked, so the check holds
        // whatever other tests have posted.
        JsonMap count = new JsonMap(post("api/forum.html")).getJsonMap("count");
        assertEquals(count.getString("jinri"), text(main.findViewById(R.id.jinri)));
        assertEquals(count.getString("quanbu"), text(main.findViewById(R.id.quanbu)));
        assertEquals(count.getString("users"), text(main.findViewById(R.id.users)));
        // Scrolling to the last row makes the RecyclerView bind the section rows further down,
        // where withText can then find them.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle();
        View section = row(withText(rv, "技术分享"));
        assertNotNull(withText(section, "资源分享"));
        click(row(withText(section, "安卓开发")));

        BankuaiActivity board = next(main);
        final RecyclerView list = list(board, R.id.by);
        assertEquals("安卓开发", text(board.findViewById(R.id.title)));
        assertEquals("Android 开发交流", text(board.findViewById(R.id.wb4)).trim());
        assertEquals(R.id.wb2, withText(list, t + "-top").getId()); // in the pinned list
        // the board screen shows atime as it comes, so the stand-in sends a readable time there
        assertTrue(text(row(withText(list, t + "-11")).findViewById(R.id.time)).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        offline(true);
        // Position 12 is the footer: headers sit at 0 and 1 and the ten newest threads at 2 to 11.
        // Binding the footer asks for page 2 while offline.
        list.scrollToPosition(12); // two headers, page 1, footer
        waitUntil(() -> "加载失败，点击重试".equals(footer(list)));
        offline(false);
        click(withText(list, "加载失败，点击重试"));
        // More than 13 items means page 2 arrived: 2 headers plus 11 threads plus the footer make
        // 14.
        waitUntil(() -> list.getAdapter().getItemCount() > 13);
        list.scrollToPosition(12);
        idle();
        assertNotNull(withText(list, t + "-1"));

        click(row(withText(list, t + "-1")));
        assertEquals(DetailsActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        // Sorted descending, the first history row must be the thread just opened.
        assertEquals(t + "-1", DB.getTable("history").setSort(DB.SORT.DESC).find().get(0).getString("title"));
    }

    @Test
    public void sectionsThatFailToLoadSayLoadingFailed() throws Exception {
        MainActivity main = loginNewUser();
        offline(true);
        click(main.findViewById(R.id.home_tow));
        waitUntil(() -> withText(main.findViewById(android.R.id.content), "加载失败") != null);
        BankuaiActivity board = launch(BankuaiActivity.class, new Intent().putExtra("fid", "3"));
        waitUntil(() -> withText(board.findViewById(android.R.id.content), "加载失败") != null);
    }
}
