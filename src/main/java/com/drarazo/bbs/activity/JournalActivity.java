/*
 * Shows the logged-in user's log entries, each with gold, credits, content and a time, fetched by
 * posting the stored username with type "log". The flow matches the other list screens: a loading
 * layout first, then the error layout on request failure, the empty layout when there is no data,
 * or a list of Journal beans. The title bar's left button closes the screen through OnTitle.
 */
package com.drarazo.bbs.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.drarazo.bbs.R;
import com.drarazo.bbs.adapter.JournalAdapter;
import com.drarazo.bbs.base.BaseActivity;
import com.drarazo.bbs.bean.Journal;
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

public class JournalActivity extends BaseActivity {
    
    private TitleBar mTitleBar;
    private ByRecyclerView mByRecyclerView;
    private JournalAdapter mAdapter;

    @Override
    protected boolean 是否沉浸状态栏() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_journal;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.journal_bar);
        mByRecyclerView = findViewById(R.id.journal_by);
    }

    @Override
    protected void initData() {
        loadview(mByRecyclerView);
        showLoadingLayout();
        post();
    }

    private void post() {
        OkGo.<String>post(HYBBS.getUrl() + "api/user.html")
                .params("user", kv.decodeString("username"))
                .params("type", "log")
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showErrorLayout();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonMap objres = new JsonMap(response.body());
                        boolean error = objres.getBoolean("error");
                        // A true "error" field means data.log_data is present; a false one shows
                        // the empty layout instead of the error layout.
                        if (error) {
                            JsonMap dataobj = objres.getJsonMap("data");
                            JsonList log_data = dataobj.getList("log_data");
                            List<Journal> list = new ArrayList<>();
                            // An empty log shows the empty layout and leaves mAdapter null.
                            if (log_data.size() == 0) {
                                showEmptyLayout();
                            } else {
                                for (int i = 0; i < log_data.size(); i++) {
                                    JsonMap data = log_data.getJsonMap(i);
                                    Journal bean = new Journal();
                                    bean.setId(data.getString("id"));
                                    bean.setUid(data.getString("uid"));
                                    bean.setGold(data.getString("gold"));
                                    bean.setCredits(data.getString("credits"));
                                    bean.setContent(data.getString("content"));
                                    // atime is parsed as a long before TimeUtils shortens it; a
                                    // non-numeric value makes parseLong throw inside the callback.
                                    long atime = Long.parseLong(data.getString("atime"));
                                    bean.setAtime(TimeUtils.getShortTime(atime));
                                    list.add(bean);
                                }
                                mByRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                                mAdapter = new JournalAdapter(list);
                                mByRecyclerView.setAdapter(mAdapter);
                                showSuccessLayout();
                            }
                        } else {
                            showEmptyLayout();
                        }
                    }
                });
    }

    @Override
    protected void initEvent() {
        mTitleBar.setOnTitleBarListener(new OnTitle());
    }

    /**
     * Only the left click acts; the title and right clicks are left empty.
     */
    private class OnTitle implements OnTitleBarListener {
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
    }

}
