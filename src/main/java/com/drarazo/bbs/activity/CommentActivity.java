/*
 * Shows the current user's posts as a paged, clickable list fetched from api/user.html. initData
 * shows the loading layout and calls 请求网络. That call fetches the first page without a page id,
 * builds Comment items and installs the adapter; only after it succeeds does 加载更多 have an adapter
 * to append to. 加载更多 is driven by the list's load-more callback and shares the pager counter,
 * moving it forward before each request and back on failure. Tapping a row opens DetailsActivity
 * with that row's tid.
 */
package com.drarazo.bbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.drarazo.bbs.R;
import com.drarazo.bbs.adapter.MyCommentAdapter;
import com.drarazo.bbs.base.BaseActivity;
import com.drarazo.bbs.bean.Comment;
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

public class CommentActivity extends BaseActivity {
    private TitleBar mTitlebar;
    private ByRecyclerView mByRecyclerView;
    private MyCommentAdapter madapter;
    /**
     * Page counter used only by the load-more path; it starts at 1 for the first request, which
     * sends no pageid, so the first load-more asks for page 2.
     */
    private int pager = 1;

    @Override
    protected boolean 是否沉浸状态栏() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initView() {
        mTitlebar = findViewById(R.id.comment_bar);
        mByRecyclerView = findViewById(R.id.comment_by);
    }

    @Override
    protected void initData() {
        loadview(mByRecyclerView);
        // The loading layout stays until the first reply; showSuccessLayout, showEmptyLayout or
        // showErrorLayout replaces it.
        showLoadingLayout();
        //请求网络
        请求网络();
    }

    @Override
    protected void initEvent() {
        //点击事件
        mByRecyclerView.setOnItemClickListener(new ByRecyclerView.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Reads the Comment at the clicked position from madapter, so this listener relies
                // on 请求网络 having installed the adapter; the row's tid is handed to DetailsActivity
                // under the key "tid".
                Comment bean = madapter.getItemData(position);
                //启动帖子详情
                Intent intene = new Intent(activity, DetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tid", bean.getTid());
                intene.putExtras(bundle);
                startActivity(intene);
            }
        });
        //加载更多
        mByRecyclerView.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                加载更多();
            }
        });
        //标题点击事件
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

    /**
     * Fetches the next page and appends it to the adapter. Example: after the first load pager is
     * 1, so this call sends pageid 2; a network error or a false "error" field sets pager back to
     * 1 and shows loadMoreFail, and the next attempt asks for page 2 again.
     */
    private void 加载更多() {
        // Advanced before the request is sent, so each load-more asks for the page after the
        // previous one; a failed request steps it back, so the retry asks for the same page.
        pager++;
        // A fresh list per call, so addData receives only this page's items and never repeats
        // earlier ones.
        List<Comment> list = new ArrayList<>();
        OkGo.<String>post(HYBBS.getUrl() + "api/user.html")
                .params("user", kv.decodeString("username"))
                .params("type", "post")
                .params("pageid", pager)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        pager--;
                        mByRecyclerView.loadMoreFail();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonMap jsonMap = new JsonMap(response.body());
                        boolean error = jsonMap.getBoolean("error");
                        // A true "error" field is the branch that reads data.post_data; false is
                        // handled like a network error.
                        if (error) {
                            JsonMap date = jsonMap.getJsonMap("data");
                            JsonList piaoda = date.getList("post_data");
                            //判断是否加载完成
                            if (piaoda.size() == 0) {
                                // An empty page marks the end of the list; pager is not stepped
                                // back, so it keeps the number of that empty page.
                                mByRecyclerView.loadMoreEnd();
                                return;
                            }
                            for (int i = 0; i < piaoda.size(); i++) {
                                JsonMap date1 = piaoda.getJsonMap(i);
                                Comment comment = new Comment();
                                comment.setTid(date1.getString("tid"));
                                comment.setUser(date1.getString("user"));
                                comment.setTitle(date1.getString("title"));
                                comment.setContent(date1.getString("content"));
                                // atime must be a numeric string, because Long.parseLong throws
                                // NumberFormatException otherwise; the parsed number is passed to
                                // TimeUtils.getShortTime and its result is what the row shows as
                                // the time.
                                long lo = Long.parseLong(date1.getString("atime"));
                                comment.setAtime(TimeUtils.getShortTime(lo));
                                comment.setGoods(date1.getString("goods"));
                                comment.setIsthread(date1.getString("isthread"));
                                // The avatar is taken from the stored "avatar" value rather than
                                // from the reply, so every row shows the current user's avatar.
                                comment.setAvatar(kv.decodeString("avatar"));
                                list.add(comment);
                            }
                            madapter.addData(list);
                            mByRecyclerView.loadMoreComplete(); //底部提示消失
                        } else {
                            pager--;
                            mByRecyclerView.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Loads the first page. An empty post_data shows the empty layout, and a failed request or a
     * false "error" field shows the error layout. Otherwise a new MyCommentAdapter over the parsed
     * list is set before showSuccessLayout replaces the loading layout.
     */
    private void 请求网络() {
        List<Comment> list = new ArrayList<>();
        OkGo.<String>post(HYBBS.getUrl() + "api/user.html")
                .params("user", kv.decodeString("username"))
                .params("type", "post")
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showErrorLayout();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonMap jsonMap = new JsonMap(response.body());
                        boolean error = jsonMap.getBoolean("error");
                        if (error) {
                            JsonMap date = jsonMap.getJsonMap("data");
                            JsonList piaoda = date.getList("post_data");
                            //判断是否无数据
                            if (piaoda.size() == 0) {
                                showEmptyLayout();
                                return;
                            }
                            for (int i = 0; i < piaoda.size(); i++) {
                                JsonMap date1 = piaoda.getJsonMap(i);
                                Comment comment = new Comment();
                                comment.setTid(date1.getString("tid"));
                                comment.setUser(date1.getString("user"));
                                comment.setTitle(date1.getString("title"));
                                comment.setContent(date1.getString("content"));
                                long lo = Long.parseLong(date1.getString("atime"));
                                comment.setAtime(TimeUtils.getShortTime(lo));
                                comment.setGoods(date1.getString("goods"));
                                comment.setIsthread(date1.getString("isthread"));
                                comment.setAvatar(kv.decodeString("avatar"));
                                list.add(comment);
                            }
                            //设置列表
                            mByRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                            madapter = new MyCommentAdapter(list);
                            mByRecyclerView.setAdapter(madapter);
                            showSuccessLayout();
                        } else {
                            showErrorLayout();
                        }
                    }
                });
    }
}
