/*
 * Starts the forum server on the app's configured port, builds MainActivity, and when its startup
 * starts another activity builds that one instead, then prints the final screen's name and visible
 * words. The server is stopped in finally even when building a screen throws.
 */
package com.drarazo.bbs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarazo.bbs.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

import forum.ForumServer;

/**
 * The program's start (not part of the test run): the forum stand-in on the port the app's setting
 * forum_url names, then the launcher activity in Robolectric, its host here. Prints the screen it
 * lands on and the words it shows. README names the command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The port is read from forum_url so the app's requests reach this server without changing
        // the app.
        URI forum = URI.create(RuntimeEnvironment.getApplication().getString(R.string.forum_url));
        ForumServer server = ForumServer.start(forum.getPort());
        try {
            Activity screen = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
            // Idling the main looper runs the startup work, including any startActivity that
            // forwards to another screen.
            shadowOf(Looper.getMainLooper()).idle();
            // Only the first started activity is followed, one hop.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                // The class is loaded from the intent's component name and built with that same
                // intent, so its extras reach it.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("Forum stand-in: " + server.base());
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    /**
     * Prints depth-first the text of each TextView that is shown and has a visible area on screen;
     * a view failing either test is skipped together with its children.
     */
    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text wins over hint; an empty TextView with hint Name prints [Name], and one with
            // neither prints nothing.
            String words = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!words.isEmpty()) {
                System.out.println("  " + words);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
