// Stand-in for com.hjq.toast.ToastUtils: shows texts with the platform Toast.
package com.hjq.toast;

import android.app.Application;
import android.widget.Toast;

public class ToastUtils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static void show(CharSequence text) {
        // Unlike the library's ToastUtils, which moves the toast to the main thread, this stub
        // calls Toast directly on the calling thread, so a call from a thread without a Looper
        // throws.
        Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Object object) {
        show(String.valueOf(object));
    }
}
