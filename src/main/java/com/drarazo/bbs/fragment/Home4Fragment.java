/*
 * Shows the logged-in user's profile page. The avatar, name, signature and counters are read from
 * values stored under kv keys such as "username", "avatar" and "ps", which LoginFragment writes
 * after a login. The profile card and eight rows share one click handler that opens a different
 * activity for each view id, and the title bar's right button opens SetActivity. In onStart, the
 * "is_avatar" and "is_ps" flags trigger a reload of just those two fields, after which each flag
 * is reset to false.
 */
package com.drarazo.bbs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.drarazo.bbs.R;
import com.drarazo.bbs.activity.CollectionActivity;
import com.drarazo.bbs.activity.CommentActivity;
import com.drarazo.bbs.activity.DataActivity;
import com.drarazo.bbs.activity.FileActivity;
import com.drarazo.bbs.activity.FootprintActivity;
import com.drarazo.bbs.activity.JournalActivity;
import com.drarazo.bbs.activity.MoneyActivity;
import com.drarazo.bbs.activity.PostActivity;
import com.drarazo.bbs.activity.SetActivity;
import com.drarazo.bbs.activity.SpaceActivity;
import com.drarazo.bbs.base.BaseFragment;

/**
 * Implements View.OnClickListener so that the card and all eight rows can register this fragment
 * as their listener.
 */
public class Home4Fragment extends BaseFragment implements View.OnClickListener {
    private TitleBar mTitlebar;
    private ImageView avatar;
    private TextView username, ps, follow, fans, gold, threads;
    /**
     * Profile card (four_onclick). Tapping it opens DataActivity.
     */
    private CardView lin;

    /**
     * The eight menu rows four_lin1 to four_lin8, each opening its own activity in onClick.
     */
    private LinearLayout lin1, lin2, lin3, lin4, lin5, lin6, lin7, lin8;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_home_four;
    }

    @Override
    protected void initView(View view) {
        mTitlebar = view.findViewById(R.id.four_bar);
        avatar = view.findViewById(R.id.four_avatar);
        username = view.findViewById(R.id.four_user);
        ps = view.findViewById(R.id.four_ps);
        follow = view.findViewById(R.id.four_follow);
        fans = view.findViewById(R.id.four_fans);
        gold = view.findViewById(R.id.four_gold);
        threads = view.findViewById(R.id.four_threads);
        lin = view.findViewById(R.id.four_onclick);

        lin1 = view.findViewById(R.id.four_lin1);
        lin2 = view.findViewById(R.id.four_lin2);
        lin3 = view.findViewById(R.id.four_lin3);
        lin4 = view.findViewById(R.id.four_lin4);
        lin5 = view.findViewById(R.id.four_lin5);
        lin6 = view.findViewById(R.id.four_lin6);
        lin7 = view.findViewById(R.id.four_lin7);
        lin8 = view.findViewById(R.id.four_lin8);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        // The avatar is loaded with a circle crop, so the stored image is shown round whatever its
        // shape.
        Glide.with(this)
                .load(kv.decodeString("avatar"))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(avatar);
        username.setText(kv.decodeString("username"));
        // The signature is shown with a fixed label prefix in front of the stored "ps" value.
        ps.setText("签名：" + kv.decodeString("ps"));
        follow.setText(kv.decodeString("follow"));
        fans.setText(kv.decodeString("fans"));
        gold.setText(kv.decodeString("gold"));
        threads.setText(kv.decodeString("threads"));

        // All nine views share this fragment as listener and are told apart by id in onClick.
        lin.setOnClickListener(this);
        lin1.setOnClickListener(this);
        lin2.setOnClickListener(this);
        lin3.setOnClickListener(this);
        lin4.setOnClickListener(this);
        lin5.setOnClickListener(this);
        lin6.setOnClickListener(this);
        lin7.setOnClickListener(this);
        lin8.setOnClickListener(this);

        mTitlebar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // 点击左边的 View
            }

            @Override
            public void onTitleClick(View v) {
                // 点击中间的 View
            }

            @Override
            public void onRightClick(View v) {
                // 点击右边的 View   跳转到设置界面
                Intent intent = new Intent(getActivity(), SetActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. An id not listed falls through and does nothing.
        switch (v.getId()) {
            case R.id.four_lin1:
                // Only the four_lin1 case passes extras: SpaceActivity receives the stored
                // username as "name" and the stored "uid". It is read as a string here.
                Bundle bundle = new Bundle();
                bundle.putString("name", kv.decodeString("username"));
                bundle.putString("uid", kv.decodeString("uid"));
                Intent intent1 = new Intent(getActivity(), SpaceActivity.class);
                intent1.putExtras(bundle);
                me.startActivity(intent1);
                break;

            case R.id.four_lin2:
                Intent intent2 = new Intent(getActivity(), PostActivity.class);
                me.startActivity(intent2);
                break;
            case R.id.four_lin3:
                Intent intent3 = new Intent(getActivity(), CommentActivity.class);
                me.startActivity(intent3);
                break;
            case R.id.four_lin4:
                Intent intent4 = new Intent(getActivity(), CollectionActivity.class);
                me.startActivity(intent4);
                break;
            case R.id.four_lin5:
                Intent intent5 = new Intent(getActivity(), MoneyActivity.class);
                me.startActivity(intent5);
                break;
            case R.id.four_lin6:
                Intent intent6 = new Intent(getActivity(), FileActivity.class);
                me.startActivity(intent6);
                break;
            case R.id.four_lin7:
                Intent intent7 = new Intent(getActivity(), FootprintActivity.class);
                me.startActivity(intent7);
                break;
            case R.id.four_lin8:
                Intent intent8 = new Intent(getActivity(), JournalActivity.class);
                me.startActivity(intent8);
                break;

            case R.id.four_onclick:
                Intent intent = new Intent(getActivity(), DataActivity.class);
                me.startActivity(intent);
                break;


        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the avatar only when "is_avatar" is set, then clears the flag so later starts
        // skip the reload until it is set again.
        if (kv.decodeBool("is_avatar")) {
            Glide.with(me)
                    .load(kv.decodeString("avatar"))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(avatar);
            kv.encode("is_avatar", false);
        }

        // Same pattern for the signature. "is_ps" triggers one refresh of the text and is then
        // reset to false.
        if (kv.decodeBool("is_ps")) {
            ps.setText("签名：" + kv.decodeString("ps"));
            kv.encode("is_ps", false);
        }
    }


}
