/*
 * Hosts four tab pages in a ViewPager2 with swiping turned off, so the four bottom buttons are the
 * only way to change page, and each button also plays its own Lottie icon animation. initData
 * fills the fragment list and initEvent hands that list to the pager adapter, so the list must be
 * filled before initEvent runs. onStart checks the stored login flag each time the screen becomes
 * visible and, when it is false, opens LoageActivity and closes this one.
 */
package com.drarazo.bbs.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.drarazo.bbs.R;
import com.drarazo.bbs.adapter.MyFragmentPagerAdapter;
import com.drarazo.bbs.base.BaseActivity;
import com.drarazo.bbs.fragment.Home1Fragment;
import com.drarazo.bbs.fragment.Home2Fragment;
import com.drarazo.bbs.fragment.Home3Fragment;
import com.drarazo.bbs.fragment.Home4Fragment;
import com.drarazo.bbs.utils.HYBBS;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab icons: home_lvN belongs to the button that shows page N-1, and after any button click
     * only the clicked button's icon is left playing.
     */
    private LottieAnimationView home_lv1,home_lv2,home_lv3,home_lv4;

    private LinearLayout home_one,home_tow,home_three,home_four;//页面选择按钮
    private ViewPager2 mViewPager2;
    //创建页面
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected boolean 是否沉浸状态栏() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        mViewPager2 = findViewById(R.id.vp);
        home_one = findViewById(R.id.home_one);
        home_tow = findViewById(R.id.home_tow);
        home_three = findViewById(R.id.home_three);
        home_four = findViewById(R.id.home_four);
        home_lv1 = findViewById(R.id.home_lv1);
        home_lv2 = findViewById(R.id.home_lv2);
        home_lv3 = findViewById(R.id.home_lv3);
        home_lv4 = findViewById(R.id.home_lv4);//动画
    }

    @Override
    protected void initData() {
        Listfragment();
        OkGo.<String>post(HYBBS.getUrl() + "?s=Friend/pm")
                .params("time","1627696075")
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }
        });


    }

    @Override
    protected void initEvent() {
        // 创建adapter,并关联viewpager2
        MyFragmentPagerAdapter home = new  MyFragmentPagerAdapter(this, fragments);
        // With four fragments the offscreen limit set below becomes 4, which keeps every page
        // alive. An empty list would pass 0, which ViewPager2 rejects with an exception, so
        // Listfragment must have run before this point.
        mViewPager2.setAdapter(home);
        // 禁止手势滑动切换页面
        mViewPager2.setUserInputEnabled(false);
        // 设置缓存页面
        mViewPager2.setOffscreenPageLimit(fragments.size());
        // 按钮点击事件
        home_one.setOnClickListener(this);
        home_tow.setOnClickListener(this);
        home_three.setOnClickListener(this);
        home_four.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each case jumps to its page with setCurrentItem(index, false), which skips the scroll
        // animation. It then cancels the other three icons and sets them back to progress 0 before
        // playing its own. For example, tapping home_three shows index 2 and leaves only home_lv3
        // animating.
        switch (view.getId()){
            case R.id.home_one://首页
                mViewPager2.setCurrentItem(0, false);
                //清除动画
                home_lv2.cancelAnimation();
                home_lv2.setProgress(0);
                home_lv3.cancelAnimation();
                home_lv3.setProgress(0);
                home_lv4.cancelAnimation();
                home_lv4.setProgress(0);
                //播放动画
                home_lv1.playAnimation();
                break;
            case R.id.home_tow:
                mViewPager2.setCurrentItem(1, false);
                home_lv1.cancelAnimation();
                home_lv1.setProgress(0);
                home_lv3.cancelAnimation();
                home_lv3.setProgress(0);
                home_lv4.cancelAnimation();
                home_lv4.setProgress(0);
                home_lv2.playAnimation();
                        break;
            case R.id.home_three:
                mViewPager2.setCurrentItem(2, false);
                home_lv1.cancelAnimation();
                home_lv1.setProgress(0);
                home_lv2.cancelAnimation();
                home_lv2.setProgress(0);
                home_lv4.cancelAnimation();
                home_lv4.setProgress(0);
                home_lv3.playAnimation();
                break;
            case R.id.home_four:
                mViewPager2.setCurrentItem(3, false);
                home_lv1.cancelAnimation();
                home_lv1.setProgress(0);
                home_lv2.cancelAnimation();
                home_lv2.setProgress(0);
                home_lv3.cancelAnimation();
                home_lv3.setProgress(0);
                home_lv4.playAnimation();
                break;
        }
    }

    /**
     * 创建fragment list
     */
    private void Listfragment() {
        // The add order fixes the page indices 0 to 3 that onClick uses, so reordering these lines
        // changes which fragment each button shows.
        fragments.add(new Home1Fragment());
        fragments.add(new Home2Fragment());
        fragments.add(new Home3Fragment());
        fragments.add(new Home4Fragment());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, including a return from the background. Calling finish()
        // after starting LoageActivity removes this screen, so Back does not lead to it while the
        // login flag is false.
        if (!kv.decodeBool("login_state")){
            Intent intent = new Intent(MainActivity.this, LoageActivity.class);
            startActivity(intent);
            finish();
        }
    }



}
