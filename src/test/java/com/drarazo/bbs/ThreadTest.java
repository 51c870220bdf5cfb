/*
 * Exercises a thread's details screen as its author and as a visitor: replying, liking, and the
 * title bar menu's copy, share, report, edit and delete entries. Each test publishes a thread and
 * opens it, then checks the screen, the local dianzan table, MMKV or the server's article JSON.
 * The like test relies on two separate refusals of a repeat vote, first by the local table and
 * then by the server.
 */
package com.drarazo.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.drarazo.bbs.activity.DetailsActivity;
import com.drarazo.bbs.activity.EditActivity;
import com.drarazo.bbs.activity.MainActivity;
import com.drarazo.bbs.widget.RichEditor;
import com.kongzue.dbv3.DB;
import com.tencent.mmkv.MMKV;

import org.junit.Test;

/** Reply, like and the title bar menu on a thread the user opened. */
public class ThreadTest extends ForumTest {

    /**
     * Fetches the thread's first page of article JSON in descending order.
     */
    private static String article(String tid) throws Exception {
        return post("api/article.html?tid=" + tid + "&pageid=1&order=DESC");
    }

    @Test
    public void replyIsStoredAndListedOnReopen() throws Exception {
        MainActivity main = loginNewUser();
        String title = newName();
        // The login stores the user name in MMKV; the reply hint names the thread author, who is
        // this same user.
        String author = MMKV.defaultMMKV().decodeString("username");
        final DetailsActivity details = openThread(publish(main, title, "<p>正文</p>"), title);

        click(details.findViewById(R.id.details_input));
        final EditText input = details.findViewById(R.id.activity_chatEditText);
        assertEquals("正在回复 " + author, input.getHint().toString());
        click(details.findViewById(R.id.chat_onclick));
        // An empty reply is refused and the input stays shown.
        waitUntil(() -> "回复内容不能为空".equals(toast()));
        assertTrue(input.isShown());

        input.setText("第一条回复");
        click(details.findViewById(R.id.chat_onclick));
        // A sent reply removes the input from the window, which marks the send as done.
        waitUntil(() -> !input.isAttachedToWindow());

        // Reopening with the same intent reloads the thread, so the reply comes from the server.
        DetailsActivity again = shown(launch(DetailsActivity.class, details.getIntent()), title);
        assertEquals("第一条回复", ((RichEditor) again.findViewById(R.id.item_comment_summary)).getHtml());
        assertNotNull(withText(again.findViewById(R.id.details_by), "2楼"));
    }

    @Test
    public void likeCountsOnceAndIsRemembered() throws Exception {
        String title = newName();
        final DetailsActivity details = openThread(publish(loginNewUser(), title, "<p>赞</p>"), title);
        String tid = details.getIntent().getStringExtra("tid");
        View goods = details.findViewById(R.id.details_goods);
        // A new thread starts with 0 likes.
        assertEquals("0", text(goods));

        click(details.findViewById(R.id.details_asAttachList));
        click(details.findViewById(R.id.attach_dianzan));
        waitUntil(() -> "点赞成功".equals(toast()));
        assertEquals("1", text(goods));
        // The like is recorded locally as exactly one dianzan row for this tid.
        assertEquals(1, DB.getTable("dianzan").whereEqual("tid", tid).find().size());
        assertTrue(article(tid).contains("\"goods\":\"1\""));

        click(details.findViewById(R.id.details_asAttachList));
        click(details.findViewById(R.id.attach_dianzan));
        // Waits until the success toast is replaced, then checks the replacement is the local
        // refusal and the count unchanged.
        waitUntil(() -> !"点赞成功".equals(toast()));
        assertEquals("你已经点赞过了", toast());
        assertEquals("1", text(goods));

        // The local table lost (e.g. a reinstall): the stand-in refuses the second vote.
        DB.getTable("dianzan").delete();
        click(details.findViewById(R.id.details_asAttachList));
        click(details.findViewById(R.id.attach_dianzan));
        // With the local row gone the server's own refusal shows, with different text, and the
        // count stays 1.
        waitUntil(() -> "你已经投过票了".equals(toast()));
        assertEquals("1", text(goods));
    }

    @Test
    public void ownerMenuCopiesSharesReportsEditsAndDeletes() throws Exception {
        String title = newName();
        final DetailsActivity details = openThread(publish(loginNewUser(), title, "<p>全文</p>"), title);
        String tid = details.getIntent().getStringExtra("tid");

        menu(details, "复制标题");
        assertEquals(title, clip(details));
        menu(details, "复制全文");
        assertEquals("<p>全文</p>", clip(details));

        // The shared text is the server base, the tid and .html.
        assertEquals(server.base() + tid + ".html", share(details));

        menu(details, "举报");
        click(withText(details.findViewById(R.id.xpopup_list), "其他"));
        waitUntil(() -> "举报成功".equals(toast()));
        menu(details, "举报");
        click(withText(details.findViewById(R.id.xpopup_list), "骚扰"));
        // A second report with another reason is still refused, so the refusal is per thread and
        // not per reason.
        waitUntil(() -> "您已举报过".equals(toast()));

        menu(details, "修改帖子");
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(title, edit.getStringExtra("title"));
        // The edit intent carries the title and the raw HTML body.
        assertEquals("<p>全文</p>", edit.getStringExtra("content"));

        menu(details, "删除帖子");
        waitUntil(() -> "删除成功".equals(toast()));
        assertTrue(details.isFinishing());
        assertTrue(article(tid).contains("\"error\":false"));
    }

    @Test
    public void visitorMenuHasNoOwnerEntries() throws Exception {
        String title = newName();
        publish(loginNewUser(), title, "<p>别人的帖子</p>");
        // Clearing MMKV drops the stored login, including username, so the next login is a
        // different user from the thread's author.
        MMKV.defaultMMKV().clearAll();
        DetailsActivity details = openThread(loginNewUser(), title);
        click(details.findViewById(R.id.titlebar_right));
        // The visitor's menu keeps 举报 but has neither owner entry.
        View list = details.findViewById(R.id.xpopup_list);
        assertNotNull(withText(list, "举报"));
        assertNull(withText(list, "修改帖子"));
        assertNull(withText(list, "删除帖子"));
    }
}
