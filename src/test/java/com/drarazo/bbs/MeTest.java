/*
 * Checks the Me tab's profile fields and entries, and the settings screen's cache size, cache
 * clearing and logout. tap clicks an entry and takes the intent it started from the Robolectric
 * shadow, so each target class is compared without the screen running. The settings test seeds a 3
 * MB file in Glide's photo cache, reads the size shown, and clears it. It then logs out and checks
 * that MMKV and the OkGo cookie store are emptied and that the main screen sends the user back to
 * login on its next start.
 */
package com.drarazo.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bumptech.glide.Glide;
import com.drarazo.bbs.activity.CollectionActivity;
import com.drarazo.bbs.activity.CommentActivity;
import com.drarazo.bbs.activity.DataActivity;
import com.drarazo.bbs.activity.FileActivity;
import com.drarazo.bbs.activity.FootprintActivity;
import com.drarazo.bbs.activity.JournalActivity;
import com.drarazo.bbs.activity.LoageActivity;
import com.drarazo.bbs.activity.MainActivity;
import com.drarazo.bbs.activity.MoneyActivity;
import com.drarazo.bbs.activity.PostActivity;
import com.drarazo.bbs.activity.SetActivity;
import com.drarazo.bbs.activity.SpaceActivity;
import com.lzy.okgo.OkGo;
import com.tencent.mmkv.MMKV;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.HttpUrl;

/** The Me tab and the settings screen (image cache, logout). */
public class MeTest extends ForumTest {

    /** Taps an entry; returns the intent of the screen it asked for, which the manifest must declare. */
    private static Intent tap(MainActivity main, View entry) {
        click(entry);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // resolveActivity returns null for an activity the manifest does not declare, so the test
        // fails here rather than at launch.
        assertNotNull(main.getPackageManager().resolveActivity(intent, 0));
        return intent;
    }

    @Test
    public void meTabShowsProfileAndOpensEachEntry() throws Exception {
        MainActivity main = loginNewUser();
        MMKV kv = MMKV.defaultMMKV();
        click(main.findViewById(R.id.home_four));
        assertEquals(kv.decodeString("username"), text(main.findViewById(R.id.four_user)));
        assertEquals("签名：", text(main.findViewById(R.id.four_ps)));
        // A new user starts with no gold and no threads.
        assertEquals("0", text(main.findViewById(R.id.four_gold)));
        assertEquals("0", text(main.findViewById(R.id.four_threads)));

        Intent space = tap(main, main.findViewById(R.id.four_lin1));
        assertEquals(SpaceActivity.class.getName(), space.getComponent().getClassName());
        assertEquals(kv.decodeString("username"), space.getStringExtra("name"));
        assertEquals(kv.decodeString("uid"), space.getStringExtra("uid"));
        // ids and screens are parallel arrays: the entry at index i must open the class at the
        // same index.
        int[] ids = {R.id.four_lin2, R.id.four_lin3, R.id.four_lin4, R.id.four_lin5, R.id.four_lin6, R.id.four_lin7,
                R.id.four_lin8, R.id.four_onclick};
        Class<?>[] screens = {PostActivity.class, CommentActivity.class, CollectionActivity.class, MoneyActivity.class,
                FileActivity.class, FootprintActivity.class, JournalActivity.class, DataActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), tap(main, main.findViewById(ids[i])).getComponent().getClassName());
        }
        View settings = main.findViewById(R.id.four_bar).findViewById(R.id.titlebar_right);
        assertEquals(SetActivity.class.getName(), tap(main, settings).getComponent().getClassName());
    }

    @Test
    public void settingsClearCacheAndLogOut() throws Exception {
        // Glide outlives a test and would keep the cache folder of the one before.
        Glide.tearDown();
        MainActivity main = loginNewUser();
        // A file placed in Glide's photo cache counts toward the size the settings screen shows.
        File cached = new File(Glide.getPhotoCacheDir(main), "cached.0");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3 * 1024 * 1024 bytes is exactly 3 MiB, which the screen shows as 3mb.
            out.write(new byte[3 * 1024 * 1024]);
        }
        click(main.findViewById(R.id.home_four));
        click(main.findViewById(R.id.four_bar).findViewById(R.id.titlebar_right));
        SetActivity set = next(main);
        assertEquals("3mb", text(set.findViewById(R.id.set_glide)));

        click(set.findViewById(R.id.set_activityRelativeLayout));
        assertEquals("0mb", text(set.findViewById(R.id.set_glide)));
        assertEquals("清理完成", toast());
        // The label reads 0mb at once, but the file may be removed later, so only its
        // disappearance is awaited.
        waitUntil(() -> !cached.exists());

        HttpUrl base = HttpUrl.parse(server.base());
        // The logged-in session holds a cookie for the test server, and logout must drop it.
        assertFalse(OkGo.getInstance().getCookieJar().getCookieStore().loadCookie(base).isEmpty());
        click(set.findViewById(R.id.setactivityRelativeLayout6));
        assertEquals("是否退出登录！", text(set.findViewById(R.id.xpopup_content)));
        click(set.findViewById(R.id.xpopup_confirm));
        assertTrue(set.isFinishing());
        assertFalse(MMKV.defaultMMKV().decodeBool("login_state"));
        assertNull(MMKV.defaultMMKV().decodeString("username"));
        assertTrue(OkGo.getInstance().getCookieJar().getCookieStore().loadCookie(base).isEmpty());

        // Calling onStart on the still-open main screen replays a return to it after logout. With
        // login_state cleared, it finishes and starts LoageActivity.
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(main);
        assertTrue(main.isFinishing());
        assertEquals(LoageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
