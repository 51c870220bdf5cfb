/*
 * Robolectric tests of three system helpers. Device info is read through the nested class
 * u7cfbu7edf$u8bbeu5907u4fe1u606f after phone and settings values are planted on the shadows. A
 * floating window is added to a WindowManager, changed through setters whose effect shows after
 * 更新, then removed and added back. u89c6u56feu4e8bu4ef6 binds listeners to a View, which the test
 * fires in order and checks through one log string.
 */
package zenrovia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;


import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemViewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deviceInfo() throws Exception {
        // ANDROID_ID, IMEI and subscriber id are planted before the helper reads them.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setImei("490154203237518");
        shadowOf(tm).setSubscriberId("310260000000001");
        u7cfbu7edf$u8bbeu5907u4fe1u606f info = new u7cfbu7edf$u8bbeu5907u4fe1u606f(new u7cfbu7edf(new AppInfo(app, null)));
        // The helper exists before the permission changes, so imei() checks it on each call: null
        // without it, and the planted value once it is granted.
        shadowOf(tm).setReadPhoneStatePermission(false);
        assertNull("no phone permission", info.imei());
        shadowOf(tm).setReadPhoneStatePermission(true);
        assertEquals("490154203237518", info.imei());
        assertEquals("310260000000001", info.imsi());
        assertEquals("a1b2", info.id());
        // The plain fields copy Build values.
        assertEquals(Build.VERSION.SDK_INT, info.sdk);
        assertEquals(Build.VERSION.RELEASE, info.版本);
        assertEquals(Build.BRAND, info.品牌);
        assertEquals(Build.MODEL, info.型号);
        // Expected CPU kind: the first 32-bit ABI if there is one, else the first ABI, reduced to
        // "arm" or "x86". So "armeabi-v7a" gives "arm", "x86_64" gives "x86", and anything else
        // gives null.
        String abi = Build.SUPPORTED_32_BIT_ABIS.length > 0 ? Build.SUPPORTED_32_BIT_ABIS[0] : Build.SUPPORTED_ABIS[0];
        assertEquals(abi.startsWith("arm") ? "arm" : abi.startsWith("x86") ? "x86" : null, info.cpu类型());
        // the CPU values are the host's /proc/cpuinfo ones, where it has them
        String cpuinfo = new String(Files.readAllBytes(Paths.get("/proc/cpuinfo")));
        // Model and frequency may be null. When present, they must be text found in that file.
        assertTrue(info.cpu型号() == null || cpuinfo.contains(info.cpu型号()));
        assertTrue(info.cpu频率() == null || cpuinfo.contains(info.cpu频率()));
    }

    @Test
    public void floatingWindowAddedMovedUpdatedRemoved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        View view = new View(activity);
        // Of the four numbers after the view, the test checks the first as the width (100) and the
        // last as y (20).
        u89c6u56fe$u60acu6d6eu7a97 window = new u89c6u56fe$u60acu6d6eu7a97(
                new u89c6u56fe(new AppInfo(activity, activity)), wm, view, 100, 50, 10, 20);
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        // Constructing the window adds the view to the WindowManager at once, as an application
        // overlay that ignores touches.
        assertTrue(windows.getViews().contains(view));
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, lp.type);
        assertEquals(100, lp.width);
        assertEquals(20, lp.y);
        assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);

        // x takes plain pixels, and y takes a "dp" string turned into pixels with the display
        // density and rounded: at density 1.5, "4dp" gives 6.
        window.xy(30, "4dp");
        // -1 is the value of MATCH_PARENT.
        window.宽高(-1, 60);
        // Turning events on drops FLAG_NOT_TOUCHABLE, leaving exactly NOT_FOCUSABLE and
        // NOT_TOUCH_MODAL.
        window.相应事件(true);
        // The assertions read the layout params only after 更新 has pushed the changes.
        window.更新();
        lp = (WindowManager.LayoutParams) view.getLayoutParams();
        assertEquals(30, lp.x);
        assertEquals(Math.round(4 * activity.getResources().getDisplayMetrics().density), lp.y);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, lp.width);
        assertEquals(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, lp.flags);

        window.移除();
        assertFalse(windows.getViews().contains(view));
        // A removed window can be added again with the same view.
        window.添加();
        assertTrue(windows.getViews().contains(view));
        // Removing the window at the end leaves no view on the WindowManager.
        window.移除();
    }

    @Test
    public void viewEventsBound() {
        View view = new View(app);
        final StringBuilder log = new StringBuilder();
        // Each binder returns true once its listener is set on the wrapped view.
        u89c6u56feu4e8bu4ef6 events = new u89c6u56feu4e8bu4ef6(view);
        assertTrue(events.单击(v -> log.append("click ")));
        // The lambdas return different values: long click consumes (true), while touch and key do
        // not (false). All four still write to the log.
        assertTrue(events.触屏长按(v -> log.append("long ") != null));
        assertTrue(events.触屏((v, e) -> log.append("touch ") == null));
        assertTrue(events.键盘触发((v, code, e) -> log.append("key" + code + " ") == null));
        View.OnFocusChangeListener focus = (v, has) -> log.append("focus ");
        assertTrue(events.获得焦点(focus));
        view.performClick();
        view.performLongClick();
        // An ACTION_UP at 0,0 is enough to reach the touch listener. The log then shows that each
        // listener ran once, in this order.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertEquals("click long touch key" + KeyEvent.KEYCODE_A + " ", log.toString());
        // The focus listener is installed as the same instance, not wrapped.
        assertSame(focus, view.getOnFocusChangeListener());

        // With a null view, every binder returns false instead of throwing.
        u89c6u56feu4e8bu4ef6 none = new u89c6u56feu4e8bu4ef6(null);
        assertFalse(none.单击(v -> { }));
        assertFalse(none.获得焦点(focus));
        assertFalse(none.触屏((v, e) -> true));
        assertFalse(none.触屏长按(v -> true));
        assertFalse(none.键盘触发((v, code, e) -> true));
    }
}
