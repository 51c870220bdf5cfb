/*
 * Profile page for a user passed in by name and uid. It shows a loading layout, requests the
 * profile, fills the header from the response, and hosts two tabs of fragments for that user's
 * posts and replies. Name and uid from the intent extras are shared by the request, the fragment
 * arguments, the chat intent and the tab titles, so they must be read before list() and initEvent
 * use them. The request is asynchronous: the header text, the avatar viewer and the chat button's
 * listener are only set once a response arrives.
 */
package com.drarazo.bbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.hjq.toast.ToastUtils;
import com.drarazo.bbs.R;
import com.drarazo.bbs.adapter.MyFragmentPagerAdapter;
import com.drarazo.bbs.base.BaseActivity;
import com.drarazo.bbs.fragment.CommentFragment;
import com.drarazo.bbs.fragment.PostFragment;
import com.drarazo.bbs.utils.HYBBS;
import com.kongzue.baseokhttp.util.JsonMap;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class SpaceActivity extends BaseActivity {

    private TabLayout mTabLayout;
    /**
     * Filled by list() during initData. initEvent sizes the pager from this list, so both
     * fragments must be in it before initEvent runs.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager2 mViewPager2;
    private ImageView view_avatar;
    private TextView view_name;
    private TextView view_ps;
    private TextView view_follow;
    private TextView view_fans;
    private TextView view_gold;
    private TextView view_threads;
    private LinearLayout view_im;
    /**
     * uid and name come from the intent, the rest from the profile response. avatar is read again
     * later by the chat intent and the image viewer.
     */
    private String uid;
    private String name;
    private String avatar;
    private String ps;
    private String follow;
    private String fans;
    private String gold;
    private String threads;
    private RelativeLayout loadview;

    @Override
    protected boolean 是否沉浸状态栏() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_space;
    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.space_tab);
        mViewPager2 = findViewById(R.id.space_vp);
        view_avatar = findViewById(R.id.space_avatar);
        view_name = findViewById(R.id.space_name);
        view_ps = findViewById(R.id.space_ps);
        view_im = findViewById(R.id.space_im);
        view_follow = findViewById(R.id.space_follow);
        view_fans = findViewById(R.id.space_fans);
        view_gold = findViewById(R.id.space_gold);
        view_threads = findViewById(R.id.space_threads);
        loadview = findViewById(R.id.space_mian);

    }

    @Override
    protected void initData() {
        // The loading state is shown before the request is sent. The callback later switches to
        // the success or error layout, or closes the screen.
        loadview(loadview);
        showLoadingLayout();
        // Must run before list(), because the fragment arguments copy name and uid.
        接收参数();
        list();
    }

    private void list() {
        PostFragment one = new PostFragment();
        CommentFragment tow = new CommentFragment();
        // Both fragments get the same Bundle, with the keys "uid" and "name".
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("name", name);
        one.setArguments(bundle);
        tow.setArguments(bundle);
        fragments.add(one);
        fragments.add(tow);
    }

    private void 获取资料() {
        // The profile is looked up by user name, not by uid.
        OkGo.<String>post(HYBBS.getUrl() + "api/user.html")
                .params("user", name)
                .params("type", "index")
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showErrorLayout();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonMap json = new JsonMap(response.body());
                        // The header is filled only when the response's "error" field is true.
                        // Otherwise the server's msg is shown as a toast and the screen closes.
                        if (json.getBoolean("error")) {
                            // The profile fields sit two levels deep, under data.data; the avatar
                            // URL is the "a" entry of the avatar object.
                            JsonMap data = json.getJsonMap("data").getJsonMap("data");
                            avatar = data.getJsonMap("avatar").getString("a");
                            ps = data.getString("ps");
                            follow = data.getString("follow");
                            fans = data.getString("fans");
                            gold = data.getString("gold");
                            threads = data.getString("threads");
                            view_follow.setText(follow);
                            view_fans.setText(fans);
                            view_gold.setText(gold);
                            view_threads.setText(threads);
                            // An empty or missing signature shows a fixed placeholder text
                            // instead.
                            if (TextUtils.isEmpty(ps)) {
                                view_ps.setText("这个人很懒没有留下签名！");
                            } else {
                                view_ps.setText(ps);
                            }
                            view_name.setText(name);
                            Glide.with(activity).load(avatar).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(view_avatar);
                            // The chat button opens ChatActivity with uid, avatar and user name.
                            // Its listener is only set here, after a successful load.
                            view_im.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    Intent intent = new Intent(activity, ChatActivity.class);
                                    bundle.putString("uid", uid);
                                    bundle.putString("avatar", avatar);
                                    bundle.putString("user", name);
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                }
                            });
                            view_avatar.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the avatar URL in XPopup's image viewer, with
                                    // view_avatar as the source view.
                                    new XPopup.Builder(activity).asImageViewer(view_avatar, avatar, new SmartGlideImageLoader()).show();
                                }
                            });
                            showSuccessLayout();
                        } else {
                            ToastUtils.show(json.getString("msg"));
                            activity.finish();
                        }
                    }

                });
    }

    private void 接收参数() {
        Bundle bundle = getIntent().getExtras();
        name = bundle.getString("name");
        uid = bundle.getString("uid");
        // The request is sent before the own-profile check below, and its result arrives later.
        获取资料();
        // On one's own profile the chat button is hidden; the passed name is compared with the
        // stored "username".
        if (name.equals(kv.decodeString("username"))) {
            view_im.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        mViewPager2.setAdapter(new MyFragmentPagerAdapter(activity, fragments));
        mViewPager2.setUserInputEnabled(true);
        // The limit equals the fragment count, 2, so both tabs are created up front. With an empty
        // list it would be 0, which ViewPager2 rejects.
        mViewPager2.setOffscreenPageLimit(fragments.size());// 设置预加载边界数(就是当前页的左右各加载多少页)
        // Passing true makes the mediator rebuild the tabs when the adapter changes. Position 0
        // gets a posts title and position 1 a replies title, worded as "my" or "its" by comparing
        // name with the stored username.
        new TabLayoutMediator(mTabLayout, mViewPager2, true, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                if (position == 0) {
                    if (name.equals(kv.decodeString("username"))) {
                        tab.setText("我的帖子");
                    } else {
                        tab.setText("它的帖子");
                    }
                } else if (position == 1) {
                    if (name.equals(kv.decodeString("username"))) {
                        tab.setText("我的回复");
                    } else {
                        tab.setText("它的回复");
                    }
                }
            }
        }).attach();
    }
}
