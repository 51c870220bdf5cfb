/*
 * Robolectric tests of the thread screen, run against the in-process forum server that ForumTest
 * sets up. Opening a thread records one history row and shows its title, body, board and paged
 * replies. A thread deleted before it is opened closes its screen with a toast. A load with the
 * network off shows a failure message.
 */
package com.drarazo.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarazo.bbs.activity.DetailsActivity;
import com.drarazo.bbs.activity.MainActivity;
import com.drarazo.bbs.widget.RichEditor;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.dbv3.DB;
import com.kongzue.dbv3.data.DBData;

import org.junit.Test;

import java.util.List;

/** Opening a thread from the home list. */
public class DetailsTest extends ForumTest {

    @Test
    public void openThreadWritesHistoryAndShowsThreadRepliesAndForum() throws Exception {
        String author = newSession(newName()), title = newName();
        String tid = new JsonMap(postAs(author, "api/thread_add.html", "forum", "1", "title", title, "content", "<p>hello body</p>")).getString("id");
        // Eleven replies fill the first page of ten and push the oldest one onto a second page.
        for (int i = 1; i <= 11; i++) {
            postAs(author, "api/post.html", "id", tid, "content", "reply " + i);
        }
        // A second, freshly registered user opens the thread, so the author's session plays no
        // part.
        final DetailsActivity details = openThread(loginNewUser(), title);
        List<DBData> history = DB.getTable("history").whereEqual("tid", tid).find();
        assertEquals(1, history.size());
        assertEquals(title, history.get(0).getString("title"));

        assertEquals(title, text(details.findViewById(R.id.details_title)));
        assertEquals("<p>hello body</p>", ((RichEditor) details.findViewById(R.id.details_summary)).getHtml());
        // The board name arrives through a separate request, so the test waits on the looper
        // instead of reading it at once.
        waitUntil(() -> text(details.findViewById(R.id.wb12)).equals("灌水闲聊"));
        assertTrue(text(details.findViewById(R.id.wb13)).startsWith("帖子数"));

        final RecyclerView rv = details.findViewById(R.id.details_by);
        // a page that fails is the one tried again
        offline(true);
        rv.scrollToPosition(11); // header, ten replies, footer
        waitUntil(() -> "加载失败，点击重试".equals(footer(rv)));
        offline(false);
        click(rv.findViewById(R.id.byrv_load_more));
        // Thirteen items are the header, all eleven replies and the footer, which shows that the
        // retry loaded the missing page.
        waitUntil(() -> rv.getAdapter().getItemCount() == 13);
        rv.scrollToPosition(11);
        idle();
        // page 2 holds the oldest reply, as the twelfth floor
        assertEquals("reply 1", ((RichEditor) row(withText(rv, "12楼")).findViewById(R.id.item_comment_summary)).getHtml());
        rv.scrollToPosition(12);
        // Once every page is loaded, the footer reports that there is nothing more instead of
        // loading again.
        waitUntil(() -> withText(rv, "没有更多了") != null);
    }

    @Test
    public void threadDeletedMeanwhileClosesWithToast() throws Exception {
        String author = newSession(newName()), title = newName();
        String tid = thread(author, title);
        MainActivity main = loginNewUser();
        View row = row(main, R.id.one_by, title);
        // The thread is deleted after its row was found but before the tap, so the screen loads a
        // thread that no longer exists.
        postAs(author, "thread/del", "id", tid);
        click(row);
        final DetailsActivity details = next(main);
        waitUntil(() -> "帖子已被删除".equals(toast()));
        // The screen finishing on its own shows that it closed after the toast.
        assertTrue(details.isFinishing());
    }

    @Test
    public void threadThatFailsToLoadSaysSo() throws Exception {
        MainActivity main = loginNewUser();
        offline(true);
        // The screen is started directly with a tid while offline, so its first load fails.
        DetailsActivity details = launch(DetailsActivity.class, new Intent(main, DetailsActivity.class).putExtra("tid", "1"));
        waitUntil(() -> withText(details.findViewById(android.R.id.content), "加载失败") != null);
    }
}
