/*
 * Shows the money screen and wires only its title bar: the left button closes the screen, while
 * title and right clicks do nothing.
 */
package com.drarazo.bbs.activity;

import android.view.View;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.drarazo.bbs.R;
import com.drarazo.bbs.base.BaseActivity;

public class MoneyActivity extends BaseActivity {
    private TitleBar mTitleBar;

    @Override
    protected boolean 是否沉浸状态栏() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_money;
    }

    @Override
    protected void initView() {
        mTitleBar =findViewById(R.id.money_bar);
    }

    @Override
    protected void initData() {
        // This relies on initView having already set mTitleBar; otherwise the call throws a
        // NullPointerException.
        mTitleBar.setOnTitleBarListener(new OnTitle());
    }

    @Override
    protected void initEvent() {

    }
    private class OnTitle implements OnTitleBarListener {
        @Override
        public void onLeftClick(View v) {
          finish();
        }

        @Override
        public void onTitleClick(View v) {

        }

        @Override
        public void onRightClick(View v) {

        }
    }
}
