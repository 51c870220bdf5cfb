/*
 * Lets the user edit a post's title and HTML body and submit it to the forum server. initData
 * first fills the editors from the launching Intent's extras, then fetches the board list into
 * name, id and strings. Tapping the card opens a picker built from strings and stores the chosen
 * board's id in fid. The toolbar icons upload an image into the rich editor, attach a file through
 * the static Enclosure fields, or insert a video link. The title bar's right button posts the
 * editors' text, fid and the Enclosure fields, and Enclosure is cleared when the screen is
 * destroyed.
 */
package com.drarazo.bbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.drarazo.bbs.R;
import com.drarazo.bbs.base.BaseActivity;
import com.drarazo.bbs.bean.Enclosure;
import com.drarazo.bbs.dialog.Filedialog;
import com.drarazo.bbs.utils.HYBBS;
import com.drarazo.bbs.widget.RichEditor;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditActivity extends BaseActivity implements  View.OnClickListener, OnTitleBarListener {

    private TitleBar mTitleBar;
    private EditText mEditText;
    private RichEditor mRichEditor;
    private ImageView onclick1, onclick2, onclick3;
    private CardView mCardView;
    private TextView mTextView;
    /**
     * name and id are filled in step from the same forum entries, so index i in both lists refers
     * to the same board; 选择板块 depends on that alignment.
     */
    private List<String> name = new ArrayList<>();
    private List<String> id = new ArrayList<>();
    String[] strings;
    /**
     * fid is set only by picking a board in 选择板块; until then it is null and is sent as the forum
     * parameter as is.
     */
    private String fid, title, content;

    @Override
    protected boolean 是否沉浸状态栏() {
        return false;
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onTitleClick(View view) {

    }

    @Override
    public void onRightClick(View view) {
        // Reads the editors' current contents rather than the values received from the Intent, so
        // the user's edits are what get posted.
        title = mEditText.getText().toString();
        content = mRichEditor.getHtml();
        // The attachment fields come from Enclosure as 插入附件 and Filedialog left them.
        String fileid = Enclosure.getId();
        String gold = Enclosure.getMoney();
        String mess = Enclosure.getDescribe();
        String hide = Enclosure.getHide();
        发布帖子(title, content, fid, fileid, gold, mess, hide);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_publish;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.titlebar);
        mEditText = findViewById(R.id.edit_name);
        mRichEditor = findViewById(R.id.rich_Editor);
        // 富文本编辑器占位符
        mRichEditor.setPlaceholder("创建你的精彩内容");
        onclick1 = findViewById(R.id.activitypublishImageView1);
        onclick2 = findViewById(R.id.activitypublishImageView2);
        onclick3 = findViewById(R.id.activitypublishImageView3);
        mCardView = findViewById(R.id.publish_CardView);
        mTextView = findViewById(R.id.activitypublishTextView1);
    }

    @Override
    protected void initData() {
        // 接收参数 needs the views found in initView; 请求板块 is asynchronous, so the board picker
        // becomes usable only once its response arrives.
        接收参数();
        请求板块();
    }

    private void 接收参数() {
        // The launching Intent must carry extras; if it carries none, getExtras returns null and
        // the getString calls throw.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        content = bundle.getString("content");
        mEditText.setText(title);
        mRichEditor.setHtml(content);
    }

    private void 请求板块() {
        // Only onSuccess is handled, so after a failed request strings stays null and the board
        // picker never opens.
        OkGo.get(HYBBS.getUrl() + "api/forum.html")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonMap objres = new JsonMap(response.body());
                        JsonList forumlist = objres.getList("forumlist");
                        // Each forum entry adds its name and its id at the same index.
                        for (int i = 0; i < forumlist.size(); i++) {
                            JsonMap data = forumlist.getJsonMap(i);
                            name.add(data.getString("name"));
                            id.add(data.getString("id"));
                        }
                        // strings stays null until this response arrives, so the picker does not
                        // open earlier.
                        strings = new String[name.size()];
                        name.toArray(strings);
                    }
                });
    }

    @Override
    protected void initEvent() {
        onclick1.setOnClickListener(this);
        onclick2.setOnClickListener(this);
        onclick3.setOnClickListener(this);
        mCardView.setOnClickListener(this);
        mTitleBar.setOnTitleBarListener(this);
    }

    @Override
    public void onClick(View view) {
        // The four ids matched here are the four views registered in initEvent.
        switch (view.getId()) {
            case R.id.activitypublishImageView1:
                上传图片();
                break;
            case R.id.activitypublishImageView2:
                插入附件();
                break;
            case R.id.activitypublishImageView3:
                插入视频();
                break;
            case R.id.publish_CardView:
                选择板块();
                break;
        }
    }

    private void 选择板块() {
        // strings is null until the forum list has arrived; a tap before that does nothing.
        if (strings == null) {
            return;
        }
        new XPopup.Builder(activity)
                .asBottomList("请选择板块", strings, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        mTextView.setText(text);
                        // strings was copied from name in order, so position also indexes id:
                        // tapping the third entry sets fid to id.get(2).
                        fid = id.get(position);
                    }
                }).show();
    }

    private void 插入附件() {
        // The Enclosure instance is obtained before its static flag is read.
        Enclosure.getInstance();
        // With a file already attached, Filedialog reopens directly; otherwise the user types a
        // path, the file is uploaded, its id and name are stored, and then the dialog opens.
        if (Enclosure.isfile()) {
            new XPopup.Builder(activity)
                    .asCustom(new Filedialog(activity))
                    .show();
        } else {
            new XPopup.Builder(activity)
                    .autoOpenSoftInput(true)
                    .asInputConfirm("请插入附件路径", "",
                            new OnInputConfirmListener() {
                                @Override
                                public void onConfirm(String text) {
                                    // The typed text is used as a local path and sent as a File
                                    // under the "photo" parameter.
                                    OkGo.<String>post(HYBBS.getUrl() + "post/uploadfile.html")
                                            .params("photo", new File(text))
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    JsonMap objact = new JsonMap(response.body());
                                                    // A true "error" field is taken as a successful
                                                    // upload here, the same check that 发布帖子 uses.
                                                    if (objact.getBoolean("error")) {
                                                        Enclosure.setIsfile(true);
                                                        Enclosure.setId(objact.getString("id"));
                                                        Enclosure.setName(objact.getString("name"));
                                                        new XPopup.Builder(activity)
                                                                .asCustom(new Filedialog(activity))
                                                                .show();
                                                    } else {
                                                        ToastUtils.show(objact.getString("info"));
                                                    }
                                                }
                                            });
                                }
                            }).show();
        }
    }

    private void 插入视频() {
        new XPopup.Builder(activity)
                .asInputConfirm("请插入视频链接", "",
                        new OnInputConfirmListener() {
                            @Override
                            public void onConfirm(String text) {
                                // The video is inserted with the fixed values 320 and 500.
                                mRichEditor.insertVideo(text, 320, 500);
                            }

                        }).show();
    }

    private void 上传图片() {
        // The picker is launched only when every requested permission is granted.
        XXPermissions.with(activity)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            // maxChooseCount(1) lets the user choose one photo, which is why
                            // onActivityResult reads only index 0.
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


    /**
     * This request code ties the photo picker launch to its result in onActivityResult.
     */
    private static final int RC_CHOOSE_PHOTO = 0;

    private void 发布帖子(String title, String content, String forum, String fileid, String gold, String mess, String hide) {
        // Sends the title, HTML content, board id and attachment fields; thide and tgold are
        // always "0".
        OkGo.<String>post(HYBBS.getUrl() + "api/thread_add.html")
                .params("title", title)
                .params("content", content)
                .params("forum", forum)
                .params("tmp_md5", "FOCVn")
                .params("fileid", fileid)
                .params("filegold", gold)
                .params("filemess", mess)
                .params("filehide", hide)
                .params("thide", "0")
                .params("tgold", "0")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonMap objrese = new JsonMap(response.body());
                        // A true "error" field closes the editor; otherwise the server's "msg" is
                        // shown and the screen stays open.
                        if (objrese.getBoolean("error")) {
                            ToastUtils.show("发布成功");
                            finish();
                        } else {
                            ToastUtils.show(objrese.getString("msg"));
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a result code other than RESULT_OK and is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == RC_CHOOSE_PHOTO) {
                List<String> photos = BGAPhotoPickerActivity.getSelectedPhotos(data);
                // With at most one photo allowed, the first entry is the only selection.
                String s = photos.get(0);
                OkGo.<String>post(HYBBS.getUrl() + "post/upload.html")
                        .params("photo", new File(s))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                JsonMap objrese = new JsonMap(response.body());
                                if (objrese.getBoolean("success")) {
                                    // The server's file_path is inserted as the image source, then
                                    // the editor scrolls to the bottom to show the new image.
                                    mRichEditor.insertImage(objrese.getString("file_path"));
                                    mRichEditor.scrollToBottom();
                                } else {
                                    ToastUtils.show("上传错误");
                                }
                            }
                        });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared attachment so the next editor screen does not start with this one's
        // file.
        Enclosure.delete();
    }
}
