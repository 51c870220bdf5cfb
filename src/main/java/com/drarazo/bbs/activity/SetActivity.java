/*
 * Settings screen that shows the image cache size and turns row taps into cache clearing or
 * sign-out. The activity itself is the single click listener for every row and picks the action by
 * view id, so a tap on a row whose id has no case in the switch does nothing. Sign-out asks for
 * confirmation first, and after it the screen closes.
 */
package com.drarazo.bbs.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.drarazo.bbs.R;
import com.drarazo.bbs.base.BaseActivity;
import com.drarazo.bbs.utils.GlideCacheUtil;
import com.drarazo.bbs.utils.HYBBS;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.CookieStore;

import okhttp3.HttpUrl;

public class SetActivity extends BaseActivity implements View.OnClickListener {

    private TextView glide;
    /**
     * Bound in initView; all seven rows are given this activity as their click listener in
     * initEvent.
     */
    private RelativeLayout 清除缓存,关于我们,检查更新,服务协议,开源相关,修改密码,退出登录;

    @Override
    protected boolean 是否沉浸状态栏() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_set;
    }

    @Override
    protected void initView() {

        glide = findViewById(R.id.set_glide);
        清除缓存 = findViewById(R.id.set_activityRelativeLayout);
        关于我们 = findViewById(R.id.setactivityRelativeLayout1);
        检查更新 = findViewById(R.id.setactivityRelativeLayout2);
        服务协议 = findViewById(R.id.setactivityRelativeLayout3);
        开源相关 = findViewById(R.id.setactivityRelativeLayout4);
        修改密码 = findViewById(R.id.setactivityRelativeLayout5);
        退出登录 = findViewById(R.id.setactivityRelativeLayout6);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        // The size is measured once, when the listeners are set, and is only changed again by the
        // clear action below.
        glide.setText(GlideCacheUtil.getInstance().getCacheSize(activity));
        清除缓存.setOnClickListener(this);
        关于我们.setOnClickListener(this);
        检查更新.setOnClickListener(this);
        服务协议.setOnClickListener(this);
        开源相关.setOnClickListener(this);
        修改密码.setOnClickListener(this);
        退出登录.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_activityRelativeLayout:
                // All three clear calls run in turn. The label is then set to "0mb" directly
                // rather than measured again.
                GlideCacheUtil.getInstance().clearImageAllCache(activity);
                GlideCacheUtil.getInstance().clearImageMemoryCache(activity);
                GlideCacheUtil.getInstance().clearImageDiskCache(activity);
                glide.setText("0mb");
                ToastUtils.show("清理完成");
                break;
            case R.id.setactivityRelativeLayout5:
                修改密码();
                break;
            case R.id.setactivityRelativeLayout6:
                退出登录();
                break;
        }
    }

    private void 修改密码() {

    }

    /**
     * Nothing changes unless the user confirms the dialog; cancelling leaves the stored data and
     * cookies as they were.
     */
    private void 退出登录() {
        new XPopup.Builder(activity)
                .asConfirm("温馨提示", "是否退出登录！",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // On confirm, kv.clearAll() runs first. Then the cookies that
                                // OkGo's cookie store holds for the HYBBS.getUrl() address are
                                // removed, so later requests to it go out without them, and only
                                // after that does the screen close.
                                kv.clearAll();
                                HttpUrl url = HttpUrl.parse(HYBBS.getUrl());
                                CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
                                cookieStore.removeCookie(url);
                                finish();
                            }
                        })
                .show();

    }
}
