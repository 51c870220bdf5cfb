/*
 * Lists the threads of the user stored under username, fetched from api/user.html with type
 * thread, in a ByRecyclerView that loads further pages when pulled up. 网络请求 fetches the first
 * page, builds mAdapter and moves the screen from the loading layout to the error, empty or
 * success layout. 加载更多 asks for the following pages, appends them to that same adapter and tells
 * the list's load-more footer whether the page completed, ended or failed. The two share pager and
 * mAdapter, so load-more only has an adapter to append to after a first load that returned rows.
 * Tapping a row opens DetailsActivity with that thread's tid.
 */
package com.drarazo.bbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.drarazo.bbs.R;
import com.drarazo.bbs.adapter.ThemeAdapter;
import com.drarazo.bbs.base.BaseActivity;
import com.drarazo.bbs.bean.Theme;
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

/**
 *我的帖子activity
 */
public class PostActivity extends BaseActivity {

   private TitleBar mTitlebar;
   private ByRecyclerView mByRecyclerView;
   /**
    * Null until the first load returns at least one thread; after that, every appended page and
    * every item click go through this one instance.
    */
   private ThemeAdapter mAdapter;
    /**
     * Only 加载更多 changes this value, and the first load runs once from initData, so it is never
     * reset to 1 during the screen's life.
     */
    private int pager = 1;//页数
    @Override
    protected boolean 是否沉浸状态栏() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_post;
    }

    @Override
    protected void initView() {
        mTitlebar = findViewById(R.id.post_bar);
        mByRecyclerView = findViewById(R.id.post_by);
    }

    @Override
    protected void initData() {
        loadview(mByRecyclerView);
        // The loading layout is replaced by the empty layout or the success layout, or by the
        // error layout when the request fails.
        showLoadingLayout();
      网络请求();
    }

    /**
     * Called once from initData after the loading layout is shown; the user field comes from the
     * value stored under username.
     */
    private void 网络请求() {
        OkGo.<String>post(HYBBS.getUrl()+"api/user.html")
                .params("user",
                        kv.decodeString("username"))
                .params("type","thread")
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showErrorLayout();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // The reply must be a JSON object whose data.thread_data array holds the
                        // threads. Zero rows shows the empty layout and leaves mAdapter null.
                        JsonMap s = new JsonMap(response.body());
                        JsonMap information = s.getJsonMap("data");
                        JsonList thread_data =information.getList("thread_data");
                       if (thread_data.size()==0){
                           showEmptyLayout();
                       }else {
                           List<Theme> list = new ArrayList<>();
                           for (int i = 0; i < thread_data.size(); i++) {
                               JsonMap a = thread_data.getJsonMap(i);
                               // Each thread object becomes one Theme. avatar, userdata and
                               // tuzhang are nested objects, so the avatar value comes from
                               // avatar.a, and sex, gname and lv come from userdata.
                               Theme Msg = new Theme();
                               Msg.setTid(a.getString("tid"));
                               Msg.setFid(a.getString("fid"));
                               Msg.setUid(a.getString("uid"));
                               Msg.setPid(a.getString("pid"));
                               Msg.setTitle(a.getString("title"));
                               Msg.setSummary(a.getString("summary"));
                               // atime must be a numeric string; the result of
                               // TimeUtils.getShortTime on it is stored as the row's atime. A
                               // non-numeric value makes parseLong throw NumberFormatException and
                               // ends this callback before any row is shown.
                               long lo = Long.parseLong(a.getString("atime"));
                               Msg.setAtime(TimeUtils.getShortTime(lo));
                               Msg.setViews(a.getString("views"));
                               Msg.setPosts(a.getString("posts"));
                               Msg.setGoods(a.getString("goods"));
                               Msg.setImg(a.getString("img"));
                               Msg.setUser(a.getString("user"));
                               Msg.setAvatar(a.getJsonMap("avatar").getString("a"));
                               Msg.setSex(a.getJsonMap("userdata").getString("sex"));
                               JsonMap tuzhang = a.getJsonMap("tuzhang");
                               Msg.setTuzhang(tuzhang.getString("tuzhang"));
                               JsonMap userdata = a.getJsonMap("userdata");
                               Msg.setGname(userdata.getString("gname"));
                               Msg.setLv(userdata.getString("lv"));
                               list.add(Msg);

                           }
                           // The layout manager and adapter are attached only here, after the
                           // first page has rows, and showSuccessLayout follows so the list
                           // appears already filled.
                           mAdapter = new ThemeAdapter(activity, list);
                           mByRecyclerView.setLayoutManager(new LinearLayoutManager(activity));//设置布局
                           mByRecyclerView.setAdapter(mAdapter);//设置适配器
                           showSuccessLayout();
                       }
                    }
                });
    }

    @Override
    protected void initEvent() {
        mTitlebar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        //上拉加载更多
        mByRecyclerView.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each pull-up at the end of the list sends one page request. 加载更多 answers the
                // error, empty and filled outcomes with loadMoreFail, loadMoreEnd and
                // loadMoreComplete respectively.
                加载更多();

            }
        });
        mByRecyclerView.setOnItemClickListener(new ByRecyclerView.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // position is looked up in mAdapter, whose data also holds appended pages. Only
                // the tid is passed on, under the key tid in the extras bundle.
                final Theme bean = mAdapter.getItemData(position);
                Intent intene = new Intent(activity, DetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tid",bean.getTid());
                intene.putExtras(bundle);
                startActivity(intene);
            }
        });
    }

    /**
     * pager is advanced before the request is sent, so the first load-more asks for pageid 2,
     * while the first load sends no pageid. A failed request steps it back, so the retry asks for
     * the same page.
     */
    private void 加载更多() {
        pager = pager + 1;
        OkGo.<String>post(HYBBS.getUrl()+"api/user.html")
                .params("user",
                        kv.decodeString("username"))
                .params("type","thread")
                .params("pageid",pager)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        pager--;
                        mByRecyclerView.loadMoreFail();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonMap s = new JsonMap(response.body());
                        JsonMap information = s.getJsonMap("data");
                        JsonList thread_data =information.getList("thread_data");

                        // An empty page calls loadMoreEnd so the list stops requesting, and pager
                        // keeps that empty page's number. For example, it stays 3 if pages 2 and 3
                        // were requested and page 3 came back empty.
                        if(thread_data.size()==0){//判断是否有数据
                            mByRecyclerView.loadMoreEnd();
                        }else {
                            List<Theme> list = new ArrayList<>();
                            for (int i = 0; i < thread_data.size(); i++) {
                                JsonMap a = thread_data.getJsonMap(i);
                                Theme Msg = new Theme();
                                Msg.setTid(a.getString("tid"));
                                Msg.setFid(a.getString("fid"));
                                Msg.setUid(a.getString("uid"));
                                Msg.setPid(a.getString("pid"));
                                Msg.setTitle(a.getString("title"));
                                Msg.setSummary(a.getString("summary"));
                                // The same atime rule as the first load applies: a non-numeric
                                // value throws before addData, so the footer gets no complete call
                                // for this page.
                                long lo = Long.parseLong(a.getString("atime"));
                                Msg.setAtime(TimeUtils.getShortTime(lo));
                                Msg.setViews(a.getString("views"));
                                Msg.setPosts(a.getString("posts"));
                                Msg.setGoods(a.getString("goods"));
                                Msg.setImg(a.getString("img"));
                                Msg.setUser(a.getString("user"));
                                Msg.setAvatar(a.getJsonMap("avatar").getString("a"));
                                Msg.setSex(a.getJsonMap("userdata").getString("sex"));
                                JsonMap tuzhang = a.getJsonMap("tuzhang");
                                Msg.setTuzhang(tuzhang.getString("tuzhang"));
                                JsonMap userdata = a.getJsonMap("userdata");
                                Msg.setGname(userdata.getString("gname"));
                                Msg.setLv(userdata.getString("lv"));
                                list.add(Msg);
                            }
                            // Appends to the adapter built by the first load, so earlier rows stay
                            // in place and later item clicks index across all loaded pages.
                            mAdapter.addData(list);
                            mByRecyclerView.loadMoreComplete();
                        }

                    }
                });
    }
}
