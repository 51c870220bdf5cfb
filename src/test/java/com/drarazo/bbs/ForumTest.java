package com.drarazo.bbs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drarazo.bbs.activity.LoageActivity;
import com.drarazo.bbs.activity.MainActivity;
import com.drarazo.bbs.utils.HYBBS;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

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

    /** Posts a form to the stand-in directly, as another client would. */
    protected static String post(String path, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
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
}
