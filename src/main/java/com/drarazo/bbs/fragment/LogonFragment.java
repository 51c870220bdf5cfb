/*
 * Registers a new forum account and can then log the user in with the same credentials. Clicking
 * the logon_oncike card shows a loading popup, reads the three text fields and calls HYBBS.注册.
 * Every listener callback dismisses that popup. On success, cookies for the site are cleared and a
 * confirm dialog offers to run 登录. 登录 opens MainActivity and passes the returned user data to
 * kv.encode. The logon_tab text switches the host LoageActivity to tab 0.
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
import com.drarazo.bbs.utils.listener.OnLogonListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.CookieStore;

import okhttp3.HttpUrl;

public class LogonFragment extends BaseFragment {

    /**
     * The username, email and password inputs and the clickable card, all bound in initView;
     * initEvent reads them, so views must be found before listeners are attached.
     */
    private EditText view_user;
    private EditText view_email;
    private EditText view_pass;
    private CardView view_logon;
    private TextView tab;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_logon;
    }

    @Override
    protected void initView(View view) {
        view_user = view.findViewById(R.id.logon_user);
        view_email = view.findViewById(R.id.logon_email);
        view_pass = view.findViewById(R.id.logon_pass);
        // logon_oncike is the card whose click starts registration.
        view_logon = view.findViewById(R.id.logon_oncike);
        tab = view.findViewById(R.id.logon_tab);
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initEvent() {
        view_logon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading popup is shown before the request, so each of the three callbacks
                // below must dismiss it.
                BasePopupView popupView = new XPopup.Builder(getContext()).asLoading("注册中...").show();
                String username = view_user.getText().toString();
                String email = view_email.getText().toString();
                String password = view_pass.getText().toString();
                // The same password string is passed for both password arguments, because the form
                // has no separate confirmation field.
                HYBBS.注册(username, email, password, password, new OnLogonListener() {
                    @Override
                    public void OnLogonSucceededListener() {
                        popupView.dismiss();
                        ToastUtils.show("注册成功");
                        // Cookies held for the HYBBS.getUrl() host are removed from OkGo's cookie
                        // store before the login prompt, so a following 登录 call does not send
                        // cookies left over from registration.
                        HttpUrl httpUrl = HttpUrl.parse(HYBBS.getUrl());
                        CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
                        cookieStore.removeCookie(httpUrl);

                        // Only the confirm button triggers login; dismissing the dialog leaves the
                        // user on this fragment.
                        new XPopup.Builder(getContext()).asConfirm("温馨提示", "注册成功，是否登录。",new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Uses the username and password captured at click time, not the
                                // current field contents.
                                LogonFragment.this.登录(username, password);
                            }
                        }).show();
                    }

                    @Override
                    public void OnLogonFailedListener(String msg) {
                        popupView.dismiss();
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void OnErrorListener() {
                        popupView.dismiss();
                        ToastUtils.show("网络错误");
                    }
                });

            }
        });


        // Casts the host to LoageActivity, so this fragment only works inside that activity; index
        // 0 is the tab it switches to.
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoageActivity) getActivity()).onTab(0);
            }
        });

    }


    //登录
    private void 登录(String name, String password) {
        // Logs in with the given name and password; the popup is dismissed on success, failure and
        // network error.
        BasePopupView popupView = new XPopup.Builder(getContext()).asLoading("登录中...").show();
        HYBBS.登录(name, password, new OnLoginListener() {
            @Override
            public void OnLoginSucceededListener() {
                popupView.dismiss();
                // Opens MainActivity and finishes the current activity, so pressing back does not
                // return to the logon screen.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                me.startActivity(intent);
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

                // Marks the login state and writes each user field under its own key; "username"
                // takes the name typed here rather than a value from date.
                kv.encode("login_state", true);
                kv.encode("uid", date.getUid());
                kv.encode("username", name);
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
                //判断时间是否为空，不为空在做时间戳转换
                String age1 = date.getAge();
                // The age value is a numeric timestamp string; TimeUtils.timestampToStr1 formats
                // it before it is stored, and when it is empty no "age" key is written.
                if (!TextUtils.isEmpty(age1)) {
                    long stamp = Long.parseLong(age1);
                    String cutTime = TimeUtils.timestampToStr1(stamp);
                    kv.encode("age", cutTime);
                }




            }
        });

    }

}
