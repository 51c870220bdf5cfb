/*
 * Supplies a common base for the app's screens: onCreate sets the layout from getContentViewId,
 * builds the 系统, 网络, 文件, 工具 and 字符 helpers, styles the status and navigation bars, then calls
 * initView, initData and initEvent in that order. Subclasses supply those hooks and 是否沉浸状态栏. Once
 * loadview has wrapped a view, a StatusLayoutManager switches it between loading, empty, error and
 * content layouts. Two static helpers open or close the soft keyboard.
 */
package com.drarazo.bbs.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.drarazo.bbs.R;
import com.tencent.mmkv.MMKV;

import zenrovia.app.AppInfo;
import zenrovia.app.gj;
import zenrovia.app.wj;
import zenrovia.app.wl;
import zenrovia.app.xt;
import zenrovia.app.zf;

import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * 控制器提供
     */
    public final BaseActivity activity = this;
    
    public xt 系统;
    public wl 网络;
    public wj 文件;
    public gj 工具;
	public zf 字符;
    
    /**
     * Uses the process-wide default MMKV store, so every screen reads and writes the same
     * key-value data.
     */
    public final MMKV kv = MMKV.defaultMMKV();

    //加载时的占位布局
    private StatusLayoutManager mstatusLayoutManager;
    
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(getContentViewId());

        // The helpers are built before initView, so subclass hooks can use them from their first
        // call.
        初始化控制器();

        // false gives white bars with dark status icons and keeps content clear of the system
        // bars; true only makes the navigation bar transparent.
        if (!是否沉浸状态栏()) {
            ImmersionBar.with(this)
                .statusBarColor(R.color.白色)
                .navigationBarColor(R.color.白色)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
        } else {
            ImmersionBar.with(this)
                .transparentNavigationBar()
                .init();
        }

        initView();
        initData();
        initEvent();
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();
    
    protected abstract boolean 是否沉浸状态栏();

    /**
     * 初始化控制器
     */
    private void 初始化控制器() {
        系统 = new xt(new AppInfo(activity, activity));
        网络 = new wl(new AppInfo(activity, activity));
        文件 = new wj(new AppInfo(activity, activity));
        工具 = new gj(new AppInfo(activity, activity));
        字符 = new zf(new AppInfo(activity, activity));
    }
    
    //开始添加加载布局
    public void loadview(View view) {
        // Stores the manager that the four show methods use, so calling any of them before this
        // throws NullPointerException. The single-space loading and empty-click texts leave those
        // layouts without a visible caption.
        mstatusLayoutManager = new StatusLayoutManager.Builder(view)
                .setDefaultLoadingText(" ")
                .setDefaultLayoutsBackgroundColor(Color.WHITE)
                .setDefaultEmptyClickViewText(" ")
                .build();
    }
    
    public void showLoadingLayout() {
        mstatusLayoutManager.showLoadingLayout();
    }
    public void showEmptyLayout() {
        mstatusLayoutManager.showEmptyLayout();
    }
    public void showErrorLayout() {
    	mstatusLayoutManager.showErrorLayout();
    }
    public void showSuccessLayout() {
        mstatusLayoutManager.showSuccessLayout();
    }
    
     /**
         * 打开软键盘
         *
         * @param context
         * @param view
         */
        public static void showSoftInput(Context context, View view) {

            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED asks the input method to appear even when the user did not explicitly
            // request it.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);

        }

        /**
         * 关闭软键盘
         *
         * @param context
         * @param view
         */
        public static void hideSoftInput(Context context, View view) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    
}
