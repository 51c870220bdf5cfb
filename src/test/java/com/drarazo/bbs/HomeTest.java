/*
 * Exercises the home list on tab 1 against threads seeded over HTTP, plus the sign-in and task
 * popups under the home view. The list test walks through paging, a failed refresh, the last page
 * and a successful refresh, then checks the banner and the title bar's left button. The sign-in
 * and task tests click the home columns and read the popups. loadMore is the shared step: it
 * scrolls to the end and waits for either more rows or the end-of-list footer.
 */
package com.drarazo.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.drarazo.bbs.activity.MainActivity;

import org.junit.Test;

/** The home thread list, the daily sign-in and the daily tasks, from tab 1. */
public class HomeTest extends ForumTest {

    @Test
    public void homeListPagesRefreshesAndShowsBanners() throws Exception {
        String me = newSession(newName()), t = newName();
        // Twenty-one threads make two full pages of ten and leave one thread, t-1, on page 3.
        for (int i = 1; i <= 21; i++) {
            thread(me, t + "-" + i);
        }
        MainActivity main = loginNewUser();
        final RecyclerView rv = list(main, R.id.one_by);
        assertNotNull(withText(rv, t + "-21"));
        assertEquals(4 + 10, rv.getAdapter().getItemCount()); // refresh row, two headers, page 1, footer
        // Count minus 2 is position 12, the last thread row of page 1, which holds t-12 since t-21
        // starts at position 3.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 2);
        idle();
        assertNotNull(withText(rv, t + "-12"));
        // This loads page 2, t-11 down to t-2.
        loadMore(rv);

        // a refresh that fails ends and keeps the rows, and the next page is page 3
        offline(true);
        rv.scrollToPosition(0);
        idle();
        pull(rv);
        waitUntil(() -> "网络错误".equals(toast()));
        assertNull(withText(rv, "正在刷新..."));
        offline(false);
        // After the failed refresh this fetches page 3. Its single thread t-1 follows the 20 rows
        // of pages 1 and 2, at adapter position 3 + 20.
        loadMore(rv);
        rv.scrollToPosition(3 + 20);
        idle();
        assertNotNull(withText(rv.getLayoutManager().findViewByPosition(3 + 20), t + "-1"));
        // Threads from other runs may sit behind t-1, so paging goes on until the footer reports
        // the end.
        while (!"没有更多了".equals(footer(rv))) {
            loadMore(rv);
        }

        thread(me, t + "-new");
        rv.scrollToPosition(0);
        idle();
        pull(rv);
        waitUntil(() -> withText(rv, t + "-new") != null);
        // A successful refresh replaces every loaded page with page 1 again, so the count falls
        // back to 4 + 10.
        assertEquals(4 + 10, rv.getAdapter().getItemCount());
        assertNull(withText(rv, "正在刷新..."));

        ViewPager2 banner = main.findViewById(R.id.banner).findViewById(R.id.xbanner_pager);
        assertEquals(2, banner.getAdapter().getItemCount());

        click(main.findViewById(R.id.fragment_home_onecom_hjq_bar_TitleBar).findViewById(R.id.titlebar_left));
        // The left title-bar button only reports that WeChat is missing on the test device.
        assertEquals("未安装微信", toast());
    }

    @Test
    public void signInTellsDaysAndSecondSignSaysSo() throws Exception {
        View root = home(loginNewUser());
        sign(root);
        assertNotNull(withText(root, "你已连续签到1天"));
        click(root.findViewById(R.id.xpopup_confirm));

        // A second tap on the same day is refused, and the streak stays at one day.
        click(root.findViewById(R.id.column_onclick1));
        waitUntil(() -> withText(root, "今天已经签到过了") != null);
        assertNotNull(withText(root, "你已连续签到1天"));
    }

    @Test
    public void tasksFollowWhatTheUserDid() throws Exception {
        View root = home(loginNewUser());
        click(root.findViewById(R.id.column_onclick2));
        waitUntil(() -> withText(root, "每日签到") != null);
        // Before signing in, the sign-in task row shows its not-done mark and hides the done mark.
        assertEquals(View.GONE, row(withText(root, "每日签到")).findViewById(R.id.item_task_true).getVisibility());
        assertEquals(View.VISIBLE, row(withText(root, "每日签到")).findViewById(R.id.item_task_false).getVisibility());
        assertNotNull(withText(root, "发表帖子"));
        click(root.findViewById(R.id.task_bar).findViewById(R.id.titlebar_right));
        // The right title-bar button closes the task popup.
        assertNull(withText(root, "每日签到"));

        sign(root);
        click(root.findViewById(R.id.xpopup_confirm));
        click(root.findViewById(R.id.column_onclick2));
        waitUntil(() -> withText(root, "每日签到") != null);
        assertEquals(View.VISIBLE, row(withText(root, "每日签到")).findViewById(R.id.item_task_true).getVisibility());
        // Only the sign-in task turns done; posting a thread is still open.
        assertEquals(View.VISIBLE, row(withText(root, "发表帖子")).findViewById(R.id.item_task_false).getVisibility());
    }

    private static void sign(View root) throws Exception {
        click(root.findViewById(R.id.column_onclick1));
        waitUntil(() -> withText(root, "签到成功") != null);
    }

    /** Scrolls from the top to the end of the list and waits for the next page or the end. */
    private static void loadMore(final RecyclerView rv) throws Exception {
        // The count taken before scrolling is what the wait compares against. Going back to the
        // top first means the jump to before - 1 binds the footer afresh.
        final int before = rv.getAdapter().getItemCount();
        rv.scrollToPosition(0);
        idle();
        rv.scrollToPosition(before - 1);
        waitUntil(() -> rv.getAdapter().getItemCount() > before || "没有更多了".equals(footer(rv)));
        idle();
    }
}
