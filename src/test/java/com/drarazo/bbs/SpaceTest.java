/*
 * Checks the user space screen: another user's space opened from a thread-list avatar, one's own
 * space opened from the details avatar, an unknown user, and lists that fail to load. The other
 * user is prepared directly on the forum server with a session cookie, setting a signature, a
 * thread and a reply, before the app logs in as a fresh user. Tab labels and the chat button
 * differ between one's own space and another's.
 */
package com.drarazo.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarazo.bbs.activity.ChatActivity;
import com.drarazo.bbs.activity.DetailsActivity;
import com.drarazo.bbs.activity.MainActivity;
import com.drarazo.bbs.activity.SpaceActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A user's space, opened from an avatar. */
public class SpaceTest extends ForumTest {

    @Test
    public void othersSpaceFromThreadListAvatar() throws Exception {
        // newSession gives a cookie for the named user, which postAs and thread then act with.
        String other = newName(), cookie = newSession(other);
        postAs(cookie, "plugins/modify.html", "sign", "我是" + other);
        String tid = thread(cookie, "帖" + other);
        // Replies to the new thread so the replies tab has one row.
        postAs(cookie, "api/post.html", "id", tid, "content", "回" + other);

        MainActivity main = loginNewUser();
        click(row(main, R.id.one_by, "帖" + other).findViewById(R.id.avatar));
        final SpaceActivity space = next(main);
        waitUntil(() -> withText(space.findViewById(R.id.space_name), other) != null);
        assertEquals("我是" + other, text(space.findViewById(R.id.space_ps)));
        // space_threads counts the user's threads, one here.
        assertEquals("1", text(space.findViewById(R.id.space_threads)));
        TabLayout tabs = space.findViewById(R.id.space_tab);
        assertEquals("它的帖子", tabs.getTabAt(0).getText().toString());
        assertEquals("它的回复", tabs.getTabAt(1).getText().toString());
        assertNotNull(row(space, R.id.post_by, "帖" + other));

        tabs.getTabAt(1).select();
        idle();
        // A reply row shows the title of its thread in wb1.
        View reply = row(space, R.id.comment_by, "回" + other);
        assertEquals("帖" + other, text(reply.findViewById(R.id.wb1)));

        assertTrue(space.findViewById(R.id.space_im).isShown());
        click(space.findViewById(R.id.space_im));
        // The chat button starts ChatActivity with the space owner's name in the user extra.
        Intent chat = shadowOf(space).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other, chat.getStringExtra("user"));
    }

    @Test
    public void ownSpaceFromDetailsAvatarHasNoChat() throws Exception {
        String name = newName();
        thread(newSession(name), "帖" + name);
        MainActivity main = login(name, "pw");
        click(row(main, R.id.one_by, "帖" + name));
        final DetailsActivity details = next(main);
        waitUntil(() -> details.findViewById(R.id.details_avatar).isShown());
        click(details.findViewById(R.id.details_avatar));
        final SpaceActivity space = next(details);
        waitUntil(() -> withText(space.findViewById(R.id.space_name), name) != null);
        // A user who never set a signature gets this default text.
        assertEquals("这个人很懒没有留下签名！", text(space.findViewById(R.id.space_ps)));
        TabLayout tabs = space.findViewById(R.id.space_tab);
        assertEquals("我的帖子", tabs.getTabAt(0).getText().toString());
        assertEquals("我的回复", tabs.getTabAt(1).getText().toString());
        assertFalse(space.findViewById(R.id.space_im).isShown());
    }

    @Test
    public void unknownUserClosesSpace() throws Exception {
        loginNewUser();
        // A name the server does not know, with uid "0".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpaceActivity.class).putExtra("name", "无此人").putExtra("uid", "0");
        final SpaceActivity space = launch(SpaceActivity.class, intent);
        waitUntil(space::isFinishing);
        assertEquals("用户不存在", toast());
    }

    @Test
    public void spaceListsThatFailSaySoAndRetryTheFailedPage() throws Exception {
        String other = newName(), cookie = newSession(other);
        // Eleven threads give the posts list a later page to load, so a failed load-more can be
        // provoked.
        for (int i = 1; i <= 11; i++) {
            thread(cookie, other + "-" + i);
        }
        loginNewUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpaceActivity.class).putExtra("name", other).putExtra("uid", "0");
        offline(true);
        SpaceActivity away = launch(SpaceActivity.class, intent);
        // Offline, the first load of the space shows 加载失败 in the screen's content.
        waitUntil(() -> withText(away.findViewById(android.R.id.content), "加载失败") != null);
        offline(false);
        final SpaceActivity space = launch(SpaceActivity.class, intent);
        final RecyclerView posts = list(space, R.id.post_by);
        offline(true);
        // Scrolling near the end asks for the next page while offline, which fails and leaves the
        // retry text in the footer.
        posts.scrollToPosition(posts.getAdapter().getItemCount() - 2);
        idle();
        waitUntil(() -> "加载失败，点击重试".equals(footer(posts)));
        TabLayout tabs = space.findViewById(R.id.space_tab);
        tabs.getTabAt(1).select(); // the replies load only now
        // The replies tab's first load fails with the same page-level 加载失败.
        waitUntil(() -> withText(space.findViewById(android.R.id.content), "加载失败") != null);

        offline(false);
        tabs.getTabAt(0).select();
        idle();
        // Returning to the posts tab after reconnecting does not retry by itself; the footer keeps
        // the retry text until tapped.
        assertEquals("加载失败，点击重试", footer(posts));
        // Tapping the footer retries the failed page, and the oldest thread, other-1, then
        // appears.
        click(posts.findViewById(R.id.byrv_load_more));
        assertNotNull(row(space, R.id.post_by, other + "-1"));
    }
}
