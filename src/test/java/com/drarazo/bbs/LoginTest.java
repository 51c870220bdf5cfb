/*
 * Drives the login screen from a cold launch and checks what a login stores in MMKV and in the
 * local user table. MainActivity started without a login finishes and starts LoageActivity. The
 * tests then type into its login and register forms, read toasts, and check which activity starts
 * next. Every account gets a fresh name, so runs do not clash.
 */
package com.drarazo.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.drarazo.bbs.activity.LoageActivity;
import com.drarazo.bbs.activity.MainActivity;
import com.kongzue.dbv3.DB;
import com.tencent.mmkv.MMKV;

import org.junit.Test;

/** The login gate, logging in and registering, from the launcher. */
public class LoginTest extends ForumTest {

    @Test
    public void launcherWithoutLoginOpensLoginScreen() throws Exception {
        // A plain launcher intent with no stored login must make MainActivity finish and hand over
        // to the login screen.
        MainActivity main = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(main.isFinishing());
        LoageActivity loage = next(main);
        assertTrue(loage.findViewById(R.id.login_oncike).isShown());
    }

    @Test
    public void loginStoresUserAndOpensMain() throws Exception {
        String name = newName();
        register(name);
        MainActivity main = login(name, "pw");
        MMKV kv = MMKV.defaultMMKV();
        assertTrue(kv.decodeBool("login_state"));
        assertEquals(name, kv.decodeString("username"));
        // The stored email is the address registered for the account, the name plus @example.com.
        assertEquals(name + "@example.com", kv.decodeString("email"));
        assertFalse(kv.decodeString("uid").isEmpty());
        // the password is kept nowhere on the device
        assertNull(kv.decodeString("password"));
        // Every column value of the local user row is searched for the password, not just one
        // column.
        assertFalse(DB.getTable("user").whereEqual("username", name).find().get(0).getValues().containsValue("pw"));
        assertEquals("欢迎回来", toast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        String name = newName();
        register(name);
        final LoageActivity loage = next(launch(MainActivity.class, new Intent(Intent.ACTION_MAIN)));
        View page = loage.findViewById(R.id.login_oncike).getRootView();
        type(page, R.id.login_user, name);
        click(page.findViewById(R.id.login_oncike));
        // With the password still empty, the form is refused with the empty-field toast.
        assertEquals("请不要留空", toast());

        type(page, R.id.login_pass, "wrong");
        click(page.findViewById(R.id.login_oncike));
        // The empty-field toast is still the latest one, so the test waits for it to change before
        // reading the server's answer.
        waitUntil(() -> !"请不要留空".equals(toast()));
        assertEquals("密码错误", toast());
        // A wrong password starts no activity and leaves login_state false.
        assertNull(shadowOf(loage).getNextStartedActivity());
        assertFalse(MMKV.defaultMMKV().decodeBool("login_state"));
    }

    @Test
    public void registerThenLogIn() throws Exception {
        String name = newName();
        final LoageActivity loage = next(launch(MainActivity.class, new Intent(Intent.ACTION_MAIN)));
        click(loage.findViewById(R.id.login_tab));
        View page = loage.findViewById(R.id.logon_oncike).getRootView();
        type(page, R.id.logon_user, name);
        type(page, R.id.logon_email, name + "@example.com");
        type(page, R.id.logon_pass, "pw");
        click(page.findViewById(R.id.logon_oncike));
        waitUntil(() -> "注册成功".equals(toast()));
        // Confirming the success popup leads on to MainActivity, and the new name is already
        // stored by then.
        click(page.findViewById(com.drarazo.bbs.R.id.xpopup_confirm));
        waitUntil(() -> shadowOf(loage).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(loage).getNextStartedActivity().getComponent().getClassName());
        assertEquals(name, MMKV.defaultMMKV().decodeString("username"));

        // Submitting the same form again hits the name just taken. The wait skips past the welcome
        // toast left by the login that followed registration.
        click(page.findViewById(R.id.logon_oncike));
        waitUntil(() -> !"欢迎回来".equals(toast()));
        assertEquals("用户名已被注册", toast());
    }
}
