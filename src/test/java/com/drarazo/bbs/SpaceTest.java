package com.drarazo.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarazo.bbs.activity.ChatActivity;
import com.drarazo.bbs.activity.DetailsActivity;
import com.drarazo.bbs.activity.MainActivity;
import com.drarazo.bbs.activity.SpaceActivity;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Job A19: a user's space, opened from an avatar. */
public class SpaceTest extends ForumTest {

    /** Posts to path as another client logged in as name (password pw); a "photo" pair goes up as a file of that name. */
    static String as(String name, String path, String... pairs) throws Exception {
        String cookie = new URL(server.base() + "api/login.html?user=" + name + "&pass=pw").openConnection().getHeaderField("Set-Cookie");
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setRequestProperty("Cookie", cookie.split(";")[0]);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
        c.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append("--b0\r\nContent-Disposition: form-data; name=\"").append(pairs[i])
                    .append(pairs[i].equals("photo") ? "\"; filename=\"" + pairs[i + 1] : "").append("\"\r\n\r\n").append(pairs[i + 1]).append("\r\n");
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.append("--b0--\r\n").toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Publishes a thread in board 1 as name; gives its tid. */
    static String thread(String name, String title) throws Exception {
        return new JSONObject(as(name, "api/thread_add.html", "title", title, "forum", "1", "content", "<p>正文</p>")).getString("id");
    }

    /** The row of the screen's list that shows this text, once the list is on screen, scrolling it through its rows. */
    static View row(Activity screen, int listId, String text) throws Exception {
        View[] found = new View[1];
        waitUntil(() -> {
            RecyclerView list = screen.findViewById(listId);
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                idle();
                for (int j = 0; j < list.getChildCount(); j++) {
                    if (withText(list.getChildAt(j), text) != null) {
                        found[0] = list.getChildAt(j);
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void othersSpaceFromThreadListAvatar() throws Exception {
        String other = newName();
        register(other);
        as(other, "plugins/modify.html", "sign", "我是" + other);
        String tid = thread(other, "帖" + other);
        as(other, "api/post.html", "id", tid, "content", "回" + other);

        MainActivity main = loginNewUser();
        click(row(main, R.id.one_by, "帖" + other).findViewById(R.id.avatar));
        final SpaceActivity space = next(main);
        waitUntil(() -> text(space.getWindow().getDecorView(), R.id.space_name).equals(other));
        View page = space.getWindow().getDecorView();
        assertEquals("我是" + other, text(page, R.id.space_ps));
        assertEquals("1", text(page, R.id.space_threads));
        TabLayout tabs = space.findViewById(R.id.space_tab);
        assertEquals("它的帖子", tabs.getTabAt(0).getText().toString());
        assertEquals("它的回复", tabs.getTabAt(1).getText().toString());
        assertNotNull(row(space, R.id.post_by, "帖" + other));

        tabs.getTabAt(1).select();
        idle();
        View reply = row(space, R.id.comment_by, "回" + other);
        assertEquals("帖" + other, text(reply, R.id.wb1));

        assertTrue(space.findViewById(R.id.space_im).isShown());
        click(space.findViewById(R.id.space_im));
        Intent chat = shadowOf(space).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other, chat.getStringExtra("user"));
    }

    @Test
    public void ownSpaceFromDetailsAvatarHasNoChat() throws Exception {
        String name = newName();
        register(name);
        thread(name, "帖" + name);
        MainActivity main = login(name, "pw");
        click(row(main, R.id.one_by, "帖" + name));
        final DetailsActivity details = next(main);
        waitUntil(() -> details.findViewById(R.id.details_avatar).isShown());
        click(details.findViewById(R.id.details_avatar));
        final SpaceActivity space = next(details);
        waitUntil(() -> text(space.getWindow().getDecorView(), R.id.space_name).equals(name));
        assertEquals("这个人很懒没有留下签名！", text(space.getWindow().getDecorView(), R.id.space_ps));
        TabLayout tabs = space.findViewById(R.id.space_tab);
        assertEquals("我的帖子", tabs.getTabAt(0).getText().toString());
        assertEquals("我的回复", tabs.getTabAt(1).getText().toString());
        assertFalse(space.findViewById(R.id.space_im).isShown());
    }

    @Test
    public void unknownUserClosesSpace() throws Exception {
        loginNewUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpaceActivity.class).putExtra("name", "无此人").putExtra("uid", "0");
        final SpaceActivity space = launch(SpaceActivity.class, intent);
        waitUntil(space::isFinishing);
        assertEquals("用户不存在", toast());
    }
}
