/*
 * Composes and posts a new forum thread from a title field, a RichEditor body sent as HTML, a
 * forum chosen from a list fetched at start, and optional image, video and attachment inserts. The
 * forum request fills name, id and strings, which the bottom-list picker uses to set fid.
 * Attachment values are held in Enclosure: the attachment flow stores the uploaded file's id and
 * name there, onRightClick reads its static getters when posting, and onDestroy calls
 * Enclosure.delete(). Images go through a chain of permission request, photo picker,
 * onActivityResult and upload, ending with the returned path inserted into the editor.
 */
package com.drarazo.bbs.activity;

import android.content.Intent;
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

public class PublishActivity extends BaseActivity implements View.OnClickListener, OnTitleBarListener {
    private TitleBar mTitleBar;
    private EditText mEditText;//标题编辑器
    private RichEditor mRichEditor;//富文本编辑器
    private ImageView onclick1, onclick2, onclick3;//工具栏功能
    private CardView mCardView;//选择板块division
    /**
     * Ties the picker launched in 上传图片 to the matching branch of onActivityResult.
     */
    private static final int RC_CHOOSE_PHOTO =0;
    private String content;
    private TextView mTextView;
    /**
     * title and content are refreshed from the editors on each right-button tap; fid stays null
     * until a forum is chosen in 选择板块.
     */
    private String title,fid;//提交板块
    /**
     * These parallel lists are filled in one loop from the forum reply, so name.get(i) is the
     * label shown at position i and id.get(i) is the fid that position selects.
     */
    private List<String> name = new ArrayList<>();
    private List<String> id = new ArrayList<>();
    /**
     * Array copy of name for the XPopup list; it stays null until the forum reply arrives, which
     * 选择板块 checks before opening.
     */
    String[] strings;
    @Override
    protected boolean 是否沉浸状态栏() {
        return false;
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onRightClick(View v) {
        //获取标题内容
        title =mEditText.getText().toString();
        //获取文章内容
        content = mRichEditor.getHtml();
        // The attachment values come from Enclosure's static getters, so they carry whatever was
        // stored there during this screen's attachment flow.
        String fileid = Enclosure.getId();
        String gold = Enclosure.getMoney();
        String mess = Enclosure.getDescribe();
        String hide = Enclosure.getHide();
        发布帖子(title,content,fid,fileid,gold,mess, hide);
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
        mRichEditor.setPlaceholder("创建你的精彩内容");
        onclick1 = findViewById(R.id.activitypublishImageView1);
        onclick2 = findViewById(R.id.activitypublishImageView2);
        onclick3 = findViewById(R.id.activitypublishImageView3);
        mCardView = findViewById(R.id.publish_CardView);
        mTextView = findViewById(R.id.activitypublishTextView1);

    }

    @Override
    protected void initData() {
       请求板块();
    }

    private void 请求板块() {
        // Only onSuccess is handled: on failure nothing is filled, strings stays null and tapping
        // the forum card does nothing. The reply must be a JSON object with a forumlist array of
        // objects carrying name and id.
        OkGo.<String>get(HYBBS.getUrl()+"api/forum.html").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JsonMap data = new JsonMap(response.body());
                JsonList forumlist = data.getList("forumlist");
                for (int i = 0; i < forumlist.size(); i++) {
                    JsonMap a = forumlist.getJsonMap(i);
                    name.add(a.getString("name"));
                    id.add(a.getString("id"));
                }
                 // The array is sized after the loop, so it holds every forum name in the same
                 // order as id.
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
        switch (view.getId()){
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
    /**
     * 选择板块
     */
    private void 选择板块() {
        // strings is null until the forum list has arrived; a tap before that does nothing.
        if (strings == null) {
            return;
        }
        new XPopup.Builder(activity)
                .asBottomList("请选择板块", strings,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                mTextView.setText(text);
                                // position indexes id in the order strings was built, so the label
                                // shown and the fid stored refer to the same forum.
                                fid = id.get(position);
                            }
                        })
                .show();
    }
    /**
     *发帖插入附件
     */
    private void 插入附件() {
        Enclosure enclosure = Enclosure.getInstance();
       // Once an upload has been stored, isfile is true and later taps go straight to Filedialog
       // without asking for a path again.
       if (enclosure.isfile()){//判断是否附件验证完成

           new XPopup.Builder(activity)
                   .asCustom(new Filedialog(activity))
                   .show();
       }else {
           new XPopup.Builder(activity)
                   .autoOpenSoftInput(true)//自动打开输入框
                   .asInputConfirm("请插入附件路径", "", new OnInputConfirmListener() {
                       @Override
                       public void onConfirm(String text) {
                           // The typed text is used directly as a local file path and sent in the
                           // photo field.
                           OkGo.<String>post(HYBBS.getUrl()+"post/uploadfile.html").params("photo",new File(text)).execute(new StringCallback() {
                               @Override
                               public void onSuccess(Response<String> response) {
                                   JsonMap j = new JsonMap(response.body());
                                   boolean error = j.getBoolean("error");
                                   if (error){
                                       // Storing isfile, id and name in the shared Enclosure makes
                                       // the next tap skip the path prompt and open Filedialog
                                       // directly.
                                       enclosure.setIsfile(true);
                                       enclosure.setId(j.getString("id"));
                                       enclosure.setName(j.getString("name"));

                                       new XPopup.Builder(activity)
                                               .asCustom(new Filedialog(activity))
                                               .show();
                                   }else {
                                       // On this branch the server's info text is shown and
                                       // nothing is stored, so the next tap asks for a path again.
                                       ToastUtils.show(j.getString("info"));
                                   }
                               }
                           });

                       }
                   }).show();
       }
    }

    /**
     * 插入视频
     */
    private void 插入视频() {
        new XPopup.Builder(activity)
                .asInputConfirm("请插入视频链接", "", new OnInputConfirmListener() {
                    @Override
                    public void onConfirm(String text) {
                        // The link is inserted exactly as typed, with the fixed values 320 and 500
                        // passed to the editor.
                        mRichEditor.insertVideo(text,320,500);
                    }
                })
                .show();
    }



    /**
     * 上传图片
     */
    private void 上传图片() {
        // Requests MANAGE_EXTERNAL_STORAGE through XXPermissions. The photo picker opens only when
        // onGranted reports every requested permission granted; it is limited to one photo with
        // nothing preselected, and its result comes back through onActivityResult.
        XXPermissions.with(activity)
                // 申请单个权限
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(activity)
                            .maxChooseCount(1) // 图片选择张数的最大值
                            .selectedPhotos(null) // 当前已选中的图片路径集合
                            .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                            .build();
                    startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
                } else {
                    // Reached when only part of the requested permissions was granted; the picker
                    // is not opened.
                    ToastUtils.show("获取失败");
                }
            }
        });
    }


    /**
     *发帖
     * @param title 帖子标题
     * @param content 　帖子的正文内容
     * @param forum　 板块fid
     * @param fileid　附件
     * @param gold　附件金币
     * @param mess　　附件查看内容
     * @param hide　  附件隐藏内容
     */
    private void 发布帖子(String title, String content, String forum,String fileid,String gold,String mess, String hide) {
        // Sends the caller's fields plus fixed tmp_md5, thide and tgold values; forum carries fid
        // as it was at the moment of the tap.
        OkGo.<String>post(HYBBS.getUrl()+"api/thread_add.html").params("title",title)
                .params("content",content)
                .params("forum",forum)
                .params("tmp_md5","FOCVn")//临时文件识别码
                .params("fileid",fileid)//需要绑定的附件的id，可空
                .params("filegold",gold)//附件所需金币，无需留空，不或"0"都视为不验证
                .params("filemess",mess)//附件描述，留空则不描述
                .params("filehide",hide)//附件的hide内容，留空或0都视为不显示
                .params("thide","0")//设置隐藏回复（金币不验证留空即可）
                .params("tgold","0")//设置帖子的阅读权限
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonMap j = new JsonMap(response.body());
                        boolean error = j.getBoolean("error");
                        if (error){
                            ToastUtils.show("发布成功");
                            // The publish toast and finish() share one branch. On the other branch
                            // the server's msg is shown and the screen stays open with the draft
                            // intact.
                            finish();
                        }else{
                            ToastUtils.show(j.getString("msg"));
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a completed pick from 上传图片's request; cancelled picks and other request
        // codes fall through after super.
        if (resultCode == RESULT_OK && requestCode ==RC_CHOOSE_PHOTO ){
            ArrayList<String> selectedPhotos = BGAPhotoPickerActivity.getSelectedPhotos(data);
            // maxChooseCount(1) limits the result to one path, which get(0) takes, so the result
            // must hold at least one photo.
            String s = selectedPhotos.get(0);
            OkGo.<String>post(HYBBS.getUrl() + "post/upload.html").params("photo",new File(s)).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    JsonMap a = new JsonMap(response.body());
                    // When the reply's success flag is true, its file_path is inserted as an image
                    // and the editor scrolls to the end; otherwise only an error toast appears.
                    boolean success = a.getBoolean("success");
                    if (success){
                        mRichEditor.insertImage(a.getString("file_path"));
                        mRichEditor.scrollToBottom();//聚焦到插入图片位置
                    }else{
                        ToastUtils.show("上传错误");
                    }

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls Enclosure.delete() each time this screen is destroyed, after the attachment flow
        // and onRightClick are done with it.
        Enclosure.delete();
    }
}
