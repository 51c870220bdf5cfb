/*
 * Login form. When both fields are filled, it calls HYBBS.登录 behind a loading popup and handles
 * each outcome. Success opens MainActivity and finishes the host activity, a failure shows the
 * returned message, and a network error shows a fixed message. OnDateListener writes the user's
 * fields and "login_state" into kv, where screens such as Home4Fragment later read them. The tab
 * text asks the host LoageActivity to switch to tab 1.
 */
package com.drarazo.bbs.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.hjq.toast.ToastUtils;
import com.drarazo.bbs.R;
import com.drarazo.bbs.activity.LoageActivity;
import com.drarazo.bbs.activity.MainActivity;
import com.drarazo.bbs.base.BaseFragment;
import com.drarazo.bbs.utils.HYBBS;
import com.drarazo.bbs.utils.TimeUtils;
import com.drarazo.bbs.utils.bean.UserInfoDate;
import com.drarazo.bbs.utils.listener.OnLoginListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

public class LoginFragment extends BaseFragment {

    private EditText user, pass;
    private CardView mCardView;
    private TextView tab;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initView(View view) {
        user = view.findViewById(R.id.login_user);
        pass = view.findViewById(R.id.login_pass);
        mCardView = view.findViewById(R.id.login_oncike);
        tab = view.findViewById(R.id.login_tab);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        // Login starts only if both fields are non-empty. TextUtils.isEmpty checks length only, so
        // a name made of spaces still passes.
        mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = user.getText().toString();
                String password = pass.getText().toString();
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
                    登录(name, password);
                } else {
                    ToastUtils.show("请不要留空");
                }
            }
        });

        // The host is cast to LoageActivity, so this fragment must only be shown inside it.
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoageActivity) getActivity()).onTab(1);
            }
        });
    }

    private void 登录(String username, String password) {
        // The popup is dismissed in the success, failure and error callbacks. OnDateListener
        // leaves it open.
        BasePopupView popupView = new XPopup.Builder(getContext()).asLoading("登录中...").show();
        HYBBS.登录(username, password, new OnLoginListener() {
            @Override
            public void OnLoginSucceededListener() {
                popupView.dismiss();

                // MainActivity is started before the host activity is finished, so the user lands
                // on the main screen instead of going back to the login screen.
                Intent intent1 = new Intent(getActivity(), MainActivity.class);
                me.startActivity(intent1);
                getActivity().finish();
                ToastUtils.show("欢迎回来");
            }

            @Override
            public void OnLoginFailedListener(String msg) {
                popupView.dismiss();
                ToastUtils.show(msg);
            }

            @Override
            public void OnErrorListener() {
                popupView.dismiss();
                ToastUtils.show("网络错误");
            }

            @Override
            public void OnDateListener(UserInfoDate date) {
                // "login_state" is stored as true alongside the profile fields.
                kv.encode("login_state", true);

                kv.encode("uid", date.getUid());
                // The username stored is the one typed into the form, not a value taken from the
                // returned data.
                kv.encode("username", username);
                kv.encode("email", date.getEmail());
                kv.encode("sex", date.getSex());
                kv.encode("city", date.getCity());
                kv.encode("email_state", date.getEmail_state());
                kv.encode("avatar_state", date.getAvatar_state());
                kv.encode("threads", date.getThreads());
                kv.encode("posts", date.getPosts());
                kv.encode("post_ps", date.getPost_ps());
                kv.encode("atime", date.getAtime());

                kv.encode("gid", date.getGid());
                kv.encode("gold", date.getGold());
                kv.encode("credits", date.getCredits());
                kv.encode("ps", date.getPs());
                kv.encode("fans", date.getFans());
                kv.encode("follow", date.getFollow());

                kv.encode("avatar", date.getAvatar());

                // "age" is written only when present. It is parsed as a long and formatted by
                // TimeUtils.timestampToStr1, and a non-numeric value throws NumberFormatException.
                // An empty value leaves any previously stored "age" untouched.
                String age = date.getAge();
                if (!TextUtils.isEmpty(age)) {
                    long time = Long.parseLong(age);
                    String times = TimeUtils.timestampToStr1(time);
                    kv.encode("age", times);
                }
            }
        });
    }
}
