/*
 * Covers the list screens reached from the Me tab. My threads and replies are paged, with a failed
 * page that is retried. My files and journal entries are seeded through the API. Four screens are
 * checked empty and offline, and the footprint kept on the device is checked and cleared. pageTo
 * is the shared step: it checks that a row is present, scrolls to the last item and waits for the
 * end-of-list text. Each test logs in as a fresh user or as the account that seeded its data, so
 * the lists hold only that run's rows.
 */
package com.drarazo.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarazo.bbs.activity.FileActivity;
import com.drarazo.bbs.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** My threads, replies, files and journal, and the footprint, from the Me tab. */
public class MyListsTest extends ForumTest {

    /** Scrolls the list to its end until text shows, then once more to the empty page that ends it. */
    private static void pageTo(Activity screen, int listId, String text) throws Exception {
        // The row check comes first, so the list has loaded before its count is read.
        assertNotNull(row(screen, listId, text));
        RecyclerView list = screen.findViewById(listId);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> withText(list, "没有更多了") != null);
    }

    @Test
    public void myThreadsAndRepliesArePaged() throws Exception {
        String name = newName(), cookie = newSession(name);
        // Eleven threads fill page one with ten and leave name-1 for page 2.
        for (int i = 1; i <= 11; i++) {
            thread(cookie, name + "-" + i);
        }
        MainActivity main = login(name, "pw");
        Activity threads = openMeEntry(main, R.id.four_lin2);
        assertNotNull(row(threads, R.id.post_by, name + "-11"));
        // Minus one for the footer leaves the ten rows of page one.
        assertEquals(10, ((RecyclerView) threads.findViewById(R.id.post_by)).getAdapter().getItemCount() - 1);
        pageTo(threads, R.id.post_by, name + "-1");
        click(threads.findViewById(R.id.titlebar_left));
        assertTrue(threads.isFinishing());

        Activity replies = openMeEntry(main, R.id.four_lin3);
        assertEquals("1", text(row(replies, R.id.comment_by, name + "-11").findViewById(R.id.wb6)));
        RecyclerView list = replies.findViewById(R.id.comment_by);
        // Going offline once the first page has shown lets the next page request fail and the
        // footer offer a retry.
        offline(true);
        waitUntil(() -> "加载失败，点击重试".equals(footer(list)));
        offline(false);
        click(withText(list, "加载失败，点击重试"));
        pageTo(replies, R.id.comment_by, name + "-1");
    }

    @Test
    public void myFilesAndJournal() throws Exception {
        String name = newName(), cookie = newSession(name);
        // The upload is given only a file name through postAs; the files screen then reports its
        // size as 10B.
        postAs(cookie, "post/uploadfile.html", "photo", "笔记.txt");
        thread(cookie, "帖" + name);
        MainActivity main = login(name, "pw");
        Activity files = openMeEntry(main, R.id.four_lin6);
        View file = row(files, R.id.file_by, "笔记.txt");
        assertEquals("10B", text(file.findViewById(R.id.filesize)));
        // getPrintSize is checked directly: 1536 KiB is 1.5 MiB, printed with two decimals as
        // 1.50MB.
        assertEquals("1.50MB", FileActivity.getPrintSize(1536 * 1024));
        assertTrue(text(file.findViewById(R.id.time)).endsWith("上传"));

        Activity journal = openMeEntry(main, R.id.four_lin8);
        View entry = row(journal, R.id.journal_by, "发表帖子：帖" + name);
        // Posting the thread shows in the journal as 2 gold and 2 credits.
        assertEquals("金币：2", text(entry.findViewById(R.id.gold)));
        assertEquals("积分：2", text(entry.findViewById(R.id.credits)));
    }

    @Test
    public void emptyListsShowEmptyLayout() throws Exception {
        MainActivity main = loginNewUser();
        // Threads, replies, files and journal are opened in turn, and a new user has none of them.
        for (int entry : new int[]{R.id.four_lin2, R.id.four_lin3, R.id.four_lin6, R.id.four_lin8}) {
            Activity screen = openMeEntry(main, entry);
            waitUntil(() -> withText(screen.getWindow().getDecorView(), "暂无数据") != null);
            assertTrue(withText(screen.getWindow().getDecorView(), "暂无数据").isShown());
        }
    }

    @Test
    public void listsThatFailToLoadSayLoadingFailed() throws Exception {
        MainActivity main = loginNewUser();
        offline(true);
        // Each screen is first opened offline, so its first load fails.
        for (int entry : new int[]{R.id.four_lin2, R.id.four_lin3, R.id.four_lin6, R.id.four_lin8}) {
            Activity screen = openMeEntry(main, entry);
            waitUntil(() -> withText(screen.getWindow().getDecorView(), "加载失败") != null);
        }
    }

    @Test
    public void footprintNewestFirstAndClear() throws Exception {
        String other = newName(), cookie = newSession(other);
        thread(cookie, "甲" + other);
        thread(cookie, "乙" + other);
        MainActivity main = loginNewUser();
        click(row(main, R.id.one_by, "甲" + other));
        // Popping each started intent keeps the next click's intent at the head of the shadow's
        // queue.
        shadowOf(main).getNextStartedActivity();
        click(row(main, R.id.one_by, "乙" + other));
        shadowOf(main).getNextStartedActivity();

        Activity footprint = openMeEntry(main, R.id.four_lin7);
        RecyclerView list = footprint.findViewById(R.id.footprint_by);
        // Newest first: 乙, opened last, is at position 0.
        assertEquals(0, list.getChildAdapterPosition(row(footprint, R.id.footprint_by, "乙" + other)));
        assertEquals(1, list.getChildAdapterPosition(row(footprint, R.id.footprint_by, "甲" + other)));

        click(footprint.findViewById(R.id.titlebar_right));
        click(footprint.findViewById(R.id.xpopup_confirm));
        assertEquals("清除成功", toast());
        assertTrue(withText(footprint.getWindow().getDecorView(), "暂无数据").isShown());
        Activity again = openMeEntry(main, R.id.four_lin7);
        assertTrue(withText(again.getWindow().getDecorView(), "暂无数据").isShown());
        // Clearing an empty footprint shows no toast, so the toast count must not change.
        int toasts = ShadowToast.shownToastCount();
        click(again.findViewById(R.id.titlebar_right));
        click(again.findViewById(R.id.xpopup_confirm));
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(withText(again.getWindow().getDecorView(), "暂无数据").isShown());
    }
}
