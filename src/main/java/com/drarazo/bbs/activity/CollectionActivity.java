/*
 * Shows the activity_collection layout, returns false from 是否沉浸状态栏, and leaves initView, initData
 * and initEvent empty, so nothing loads or reacts to input.
 */
package com.drarazo.bbs.activity;

import com.drarazo.bbs.R;
import com.drarazo.bbs.base.BaseActivity;

public class CollectionActivity extends BaseActivity {
    @Override
    protected boolean 是否沉浸状态栏() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
}
