package com.drarazo.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarazo.bbs.activity.DetailsActivity;
import com.drarazo.bbs.activity.LoageActivity;
import com.drarazo.bbs.activity.MainActivity;
import com.drarazo.bbs.activity.PublishActivity;
import com.drarazo.bbs.utils.HYBBS;
import com.drarazo.bbs.widget.RichEditor;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import forum.ForumServer;

/**
 * Base of the app's job tests: the forum stand-in runs in this process, HYBBS points at it, and the
 * helpers drive screens the way a person does, waiting on the main looper for network answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ForumTest {
    protected static ForumServer server;
    private static final AtomicInteger names = new AtomicInteger();

    @Before
    public void pointAtStandIn() {
        if (server == null) {
            server = ForumServer.start(0);
        }
        HYBBS.init(server.base());
    }

    /** Points the app at a port where nothing listens, so that its requests fail as on a lost network; false points it back at the stand-in. */
    protected static void offline(boolean off) throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            HYBBS.init(off ? "http://127.0.0.1:" + closed.getLocalPort() + "/" : server.base());
        }
    }

    /** A user name no other test has taken on this stand-in. */
    protected static String newName() {
        return "u" + System.nanoTime() % 100000000 + names.incrementAndGet();
    }

    /** Runs the main looper until cond holds; fails after ten seconds. */
    protected static void waitUntil(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the screen that from asked for, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return launch(type, intent);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The first view under root that shows exactly this text. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Posts a form to the stand-in directly, as another client without a session would. */
    protected static String post(String path, String... pairs) throws Exception {
        return postAs(null, path, pairs);
    }

    /** Posts a form as the client holding this session cookie (null: none); gives the stand-in's answer. */
    protected static String postAs(String cookie, String path, String... pairs) throws Exception {
        try (Scanner in = new Scanner(send(cookie, path, pairs).getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }

    /** Sends the form; with a "photo" pair it goes as multipart, the photo as a file of that name holding the name. */
    private static HttpURLConnection send(String cookie, String path, String... pairs) throws Exception {
        boolean multipart = false;
        for (int i = 0; i < pairs.length; i += 2) {
            multipart |= pairs[i].equals("photo");
        }
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            if (multipart) {
                body.append("--b0\r\nContent-Disposition: form-data; name=\"").append(pairs[i])
                        .append(pairs[i].equals("photo") ? "\"; filename=\"" + pairs[i + 1] : "").append("\"\r\n\r\n").append(pairs[i + 1]).append("\r\n");
            } else {
                body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (multipart) {
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
            body.append("--b0--\r\n");
        }
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        return c;
    }

    /** Logs another client in on the stand-in over its own connection; gives its session cookie. */
    protected static String session(String name, String pass) throws Exception {
        return send(null, "api/login.html", "user", name, "pass", pass).getHeaderField("Set-Cookie").split(";")[0];
    }

    /** Registers this user (password pw) and logs it in on another client; gives its session cookie. */
    protected static String newSession(String name) throws Exception {
        register(name);
        return session(name, "pw");
    }

    /** Publishes a thread in board 1 as the client holding this cookie; gives its tid. */
    protected static String thread(String cookie, String title) throws Exception {
        return new JSONObject(postAs(cookie, "api/thread_add.html", "title", title, "forum", "1", "content", "<p>正文</p>")).getString("id");
    }

    protected static String register(String name) throws Exception {
        return post("api/adduser.html", "user", name, "email", name + "@example.com", "pass1", "pw", "pass2", "pw");
    }

    /** Opens the launcher, passes the login gate with this user and lands on MainActivity. */
    protected static MainActivity login(String name, String pass) throws Exception {
        MainActivity gate = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        final LoageActivity loage = next(gate);
        View page = loage.findViewById(R.id.login_oncike).getRootView();
        type(page, R.id.login_user, name);
        type(page, R.id.login_pass, pass);
        click(page.findViewById(R.id.login_oncike));
        waitUntil(() -> shadowOf(loage).peekNextStartedActivity() != null);
        return next(loage);
    }

    /** A new user, registered on the stand-in and logged in through the login screen. */
    protected static MainActivity loginNewUser() throws Exception {
        String name = newName();
        register(name);
        return login(name, "pw");
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String clip(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Waits until the screen shows this list filled (a loading view stands in its place until then). */
    protected static RecyclerView list(final Activity screen, final int id) throws Exception {
        waitUntil(() -> screen.findViewById(id) != null && ((RecyclerView) screen.findViewById(id)).getAdapter() != null);
        idle();
        return screen.findViewById(id);
    }

    /** Brings the list's end into view and reads its load-more footer. */
    protected static String footer(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle();
        View footer = rv.findViewById(R.id.byrv_load_more);
        return footer == null ? null : text(footer);
    }

    /** The list row that holds this view (null for none). */
    protected static View row(View view) {
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The row of the screen's list that shows this text, once the list is on screen, scrolling it through its rows. */
    protected static View row(Activity screen, int listId, String text) throws Exception {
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

    /** Pulls the list down from its top and lets go, as a person refreshing it. */
    protected static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        idle();
    }

    /** Opens the title bar menu and picks an entry. */
    protected static void menu(Activity screen, String entry) {
        click(screen.findViewById(R.id.titlebar_right));
        click(withText(screen.findViewById(R.id.xpopup_list), entry));
    }

    /** Picks 分享 in the title bar menu; checks that it sends plain text through the chooser and gives that text. */
    protected static String share(Activity screen) {
        menu(screen, "分享");
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Taps this entry of the Me tab and opens the screen it starts. */
    protected static <T extends Activity> T openMeEntry(MainActivity main, int entry) throws Exception {
        click(main.findViewById(R.id.home_four));
        click(main.findViewById(entry));
        return next(main);
    }

    /** Waits for tab 1's list, whose headers hold the column buttons; returns the screen's content. */
    protected static View home(MainActivity main) throws Exception {
        list(main, R.id.one_by);
        return main.findViewById(android.R.id.content);
    }

    /** Taps the home list's row with this title and waits for the thread to show. */
    protected static DetailsActivity openThread(MainActivity main, String title) throws Exception {
        click(row(main, R.id.one_by, title));
        return shown(next(main), title);
    }

    /** Waits until the thread screen shows the thread with this title. */
    protected static DetailsActivity shown(final DetailsActivity details, String title) throws Exception {
        waitUntil(() -> withText(details.findViewById(R.id.details_by), title) != null);
        return details;
    }

    /** Picks a board in the publish (or edit) screen once its board names have arrived. */
    protected static void pickBoard(final Activity screen, String board) throws Exception {
        waitUntil(() -> ReflectionHelpers.getField(screen, "strings") != null);
        click(screen.findViewById(R.id.publish_CardView));
        click(withText(screen.findViewById(R.id.xpopup_list), board));
    }

    /** Publishes through the app's publish screen and reopens the app on a fresh home list. */
    protected static MainActivity publish(MainActivity main, String title, String html) throws Exception {
        click(home(main).findViewById(R.id.column_onclick4));
        final PublishActivity pub = next(main);
        pickBoard(pub, "灌水闲聊");
        ((EditText) pub.findViewById(R.id.edit_name)).setText(title);
        ((RichEditor) pub.findViewById(R.id.rich_Editor)).setHtml(html);
        click(pub.findViewById(R.id.titlebar_right));
        waitUntil(pub::isFinishing);
        return launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    /** Grants or refuses the app all-files access, which it asks for before picking a photo. */
    protected static void filesAccess(Activity screen, boolean granted) {
        shadowOf(screen.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                screen.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /** Taps button without all-files access; checks that the screen asks for it in the settings and gives that request. */
    protected static Intent askFilesAccess(Activity screen, View button) {
        ShadowEnvironment.addExternalDir("sdcard");
        filesAccess(screen, false);
        click(button);
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        return settings;
    }

    /** Answers the photo picker the screen started with this file. */
    protected static void pickPhoto(Activity screen, String path) {
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(BGAPhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selected_photos", new ArrayList<>(Arrays.asList(path))));
    }
}
