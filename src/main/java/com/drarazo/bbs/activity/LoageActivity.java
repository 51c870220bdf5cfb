/*
 * Entry screen that holds LoginFragment and LogonFragment in a ViewPager2 with swiping turned off,
 * so pages change only through onTab. When login_state is stored as true, it opens MainActivity
 * and finishes itself.
 */
package com.drarazo.bbs.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.drarazo.bbs.R;
import com.drarazo.bbs.adapter.MyFragmentPagerAdapter;
import com.drarazo.bbs.base.BaseActivity;
import com.drarazo.bbs.fragment.LoginFragment;
import com.drarazo.bbs.fragment.LogonFragment;

import java.util.ArrayList;
import java.util.List;

public class LoageActivity extends BaseActivity {

    //fragment页面容器
    private ViewPager2 mViewPager2;
    //viewPager2的页面集合
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected boolean 是否沉浸状态栏() {
        return true;
    }

    @Override
    protected void initView() {
        mViewPager2 = findViewById(R.id.vp);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_loage;
    }

    @Override
    protected void initData() {
        // finish() does not return from initData, so the pager is still built after the jump to
        // MainActivity.
        检测登录状态();
        // initView is called again here, before the fragments are added and the pager is set up.
        initView();
        initDate();
        initEvents();
    }

    @Override
    protected void initEvent() {

    }

    private void 检测登录状态() {
        boolean state = kv.decodeBool("login_state");
        if (state){
            Intent intent = new Intent(this , MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void initDate() {
        fragments.add(new LoginFragment());
        // The order of the adds sets the page indexes: 0 is LoginFragment and 1 is LogonFragment.
        fragments.add(new LogonFragment());
    }

    private void initEvents() {
        MyFragmentPagerAdapter home = new MyFragmentPagerAdapter(this, fragments);
        mViewPager2.setAdapter(home);
        // With swiping off, onTab is the only way to change the page.
        mViewPager2.setUserInputEnabled(false);
        // A limit equal to the page count keeps both fragments alive when the page changes.
        mViewPager2.setOffscreenPageLimit(fragments.size());
    }

    public void onTab(int position) {
        // Passing false switches the page with no scroll animation.
        mViewPager2.setCurrentItem(position, false);
    }
}
