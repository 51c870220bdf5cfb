/*
 * Shows a paged list of one user's posts, fetched from api/user.html with the user name taken from
 * the fragment arguments. initData reads the arguments first, because both requests send the name
 * field. The first request then builds the adapter and layout manager, and load-more appends later
 * pages to that same adapter. Both paths share the pager field: load-more raises it before asking
 * and lowers it again when the request fails or the response is rejected, so a retry asks for the
 * same page.
 */
package com.drarazo.bbs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarazo.bbs.R;
import com.drarazo.bbs.activity.DetailsActivity;
import com.drarazo.bbs.adapter.MyCommentAdapter;
import com.drarazo.bbs.base.BaseFragment;
import com.drarazo.bbs.bean.Comment;
import com.drarazo.bbs.utils.HYBBS;
import com.drarazo.bbs.utils.TimeUtils;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;

public class CommentFragment extends BaseFragment {

    /**
     * Both are filled by 接收参数 from the arguments Bundle, but only name is sent in the requests.
     */
    private String uid = null, name = null;
    /**
     * Number of the last page loaded. The first request sends no pageid and counts as page 1.
     */
    private int  pager = 1;
    private ByRecyclerView mByRecyclerView;
    /**
     * Created only when the first request returns rows, so item clicks and load-more depend on
     * that request having succeeded with data.
     */
    private MyCommentAdapter madapter;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void initView(View view) {
        mByRecyclerView = view.findViewById(R.id.comment_by);
    }

    @Override
    protected void initData() {
        // Must run before 网络请求 so the request carries the user name rather than null.
        接收参数();
        loadview(mByRecyclerView);
        // The loading layout stays up until 网络请求 switches to the success, empty or error layout.
        mstatusLayoutManager.showLoadingLayout();
        网络请求();

    }

    @Override
    protected void initEvent() {
        mByRecyclerView.setOnItemClickListener(new ByRecyclerView.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // position indexes the adapter's rows, and only that row's tid is passed to the
                // details screen.
                Comment bean = madapter.getItemData(position);
                Intent intene = new Intent(getActivity(), DetailsActivity.class);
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
                // Raised before the request so it asks for the page after the last one loaded; for
                // example, after the first page pager goes from 1 to 2.
                pager++;
                // A fresh list for each page, so addData receives only this page's rows.
                List<Comment> list = new ArrayList<>();
                PostRequest<String> request = OkGo.<String>post(HYBBS.getUrl() + "api/user.html")
                        .params("user", name)
                        .params("type", "post")
                        .params("pageid", pager);
                request.execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        pager--;
                        mByRecyclerView.loadMoreFail();
                    }

                    @Override
                    public void onSuccess(Response<String> resp) {
                        JsonMap json = new JsonMap(resp.body());
                        // Rows are read only when the response's "error" field is true; otherwise
                        // the page is stepped back and the load-more footer fails.
                        if (json.getBoolean("error")) {
                            JsonList data = json.getJsonMap("data").getList("post_data");
                            // An empty post_data marks the end: the footer stops asking, and pager
                            // keeps the number of the empty page.
                            if (data.size() == 0) {
                                mByRecyclerView.loadMoreEnd();
                            }
                            else {
                                for (int i = 0; i < data.size(); i++) {
                                    JsonMap date=data.getJsonMap(i);
                                    Comment comment = new Comment();
                                    comment.setTid(date.getString("tid"));
                                    comment.setUser(date.getString("user"));
                                    comment.setTitle(date.getString("title"));
                                    comment.setContent(date.getString("content"));
                                    // atime must be a decimal string; Long.parseLong throws
                                    // NumberFormatException on anything else, including null.
                                    long lo = Long.parseLong(date.getString("atime"));
                                    comment.setAtime(TimeUtils.getShortTime(lo));
                                    comment.setGoods(date.getString("goods"));
                                    comment.setIsthread(date.getString("isthread"));
                                    comment.setAvatar(kv.decodeString("avatar"));
                                    list.add(comment);
                                }
                                madapter.addData(list);
                                mByRecyclerView.loadMoreComplete();
                            }
                        } else {
                            pager--;
                            mByRecyclerView.loadMoreFail();
                        }

                    }
                });
            }
        });
    }

    private void 网络请求() {
        // Holds the rows of the first page and becomes the adapter's backing list.
        List<Comment> list=new ArrayList<>();
        PostRequest<String> request = OkGo.<String>post(HYBBS.getUrl() + "api/user.html")
                .params("user", name)
                .params("type", "post");
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                mstatusLayoutManager.showErrorLayout();
            }

            @Override
            public void onSuccess(Response<String> resp) {
                JsonMap json = new JsonMap(resp.body());
                if (json.getBoolean("error")) {
                    JsonList data = json.getJsonMap("data").getList("post_data");
                    // No rows on the first page shows the empty layout and leaves madapter null.
                    if (data.size()==0){
                        mstatusLayoutManager.showEmptyLayout();
                    }
                    else {
                        for (int i = 0; i < data.size(); i++) {
                            JsonMap date=data.getJsonMap(i);
                            Comment comment = new Comment();
                            comment.setTid(date.getString("tid"));
                            comment.setUser(date.getString("user"));
                            comment.setTitle(date.getString("title"));
                            comment.setContent(date.getString("content"));
                            long lo = Long.parseLong(date.getString("atime"));
                            comment.setAtime(TimeUtils.getShortTime(lo));
                            comment.setGoods(date.getString("goods"));
                            comment.setIsthread(date.getString("isthread"));
                            comment.setAvatar(kv.decodeString("avatar"));
                            list.add(comment);
                        }
                        // The layout manager and adapter are attached only here, after rows
                        // arrive, so the list has no adapter while the loading, empty or error
                        // layout is showing.
                        mByRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        madapter = new MyCommentAdapter(list);
                        mByRecyclerView. setAdapter(madapter);

                        mstatusLayoutManager.showSuccessLayout();
                    }
                } else {
                    mstatusLayoutManager.showErrorLayout();
                }
            }
        });
    }

    private void 接收参数() {
        Bundle bundle = getArguments();
        // getArguments returns null when the fragment was created without arguments, and getString
        // would then throw NullPointerException, so the fragment needs a Bundle holding uid and
        // name.
        uid = bundle.getString("uid");
        name = bundle.getString("name");
    }

}
