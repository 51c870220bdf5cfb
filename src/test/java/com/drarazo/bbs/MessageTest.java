package com.drarazo.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarazo.bbs.activity.ChatActivity;
import com.drarazo.bbs.activity.MainActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

/** Job A9: the messages tab and a chat, with a second person writing through its own session. */
public class MessageTest extends ForumTest {

    /** The other person logs in on its own connection and sends text to the user with this uid. */
    private static void send(String name, String uid, String text) throws Exception {
        String cookie = form("api/login.html", null, "user=" + name + "&pass=pw").getHeaderField("Set-Cookie");
        assertEquals(200, form("Friend/send_chat.html", cookie, "uid=" + uid + "&content=" + URLEncoder.encode(text, "UTF-8")).getResponseCode());
    }

    private static HttpURLConnection form(String path, String cookie, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setDoOutput(true);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie.split(";")[0]);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        c.getResponseCode();
        return c;
    }

    /** The list row (direct child of the list) that shows this text. */
    private static View row(View list, String text) {
        View v = withText(list, text);
        while (v != null && v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** A pull down from the top of the list, let go far enough to refresh. */
    private static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
        idle();
    }

    @Test
    public void friendListChatAndUnreadBadge() throws Exception {
        final String peer = newName();
        register(peer);
        MainActivity main = loginNewUser();
        send(peer, MMKV.defaultMMKV().decodeString("uid"), "你好");

        click(main.findViewById(R.id.home_three));
        // The list is out of the window while the loading layout stands in for it.
        waitUntil(() -> row(main.findViewById(R.id.three_by), peer) != null);
        final View list = main.findViewById(R.id.three_by);
        View badge = row(list, peer).findViewById(R.id.item_friend_c1);
        assertTrue(badge.isShown());
        assertEquals("1", ((TextView) badge.findViewById(R.id.item_friend_c)).getText().toString());

        click(row(list, peer));
        assertEquals(View.INVISIBLE, row(list, peer).findViewById(R.id.item_friend_c1).getVisibility());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(peer, intent.getStringExtra("user"));
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        try {
            ChatActivity chat = controller.get();
            final View history = chat.findViewById(R.id.chat_by);
            waitUntil(() -> withText(history, "你好") != null);
            assertTrue(row(history, "你好").findViewById(R.id.chat1).isShown());
            assertFalse(row(history, "你好").findViewById(R.id.chat2).isShown());
            assertEquals(peer, ((TextView) chat.findViewById(R.id.titlebar_title)).getText().toString());

            final EditText input = chat.findViewById(R.id.activity_chatEditText);
            input.setText("在的");
            click(chat.findViewById(R.id.chat_onclick));
            waitUntil(() -> input.getText().length() == 0);
            waitUntil(() -> withText(history, "在的") != null);
            assertTrue(row(history, "在的").findViewById(R.id.chat2).isShown());
            assertFalse(row(history, "在的").findViewById(R.id.chat1).isShown());
        } finally {
            controller.pause().stop().destroy();
        }
        // The poll loop ends with the screen.
        waitUntil(() -> !Arrays.deepToString(Thread.getAllStackTraces().values().toArray()).contains("ChatActivity"));

        send(peer, MMKV.defaultMMKV().decodeString("uid"), "还在吗");
        pull(list);
        // The chat read the first message, so only the new one counts.
        waitUntil(() -> row(list, peer).findViewById(R.id.item_friend_c1).isShown());
        assertEquals("1", ((TextView) row(list, peer).findViewById(R.id.item_friend_c)).getText().toString());
    }
}
