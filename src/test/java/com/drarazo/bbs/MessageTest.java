/*
 * Tests the friend list on tab 3 and ChatActivity. A peer account posts messages over HTTP through
 * its own cookie. The main test checks the unread badge and opens the chat, where the peer's
 * message sits in the chat1 layout and the reply in chat2. It then closes the chat and waits for
 * the chat's thread and requests to finish before a new message is counted. The other tests send
 * before the history has loaded, and show the failure text when the list loads offline.
 */
package com.drarazo.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.drarazo.bbs.activity.ChatActivity;
import com.drarazo.bbs.activity.MainActivity;
import com.lzy.okgo.OkGo;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

/** The messages tab and a chat, with a second person writing through its own session. */
public class MessageTest extends ForumTest {

    @Test
    public void friendListChatAndUnreadBadge() throws Exception {
        final String peer = newName(), peerCookie = newSession(peer);
        MainActivity main = loginNewUser();
        String me = MMKV.defaultMMKV().decodeString("uid");
        // The peer's message exists before the list loads, so the first fetch already counts it as
        // unread.
        postAs(peerCookie, "Friend/send_chat.html", "uid", me, "content", "你好");

        click(main.findViewById(R.id.home_three));
        View badge = row(main, R.id.three_by, peer).findViewById(R.id.item_friend_c1);
        assertTrue(badge.isShown());
        assertEquals("1", text(badge.findViewById(R.id.item_friend_c)));

        final View list = main.findViewById(R.id.three_by);
        click(row(withText(list, peer)));
        // Opening a chat hides the badge at once, as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, row(withText(list, peer)).findViewById(R.id.item_friend_c1).getVisibility());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(peer, intent.getStringExtra("user"));
        // The shadow only records the started intent, so the ChatActivity is built from it here.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        try {
            ChatActivity chat = controller.get();
            final View history = chat.findViewById(R.id.chat_by);
            waitUntil(() -> withText(history, "你好") != null);
            assertTrue(row(withText(history, "你好")).findViewById(R.id.chat1).isShown());
            assertFalse(row(withText(history, "你好")).findViewById(R.id.chat2).isShown());
            assertEquals(peer, text(chat.findViewById(R.id.titlebar_title)));

            final EditText input = chat.findViewById(R.id.activity_chatEditText);
            input.setText("在的");
            click(chat.findViewById(R.id.chat_onclick));
            // An emptied input shows the send went through before the reply is looked for in the
            // history.
            waitUntil(() -> input.getText().length() == 0);
            waitUntil(() -> withText(history, "在的") != null);
            assertTrue(row(withText(history, "在的")).findViewById(R.id.chat2).isShown());
            assertFalse(row(withText(history, "在的")).findViewById(R.id.chat1).isShown());
        } finally {
            // Pausing, stopping and destroying the chat in finally ends its loop even when an
            // assertion fails.
            controller.pause().stop().destroy();
        }
        // The poll loop ends with the screen, and its last fetch is answered.
        waitUntil(() -> !Arrays.deepToString(Thread.getAllStackTraces().values().toArray()).contains("ChatActivity")
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);

        postAs(peerCookie, "Friend/send_chat.html", "uid", me, "content", "还在吗");
        // A pull-to-refresh reloads the friend list with the new message.
        pull(list);
        // The chat read the first message, so only the new one counts.
        waitUntil(() -> row(withText(list, peer)).findViewById(R.id.item_friend_c1).isShown());
        assertEquals("1", text(row(withText(list, peer)).findViewById(R.id.item_friend_c)));
        assertNull(withText(list, "正在刷新..."));
    }

    @Test
    public void sendAndTapInputBeforeHistoryLoads() throws Exception {
        String peer = newName();
        register(peer);
        // The peer's uid comes from the login API's data.user.uid, and the chat intent carries it.
        String uid = new JSONObject(post("api/login.html", "user", peer, "pass", "pw")).getJSONObject("data").getJSONObject("user").getString("uid");
        loginNewUser();
        // Going offline before setup makes the first history fetch fail, so sending and tapping
        // happen with no history loaded.
        offline(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("uid", uid).putExtra("user", peer);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        try {
            ChatActivity chat = controller.get();
            offline(false);
            final EditText input = chat.findViewById(R.id.activity_chatEditText);
            input.setText("在吗");
            click(chat.findViewById(R.id.chat_onclick));
            waitUntil(() -> input.getText().length() == 0);
            click(chat.findViewById(R.id.layout_edit));
            // Running the looper for 250 ms after tapping the edit area lets delayed handlers run;
            // the test passes if nothing throws.
            shadowOf(chat.getMainLooper()).idleFor(Duration.ofMillis(250));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void messagesThatFailToLoadSaySo() throws Exception {
        MainActivity main = loginNewUser();
        // The list is first opened after going offline, so its only load fails.
        offline(true);
        click(main.findViewById(R.id.home_three));
        waitUntil(() -> withText(main.findViewById(android.R.id.content), "加载失败") != null);
    }
}
