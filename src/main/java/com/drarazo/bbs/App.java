package com.drarazo.bbs;

import android.app.Application;

import com.drarazo.bbs.utils.HYBBS;
import com.hjq.toast.ToastUtils;
import com.kongzue.dbv3.DB;
import com.lzy.okgo.OkGo;
import com.tencent.mmkv.MMKV;

/**
 * Sets up, before any screen, what the screens use: MMKV, OkGo with its cookie jar, the local
 * database, toasts, and the forum address (string forum_url).
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        OkGo.getInstance().init(this);
        DB.init(this, "bbs");
        ToastUtils.init(this);
        HYBBS.init(getString(R.string.forum_url));
    }
}
