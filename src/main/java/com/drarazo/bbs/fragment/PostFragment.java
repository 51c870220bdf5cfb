/*
 * Lists the threads posted by one user, page by page, and opens a thread's details on tap.
 * initData first reads "uid" and "name" from the fragment arguments, then requests api/user.html
 * with user=name and type=thread. Each entry of data.thread_data is mapped to a Theme and shown
 * through a new ThemeAdapter; an empty first page shows the empty layout instead. Scrolling to the
 * end increments pager and fetches the next page, appending it to the same adapter. A failed
 * load-more request undoes that increment. Tapping an item starts DetailsActivity with the
 * thread's tid.
 */
package com.drarazo.bbs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarazo.bbs.R;
import com.drarazo.bbs.activity.DetailsActivity;
import com.drarazo.bbs.adapter.ThemeAdapter;
import com.drarazo.bbs.base.BaseFragment;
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

public class PostFragment extends BaseFragment {
    private ByRecyclerView mByRecyclerView;
    private ThemeAdapter mAdapter;
    /**
     * Current page number; the first request sends no pageid, and each load-more sends pager after
     * incrementing it (2, 3, …).
     */
    private int pager = 1;
    private String uid;
    /**
     * Sent as the "user" parameter on every request, read from the "name" argument.
     */
    private String name;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_post;
    }

    @Override
    protected void initView(View view) {
        mByRecyclerView = view.findViewById(R.id.post_by);
    }

    @Override
    protected void initData() {
        // Arguments must be read first because 网络请求 sends name in its request.
        接收参数();
        loadview(mByRecyclerView);
        网络请求();

    }

    private void 网络请求() {
        // The first-page request sends no pageid, and pager stays at 1.
        OkGo.<String>post(HYBBS.getUrl() + "api/user.html")
                .params("user", name)
                .params("type", "thread")
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed first request replaces the list with the error layout.
                        mstatusLayoutManager.showErrorLayout();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonMap map = new JsonMap(response.body());
                        JsonMap data = map.getJsonMap("data");
                        JsonList list1 = data.getList("thread_data");

                        // When the first page has no threads, the empty layout is shown and no
                        // adapter is created.
                        if (list1.size() == 0) {
                            mstatusLayoutManager.showEmptyLayout();
                        } else {
                            List<Theme> list = new ArrayList<>();
                            // Each thread_data entry becomes one Theme, in server order.
                            for (int i = 0; i < list1.size(); i++) {
                                JsonMap entry = list1.getJsonMap(i);
                                Theme Msg = new Theme();
                                Msg.setTid(entry.getString("tid"));               //主题ID
                                Msg.setFid(entry.getString("fid"));               //板块ID
                                Msg.setUid(entry.getString("uid"));               //用户ID
                                Msg.setPid(entry.getString("pid"));
                                Msg.setTitle(entry.getString("title"));           //标题
                                Msg.setSummary(entry.getString("summary"));       //内容简介
                                //开始时间
                                String stime = entry.getString("atime");
                                long stamp = Long.parseLong(stime);
                                //格式化时间
                                stime = TimeUtils.getShortTime(stamp);
                                Msg.setAtime(stime);                                  //时间(String 类型)
                                Msg.setViews(entry.getString("views"));          //查看
                                Msg.setPosts(entry.getString("posts"));          //回复
                                Msg.setGoods(entry.getString("goods"));          //点赞
                                Msg.setImg(entry.getString("img"));              //封面
                                Msg.setUser(entry.getString("user"));             //用户名
                                // The avatar URL sits in a nested "avatar" object under key "a".
                                JsonMap adata = entry.getJsonMap("avatar"); //头像
                                String a = adata.getString("a");

                                Msg.setAvatar(a);
                                // The nested "userdata" object carries the poster's sex; it is
                                // read again below for group name and level.
                                JsonMap bdata = entry.getJsonMap("userdata");      // 性别

                                String sex = bdata.getString("sex");

                                Msg.setSex(sex);
                                // The stamp is read from the "tuzhang" key inside the nested
                                // object of the same name.
                                JsonMap cdata = entry.getJsonMap("tuzhang"); // 图章

                                String tuzhang = cdata.getString("tuzhang");

                                Msg.setTuzhang(tuzhang);
                                JsonMap ddata = entry.getJsonMap("userdata"); //用户组，等级
                                String gname = ddata.getString("gname");

                                Msg.setGname(gname);

                                String lv = ddata.getString("lv");

                                Msg.setLv(lv);

                                list.add(Msg);
                            }
                            // A new adapter and layout manager are attached on each successful
                            // first load; load-more later appends to this adapter.
                            mAdapter = new ThemeAdapter(getActivity(), list);
                            mByRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            mByRecyclerView.setAdapter(mAdapter);
                            // The success layout is shown only after the adapter holds the first
                            // page.
                            mstatusLayoutManager.showSuccessLayout();
                        }
                    }
                });
    }

    /**
     * Expects getArguments() to return a Bundle carrying "uid" and "name" strings.
     */
    private void 接收参数() {
        Bundle bundle = getArguments();
        uid = bundle.getString("uid");
        name = bundle.getString("name");
    }


    @Override
    protected void initEvent() {
        // Load-more uses the same endpoint and mapping as the first request, plus the pageid
        // parameter.
        mByRecyclerView.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The increment comes before the request, so after the first page pager goes 1→2
                // and the request sends pageid 2.
                pager++;
                OkGo.<String>post(HYBBS.getUrl() + "api/user.html")
                        .params("user", name)
                        .params("type", "thread")
                        .params("pageid", pager)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                // Undoing the increment means the next scroll retries the same
                                // page; for example, a failed page 3 sets pager back to 2, so the
                                // retry asks for 3 again.
                                pager--;
                                mByRecyclerView.loadMoreFail();
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                //解析返回数据
                                JsonMap map = new JsonMap(response.body());
                                //分析数据
                                JsonMap data = map.getJsonMap("data");
                                //获取data 中的数据
                                JsonList list1 = data.getList("thread_data");

                                //加载数据
                                if (list1.size() == 0) {
                                    // An empty page ends load-more; pager keeps its incremented
                                    // value.
                                    mByRecyclerView.loadMoreEnd();
                                } else {
                                    List<Theme> list = new ArrayList<>();
                                    for (int i = 0; i < list1.size(); i++) {
                                        JsonMap entry = list1.getJsonMap(i);
                                        Theme Msg = new Theme();
                                        Msg.setTid(entry.getString("tid"));               //主题ID
                                        Msg.setFid(entry.getString("fid"));               //板块ID
                                        Msg.setUid(entry.getString("uid"));               //用户ID
                                        Msg.setPid(entry.getString("pid"));
                                        Msg.setTitle(entry.getString("title"));           //标题
                                        Msg.setSummary(entry.getString("summary"));       //内容简介
                                        //开始时间
                                        String stime = entry.getString("atime");
                                        long stamp = Long.parseLong(stime);
                                        //格式化时间
                                        stime = TimeUtils.getShortTime(stamp);
                                        Msg.setAtime(stime);                                  //时间(String 类型)
                                        Msg.setViews(entry.getString("views"));          //查看
                                        Msg.setPosts(entry.getString("posts"));          //回复
                                        Msg.setGoods(entry.getString("goods"));          //点赞
                                        Msg.setImg(entry.getString("img"));              //封面
                                        Msg.setUser(entry.getString("user"));             //用户名
                                        JsonMap adata = entry.getJsonMap("avatar"); //头像
                                        String a = adata.getString("a");

                                        Msg.setAvatar(a);

                                        //依旧获取本条帖子的用户数据
                                        JsonMap bdata = entry.getJsonMap("userdata"); //性别

                                        String sex = bdata.getString("sex");

                                        Msg.setSex(sex);

                                        JsonMap cdata = entry.getJsonMap("tuzhang"); // 图章

                                        String tuzhang = cdata.getString("tuzhang");

                                        Msg.setTuzhang(tuzhang);

                                        JsonMap ddata = entry.getJsonMap("userdata"); //用户组，等级

                                        String gname = ddata.getString("gname");

                                        Msg.setGname(gname);

                                        String lv = ddata.getString("lv");

                                        Msg.setLv(lv);

                                        list.add(Msg);
                                    }
                                    // New threads are appended to the adapter created by the first
                                    // request, and the loading footer is then reset.
                                    mAdapter.addData(list);
                                    mByRecyclerView.loadMoreComplete();
                                }
                            }
                        });

            }
        });

        // The tapped position is looked up in the adapter, and only that thread's tid is passed to
        // DetailsActivity.
        mByRecyclerView.setOnItemClickListener(new ByRecyclerView.OnItemClickListener() {
            @Override
            public void onClick(View itemView, int position) {
                //获取点击位置数据

                Theme bean = mAdapter.getItemData(position);
                Intent intene = new Intent(getActivity(), DetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tid", bean.getTid());
                intene.putExtras(bundle);
                startActivity(intene);

            }
        });

    }


}
