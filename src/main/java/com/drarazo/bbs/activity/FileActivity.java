/*
 * Shows the logged-in user's uploaded files in a list. initData shows the loading layout and posts
 * the stored username with type "file". Each entry in data.filelist becomes a File bean whose size
 * is formatted by getPrintSize and whose time is shortened by TimeUtils. The layout then switches
 * to the error, empty or list state. Tapping a row shows that file's tid in a toast.
 */
package com.drarazo.bbs.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.drarazo.bbs.R;
import com.drarazo.bbs.adapter.FileAdapter;
import com.drarazo.bbs.base.BaseActivity;
import com.drarazo.bbs.bean.File;
import com.drarazo.bbs.utils.HYBBS;
import com.drarazo.bbs.utils.TimeUtils;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;

public class FileActivity extends BaseActivity {

    private TitleBar mTitlebar;
    private ByRecyclerView mByRecyclerView;
    private FileAdapter mAdapter;

    @Override
    protected boolean 是否沉浸状态栏() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return com.drarazo.bbs.R.layout.activity_file;
    }

    @Override
    protected void initView() {
        mTitlebar = findViewById(com.drarazo.bbs.R.id.file_bar);
        mByRecyclerView = findViewById(com.drarazo.bbs.R.id.file_by);
    }

    @Override
    protected void initData() {
        loadview(mByRecyclerView);
        showLoadingLayout();
        网络请求();
    }

    private void 网络请求() {
        OkGo.<String>post(HYBBS.getUrl() + "api/user.html")
                .params("user", kv.decodeString("username"))
                .params("type", "file")
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showErrorLayout();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonMap jsonMap = new JsonMap(response.body());
                        JsonMap data = jsonMap.getJsonMap("data");
                        JsonList filelist = data.getList("filelist");
                        List<File> datas = new ArrayList<>();
                        // With an empty list no adapter is created, so mAdapter stays null; with
                        // no rows there is nothing to click.
                        if (filelist.size() == 0) {
                            showEmptyLayout();
                        } else {
                            for (int i = 0; i < filelist.size(); i++) {
                                JsonMap dataBean = filelist.getJsonMap(i);
                                File file = new File();
                                file.setTid(dataBean.getString("tid"));
                                file.setFilename(dataBean.getString("filename"));
                                // filesize and atime arrive as strings and are parsed as long; a
                                // non-numeric value makes Long.parseLong throw inside the
                                // callback.
                                long filesize1 = Long.parseLong(dataBean.getString("filesize"));
                                file.setFilesize(getPrintSize(filesize1));
                                long aTime = Long.parseLong(dataBean.getString("atime"));
                                file.setAtime(TimeUtils.getShortTime(aTime));
                                datas.add(file);
                            }
                            // The layout manager and adapter are attached only once data exists,
                            // so the loading layout covers the list until then.
                            mByRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                            mAdapter = new FileAdapter(datas);
                            mByRecyclerView.setAdapter(mAdapter);
                            showSuccessLayout();
                        }
                    }
                });
    }

    @Override
    protected void initEvent() {
        列表点击事件();
        mTitlebar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }
        });
    }

    private void 列表点击事件() {
        mByRecyclerView.setOnItemClickListener(new ByRecyclerView.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // position indexes the adapter's list, which is in the same order as filelist.
                File bean = mAdapter.getItemData(position);
                ToastUtils.show(bean.getTid());
            }
        });
    }

    // 将字节数格式化为 B / KB / MB / GB
    public static String getPrintSize(long size) {
        // Integer division truncates at each step: 1536 bytes gives "1KB", 1,572,864 gives
        // "1.50MB", and 2,147,483,648 gives "2.00GB". Values below 1024, including negatives, are
        // printed in bytes.
        if (size < 1024) {
            return String.valueOf(size) + "B";
        }
        long kb = size / 1024;
        if (kb < 1024) {
            return String.valueOf(kb) + "KB";
        }
        long mb = kb / 1024;
        if (mb < 1024) {
            // scaled is megabytes times 100, computed from kb: 1060 KB gives 106000 / 1024 = 103,
            // printed as "1.03MB". The padding zero keeps two decimals when the remainder is below
            // 10.
            long scaled = kb * 100 / 1024;
            return String.valueOf(scaled / 100) + "." + (scaled % 100 < 10 ? "0" : "") + String.valueOf(scaled % 100) + "MB";
        }
        // gb is built from whole megabytes, so kilobytes below a full megabyte are already
        // dropped: 1536 MB gives 153600 / 1024 = 150, printed as "1.50GB".
        long gb = mb * 100 / 1024;
        return String.valueOf(gb / 100) + "." + (gb % 100 < 10 ? "0" : "") + String.valueOf(gb % 100) + "GB";
    }
}
