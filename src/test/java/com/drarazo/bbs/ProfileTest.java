/*
 * Checks the profile editor DataActivity end to end: choosing sex, birthday and place in popups,
 * saving, then comparing MMKV and the server's login answer. The user helper logs in over HTTP
 * with the password pw and returns data.user, which is how saved fields are read back from the
 * server. Further tests cover an unset sex with a birthday picked east of UTC, the email
 * verification toast, an avatar upload after granting file access, and opening and closing the
 * wallet and collection screens.
 */
package com.drarazo.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.Spinner;

import com.drarazo.bbs.activity.DataActivity;
import com.drarazo.bbs.activity.MainActivity;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.TimeZone;

/** Editing the profile, and the wallet and collection screens, from the Me tab. */
public class ProfileTest extends ForumTest {

    private static JSONObject user(String name) throws Exception {
        return new JSONObject(post("api/login.html", "user", name, "pass", "pw")).getJSONObject("data").getJSONObject("user");
    }

    @Test
    public void editProfileSavesAndMeTabShowsSignature() throws Exception {
        loginNewUser();
        String name = MMKV.defaultMMKV().decodeString("username");
        // A second MainActivity is built and kept behind the editor, so it can be restarted later
        // to show the new signature.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        DataActivity data = openMeEntry(home.get(), R.id.four_onclick);
        // Pausing and stopping home now lets the later restart run its start-up steps again.
        home.pause().stop();

        click(data.findViewById(R.id.data_onclick1));
        click(withText(data.getWindow().getDecorView(), "女"));
        assertEquals("女", text(data.findViewById(R.id.data_sex)));

        click(data.findViewById(R.id.data_onclick2));
        ((DatePicker) data.findViewById(R.id.xpopup_date_picker)).updateDate(1995, 5, 1);
        click(data.findViewById(R.id.xpopup_confirm));
        assertEquals("1995-06-01", text(data.findViewById(R.id.data_age)));

        click(data.findViewById(R.id.data_onclick3));
        Spinner province = data.findViewById(R.id.xpopup_province);
        // Picking province 1 refills the city and area spinners; idle lets that happen before
        // their selections are read.
        province.setSelection(1);
        idle();
        Spinner city = data.findViewById(R.id.xpopup_city), area = data.findViewById(R.id.xpopup_area);
        String place = province.getSelectedItem() + " " + city.getSelectedItem() + " " + area.getSelectedItem();
        click(data.findViewById(R.id.xpopup_confirm));
        assertEquals(place, text(data.findViewById(R.id.data_city)));

        type(data.getWindow().getDecorView(), R.id.data_ps, "新签名");
        click(data.findViewById(R.id.data_onclick4));
        waitUntil(() -> "修改成功".equals(toast()));
        MMKV kv = MMKV.defaultMMKV();
        // 女 is saved as sex 2.
        assertEquals("2", kv.decodeString("sex"));
        assertEquals("1995-06-01", kv.decodeString("age"));
        assertEquals(place, kv.decodeString("city"));

        // Restarting the home screen reloads the Me tab, which must now show the new signature.
        home.restart().start().resume();
        idle();
        assertTrue(text(home.get().findViewById(R.id.four_ps)).contains("新签名"));
        JSONObject user = user(name);
        assertEquals("新签名", user.getString("ps"));
        assertEquals("2", user.getString("sex"));
        assertEquals(place, user.getString("city"));
        // The server keeps the birthday in seconds: 9282 days from 1970-01-01 times 86400 gives
        // 801964800, which is 1995-06-01 00:00 UTC.
        assertEquals("801964800", user.getString("age"));
    }

    @Test
    public void unsetSexAndBirthdayEastOfUtcSaveAsShown() throws Exception {
        MainActivity main = loginNewUser();
        DataActivity data = openMeEntry(main, R.id.four_onclick);
        assertEquals("未设置", text(data.findViewById(R.id.data_sex)));
        TimeZone zone = TimeZone.getDefault();
        // Kiritimati is UTC+14, so a local midnight there falls on the previous day in UTC. The
        // picked date must still read 1995-06-01.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
        try {
            click(data.findViewById(R.id.data_onclick2));
            ((DatePicker) data.findViewById(R.id.xpopup_date_picker)).updateDate(1995, 5, 1);
            click(data.findViewById(R.id.xpopup_confirm));
        } finally {
            // The default zone is restored in finally, before the asserts, so a failure cannot
            // leak it into other tests.
            TimeZone.setDefault(zone);
        }
        assertEquals("1995-06-01", text(data.findViewById(R.id.data_age)));
        click(data.findViewById(R.id.data_onclick4));
        waitUntil(() -> "修改成功".equals(toast()));
        // Saving without picking a sex leaves it unset when the editor is reopened.
        assertEquals("未设置", text(openMeEntry(main, R.id.four_onclick).findViewById(R.id.data_sex)));
    }

    @Test
    public void emailVerificationToasts() throws Exception {
        MainActivity main = loginNewUser();
        String name = MMKV.defaultMMKV().decodeString("username");
        DataActivity data = openMeEntry(main, R.id.four_onclick);
        click(data.findViewById(R.id.email_state));
        // The toast is awaited by its prefix, then compared in full with the account's address.
        waitUntil(() -> toast() != null && toast().startsWith("验证邮件已发送"));
        assertEquals("验证邮件已发送到 " + name + "@example.com", toast());

        // Setting email_state to 1 in MMKV makes a reopened editor treat the address as verified.
        MMKV.defaultMMKV().encode("email_state", "1");
        data = openMeEntry(main, R.id.four_onclick);
        assertEquals("验证成功", text(data.findViewById(R.id.email_state)));
        click(data.findViewById(R.id.email_state));
        assertEquals("邮箱已经验证啦~", toast());
    }

    @Test
    public void avatarPickUploads() throws Exception {
        DataActivity data = openMeEntry(loginNewUser(), R.id.four_onclick);
        Intent settings = askFilesAccess(data, data.findViewById(R.id.data_avatar));
        // Access is granted before the settings intent is answered with RESULT_OK, so the screen
        // goes on to pick a photo.
        filesAccess(data, true);
        shadowOf(data).receiveResult(settings, Activity.RESULT_OK, null);
        idle();
        File photo = new File(data.getCacheDir(), "me.png");
        // The test resource /forum/icon.png is copied into the cache folder, so the picker gets a
        // real file path.
        try (InputStream in = getClass().getResourceAsStream("/forum/icon.png")) {
            Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        pickPhoto(data, photo.getPath());
        waitUntil(() -> "上传成功".equals(toast()));
        // The local path is stored as avatar, while the server's copy is served under /upload/.
        assertEquals(photo.getPath(), MMKV.defaultMMKV().decodeString("avatar"));
        assertTrue(user(MMKV.defaultMMKV().decodeString("username")).getJSONObject("avatar").getString("a").contains("/upload/"));
    }

    @Test
    public void walletAndCollectionOpenAndClose() throws Exception {
        MainActivity main = loginNewUser();
        Activity wallet = openMeEntry(main, R.id.four_lin5);
        assertEquals("我的钱包", text(wallet.findViewById(R.id.titlebar_title)));
        click(wallet.findViewById(R.id.titlebar_left));
        assertTrue(wallet.isFinishing());

        Activity collection = openMeEntry(main, R.id.four_lin4);
        assertEquals("我的收藏", text(collection.findViewById(R.id.titlebar_title)));
        // The collection screen is closed with the back button rather than the title bar.
        collection.onBackPressed();
        assertTrue(collection.isFinishing());
    }
}
