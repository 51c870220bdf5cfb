/*
 * Lets the signed-in user view and edit profile data: avatar, email verification, signature,
 * gender, birth date and city. setData fills the views from stored values under keys such as
 * "avatar", "sex" and "city". The pickers only change on-screen labels; 修改资料 reads those labels
 * back and posts them to plugins/modify.html, then writes them to storage when the reply contains
 * 成功. Avatar changes go through a storage permission request, the photo picker and
 * onActivityResult, which uploads the chosen file. 发送验证 posts the typed email for verification
 * unless initData has marked it verified.
 */
package com.drarazo.bbs.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.drarazo.bbs.R;
import com.drarazo.bbs.base.BaseActivity;
import com.drarazo.bbs.utils.HYBBS;
import com.kongzue.baseokhttp.util.JsonMap;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopupext.listener.CityPickerListener;
import com.lxj.xpopupext.listener.TimePickerListener;
import com.lxj.xpopupext.popup.CityPickerPopup;
import com.lxj.xpopupext.popup.TimePickerPopup;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

/**
 * 此Activity为资料修改Activity
 */
public class DataActivity extends BaseActivity implements View.OnClickListener {

    //头像 邮箱 用户名 个性签名 性别 年龄 城市 验证按钮
    private ImageView mAvatar;
    private EditText mEmail;
    private TextView musername;
    private EditText mps;
    private TextView msex;
    private TextView mage;
    private TextView mcity;
    private TextView memail_state;
    /**
     * onclick1 to onclick4 open the gender list, the date picker and the city picker, and trigger
     * the save action, as dispatched in onClick.
     */
    private CardView onclick, onclick1, onclick2, onclick3, onclick4;
    //是否验证邮箱
    private boolean email;

    @Override
    protected boolean 是否沉浸状态栏() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_data;
    }

    @Override
    protected void initView() {
        mAvatar = findViewById(R.id.data_avatar);
        mEmail = findViewById(R.id.data_email);
        musername = findViewById(R.id.data_username);
        mps = findViewById(R.id.data_ps);
        msex = findViewById(R.id.data_sex);
        mage = findViewById(R.id.data_age);
        mcity = findViewById(R.id.data_city);
        memail_state = findViewById(R.id.email_state);
        onclick1 = findViewById(R.id.data_onclick1);
        onclick2 = findViewById(R.id.data_onclick2);
        onclick3 = findViewById(R.id.data_onclick3);
        onclick4 = findViewById(R.id.data_onclick4);
    }

    /**
     * A stored "email_state" of "0" means unverified; any other value shows the label as verified.
     * The email flag is set only here, so a successful 发送验证 does not change it while this screen
     * is open.
     */
    @Override
    protected void initData() {
        //判断邮箱是否验证
        if (kv.decodeString("email_state").equals("0")) {
            memail_state.setText("发送验证");
            email = false;
        } else {
            memail_state.setText("验证成功");
            email = true;
        }
    }

    @Override
    protected void initEvent() {
        mAvatar.setOnClickListener(this);
        memail_state.setOnClickListener(this);
        onclick1.setOnClickListener(this);
        onclick2.setOnClickListener(this);
        onclick3.setOnClickListener(this);
        onclick4.setOnClickListener(this);
        // The views are filled from stored values after the click listeners are attached.
        setData();
    }

    private void setData() {
        Glide.with(activity).load(kv.decodeString("avatar")).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mAvatar);
        mEmail.setText(kv.decodeString("email"));
        musername.setText("用户名：" + kv.decodeString("username"));
        mps.setText(kv.decodeString("ps"));
        // Stored sex codes map 0 to 未设置, 1 to 男 and 2 to 女; any other code leaves the label with
        // its layout text.
        String sex = kv.decodeString("sex");
        if (sex.equals("0")) {
            msex.setText("未设置");
        } else if (sex.equals("1")) {
            msex.setText("男");
        } else if (sex.equals("2")) {
            msex.setText("女");
        }
        // The "age" key holds the date text produced by 请选择时间, such as 2000-05-17, and is shown as
        // stored.
        mage.setText(kv.decodeString("age"));
        mcity.setText(kv.decodeString("city"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.data_avatar:
                修改头像();
                break;
            case R.id.email_state:
                // When email is true the tap only shows a toast, and no request is sent.
                if (email) {
                    ToastUtils.show("邮箱已经验证啦~");
                } else {
                    发送验证();
                }
                break;
            case R.id.data_onclick1:
                请选择性别();
                break;
            case R.id.data_onclick2:
                请选择时间();
                break;
            case R.id.data_onclick3:
                选择城市();
                break;
            case R.id.data_onclick4:
                修改资料();
                break;
        }
    }

    /**
     * Request code that pairs the picker launched in 修改头像 with the check in onActivityResult.
     */
    private static final int RC_CHOOSE_PHOTO = 0;

    /**
     * 修改头像
     */
    private void 修改头像() {
        // The picker opens only when every requested permission is granted (all is true); a
        // partial grant shows 获取失败. maxChooseCount(1) limits the result to one photo, which
        // onActivityResult reads at index 0.
        XXPermissions.with(activity)
                .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(activity)
                                    .maxChooseCount(1)
                                    .selectedPhotos(null)
                                    .pauseOnScroll(false)
                                    .build();
                            startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
                        } else {
                            ToastUtils.show("获取失败");
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == RC_CHOOSE_PHOTO) {
                // Reached only with RESULT_OK for RC_CHOOSE_PHOTO; with at most one photo allowed,
                // index 0 is the chosen path.
                List<String> picture = BGAPhotoPickerActivity.getSelectedPhotos(data);
                String img = picture.get(0);
                //进行上传
                OkGo.<String>post(HYBBS.getUrl() + "user/ava.html")
                        .params("photo", new File(img))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                JsonMap jsonMap = new JsonMap(response.body());
                                // Success is judged by whether the result of 字符.qc on the body
                                // contains 成功. Only then is the local file shown and its path
                                // stored under "avatar" with "is_avatar" set true, so later reads
                                // of "avatar" get the local path.
                                String qc = 字符.qc(response.body(), "<title>", " - 提示");
                                if (qc.contains("成功")) {
                                    ToastUtils.show("上传成功");
                                    //修改头像
                                    Glide.with(activity).load(img).into(mAvatar);
                                    kv.encode("is_avatar", true);
                                    kv.encode("avatar", img);
                                }
                            }
                        });
            }
        }
    }

    /**
     * 修改资料
     */
    private void 修改资料() {
        //0:未设置 1:男 2：女
        String sex = msex.getText().toString();
        // Turns the gender label back into the stored code: 男 to 1, 女 to 2, 未设置 to 0; any other
        // label text is sent unchanged.
        if (sex.equals("男")) {
            sex = "1";
        } else if (sex.equals("女")) {
            sex = "2";
        } else if (sex.equals("未设置")) {
            sex = "0";
        }
        //提交修改资料
        String ps = mps.getText().toString();
        String city = mcity.getText().toString();
        String age = mage.getText().toString();
        // The edited fields are posted with the stored uid; the signature goes as "sign" and the
        // birth-date text as "age".
        OkGo.<String>post(HYBBS.getUrl() + "plugins/modify.html")
                .params("uid", kv.decodeString("uid"))
                .params("city", city)
                .params("sign", ps)
                .params("sex", sex)
                .params("age", age)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String qc = 字符.qc(response.body(), "<title>", " - 提示");
                        // Storage is written only when the reply contains 成功, so a failed save
                        // leaves every stored value as it was.
                        if (qc.contains("成功")) {
                            ToastUtils.show("修改成功");
                            //写入缓存
                            kv.encode("city", city);
                            kv.encode("ps", ps);
                            // The gender code is derived again from the label as it reads when the
                            // reply arrives, using the same mapping as before the request.
                            String sex = msex.getText().toString();
                            if (sex.equals("男")) {
                                sex = "1";
                            } else if (sex.equals("女")) {
                                sex = "2";
                            } else if (sex.equals("未设置")) {
                                sex = "0";
                            }
                            kv.encode("sex", sex);
                            kv.encode("age", age);
                            // is_ps is set true after any successful save, whether or not the
                            // signature changed.
                            kv.encode("is_ps", true);
                        }
                    }
                });
    }

    /**
     * 选择城市
     */
    private void 选择城市() {
        CityPickerPopup popup = new CityPickerPopup(activity);
        // The label is rewritten on every wheel change as "province city area" with single spaces,
        // and confirming adds nothing. The label therefore keeps the last wheel position and is
        // only sent when 修改资料 runs.
        popup.setCityPickerListener(new CityPickerListener() {
            @Override
            public void onCityChange(String province, String city, String area) {
                //城市选项变化时回调
                mcity.setText(province + " " + city + " " + area);
            }

            @Override
            public void onCityConfirm(String province, String city, String area, View v) {
                //点击确定时回调
            }
        });
        new XPopup.Builder(activity)
                .asCustom(popup)
                .show();
    }

    /**
     * 选择生日
     */
    private void 请选择时间() {
        TimePickerPopup popup = new TimePickerPopup(activity)
                .setTimePickerListener(new TimePickerListener() {
                    @Override
                    public void onTimeChanged(Date date) {
                        // 滚动时间变化时回调
                    }

                    @Override
                    public void onTimeConfirm(Date date, View v) {
                        // 点击确定时回调
                        String age = date.toInstant().atZone(ZoneId.systemDefault()).toString();
                        // ZonedDateTime.toString starts with the ISO date, as in
                        // 2000-05-17T00:00+08:00[...], and positions 0 and 10 bound that
                        // yyyy-MM-dd part. The label thus holds a birth date rather than an age in
                        // years.
                        age = 字符.qc(age, 0, 10);
                        mage.setText(age);
                    }
                });
        new XPopup.Builder(activity)
                .asCustom(popup)
                .show();
    }

    /**
     * 请选择性别
     */
    private void 请选择性别() {
        // Only 男 and 女 are offered, so 未设置 can appear only from a stored code of 0; the chosen
        // text becomes a code in 修改资料.
        new XPopup.Builder(activity).asBottomList("请选择您的性别", new String[]{"男", "女"},
                new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        msex.setText(text);
                    }
                })
                .show();
    }

    /**
     * 发送验证
     */
    private void 发送验证() {
        // Posts the email as currently typed in the edit box, not the stored one. The result of
        // 字符.qc on the reply is shown as a toast whatever it says.
        OkGo.<String>post(HYBBS.getUrl() + "plugins/Activate_mail.html")
                .params("email", mEmail.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String msg = 字符.qc(response.body(), "<title>", " - 提示");
                        ToastUtils.show(msg);
                    }
                });
    }
}
