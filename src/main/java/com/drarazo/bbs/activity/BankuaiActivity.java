/*
 * Shows one forum section: a header card with the section's icon, name, thread count and HTML
 * description, a nested list of pinned topics, then a paged list of threads. On start, initData
 * shows the loading layout. It reads the fid extra through 接收参数 before 请求网络 runs, because every
 * request URL embeds that id. The first response fills the header and pinned list, creates
 * mAdapter and attaches both header views. Load-more then reuses id and the shared pager counter
 * to append later pages to that same adapter. A tap on a thread writes a history row and opens
 * DetailsActivity with its tid.
 */
package com.drarazo.bbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.drarazo.bbs.R;
import com.drarazo.bbs.adapter.ForumTopAdapter;
import com.drarazo.bbs.adapter.ThemeAdapter;
import com.drarazo.bbs.base.BaseActivity;
import com.drarazo.bbs.bean.FoumTop;
import com.drarazo.bbs.bean.Theme;
import com.drarazo.bbs.utils.HYBBS;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.dbv3.DB;
import com.kongzue.dbv3.data.DBData;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;

public class BankuaiActivity extends BaseActivity {
    @Override
    protected boolean 是否沉浸状态栏() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bankuai;
    }

    @Override
    protected void initView() {
        mByRecyclerView = findViewById(R.id.by);
        // Both header layouts are inflated against the list's parent with attachToRoot false, so
        // they get that parent's layout params without being added to it; they are attached later
        // as header views of mByRecyclerView.
        view1 = getLayoutInflater().inflate(R.layout.layout_recyclerview, (ViewGroup) mByRecyclerView.getParent(), false);
        // Looks up R.id.by inside the inflated layout_recyclerview, so TopRecyxlerview is a second
        // list separate from mByRecyclerView even though both use the same id.
        TopRecyxlerview = view1.findViewById(R.id.by);
        view = getLayoutInflater().inflate(R.layout.layout_plate, (ViewGroup) mByRecyclerView.getParent(), false);
        view_avatar = view.findViewById(R.id.tx1);
        view_name = view.findViewById(R.id.title);
        view_threads = view.findViewById(R.id.wb3);
        View_html = view.findViewById(R.id.wb4);

    }

    @Override
    protected void initData() {
        loadview(mByRecyclerView);
        showLoadingLayout();
        // Must run before 请求网络, since the request URL is built from id.
        接收参数();
        请求网络();
    }

    private void 请求网络() {
        // pager is still 1 here, so this fetches the first page of ten threads; load-more later
        // sends the same query with a higher pageid.
        OkGo.get(HYBBS.getUrl() + "api/forumlist.html?fid=" + id + "&pageid=" + pager + "&type=New&size=10").execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                showErrorLayout();
            }

            @Override
            public void onSuccess(Response<String> response) {
                // One JSON object carries everything: foruminfo for the header card, forumtop for
                // the pinned list and forumlist for the threads.
                JsonMap json = new JsonMap(response.body());
                JsonMap foruminfo = json.getJsonMap("foruminfo");
                String icon = foruminfo.getString("icon");
                String name = foruminfo.getString("name");
                String threads = foruminfo.getString("threads");
                String html = foruminfo.getString("html");

                Glide.with(activity).load(icon).into(view_avatar);
                view_name.setText(name);
                view_threads.setText(threads);
                // The html field goes through Html.fromHtml, so its markup shows as styled text
                // rather than raw tags.
                View_html.setText(Html.fromHtml(html));

                JsonList foumtop = json.getList("forumtop");
                List<FoumTop> foumtoplist = new ArrayList<>();
                for (int i = 0; i < foumtop.size(); i++) {
                    JsonMap top = foumtop.getJsonMap(i);
                    FoumTop bean = new FoumTop();
                    bean.setTid(top.getString("tid"));
                    bean.setTitle(top.getString("title"));
                    foumtoplist.add(bean);
                }
                // The pinned list gets its layout manager and adapter on every successful first
                // load, even when forumtop is empty.
                TopRecyxlerview.setLayoutManager(new LinearLayoutManager(activity));
                ForumTopAdapter topadapter = new ForumTopAdapter(foumtoplist);
                TopRecyxlerview.setAdapter(topadapter);

                JsonList forumlist = json.getList("forumlist");
                List<Theme> list = new ArrayList<>();
                // With an empty forumlist the empty layout is shown, no header views are attached
                // and mAdapter is not created here.
                if (forumlist.size() > 0) {
                    for (int i = 0; i < forumlist.size(); i++) {
                        JsonMap jsonMap = forumlist.getJsonMap(i);
                        Theme Msg = new Theme();
                        Msg.setTid(jsonMap.getString("tid"));
                        Msg.setFid(jsonMap.getString("fid"));
                        Msg.setUid(jsonMap.getString("uid"));
                        Msg.setPid(jsonMap.getString("pid"));
                        Msg.setTitle(jsonMap.getString("title"));
                        Msg.setSummary(jsonMap.getString("summary"));
                        Msg.setAtime(jsonMap.getString("atime"));
                        Msg.setViews(jsonMap.getString("views"));
                        Msg.setPosts(jsonMap.getString("posts"));
                        Msg.setGoods(jsonMap.getString("goods"));

                        String img = jsonMap.getString("img");
                        img = 字符.th(img, "\\", "");
                        // Removes every double quote and square bracket, so a value such as
                        // ["a.png","b.png"] ends up as a.png,b.png.
                        img = img.replace("\"", "").replace("[", "").replace("]", "");

                        Msg.setImg(img);
                        Msg.setUser(jsonMap.getString("user"));
                        Msg.setAvatar(jsonMap.getString("avatar"));
                        Msg.setSex(jsonMap.getJsonMap("userdata").getString("sex"));
                        // tuzhang is a nested object; only its own tuzhang field is kept on the
                        // Theme.
                        JsonMap tuzhang = jsonMap.getJsonMap("tuzhang");
                        Msg.setTuzhang(tuzhang.getString("tuzhang"));
                        JsonMap userdata = jsonMap.getJsonMap("userdata");
                        Msg.setGname(userdata.getString("gname"));
                        Msg.setLv(userdata.getString("lv"));
                        list.add(Msg);
                    }

                    mByRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    mAdapter = new ThemeAdapter(activity, list);
                    // Headers are added in this order, section card first and pinned list second,
                    // so both sit above the first thread.
                    mByRecyclerView.addHeaderView(view);
                    mByRecyclerView.addHeaderView(view1);
                    mByRecyclerView.setAdapter(mAdapter);
                    showSuccessLayout();
                } else {
                    showEmptyLayout();
                }


            }
        });
    }

    @Override
    protected void initEvent() {
        mByRecyclerView.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pager advances before the request, so the first load-more asks for pageid=2; a
                // failed request steps it back, so the retry asks for the same page.
                pager++;
                // Same query as 请求网络 but with the advanced pager, e.g. pageid=2 on the first
                // load-more.
                OkGo.get(HYBBS.getUrl() + "api/forumlist.html?fid=" + id + "&pageid=" + pager + "&type=New&size=10").execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        pager--;
                        mByRecyclerView.loadMoreFail();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonMap json = new JsonMap(response.body());
                        // Later pages read only forumlist; the header card and pinned list keep
                        // what the first response set.
                        JsonList forumlist = json.getList("forumlist");
                        List<Theme> list = new ArrayList<>();
                        if (forumlist.size() > 0) {
                            for (int i = 0; i < forumlist.size(); i++) {
                                JsonMap jsonMap = forumlist.getJsonMap(i);
                                Theme Msg = new Theme();
                                Msg.setTid(jsonMap.getString("tid"));
                                Msg.setFid(jsonMap.getString("fid"));
                                Msg.setUid(jsonMap.getString("uid"));
                                Msg.setPid(jsonMap.getString("pid"));
                                Msg.setTitle(jsonMap.getString("title"));
                                Msg.setSummary(jsonMap.getString("summary"));
                                Msg.setAtime(jsonMap.getString("atime"));
                                Msg.setViews(jsonMap.getString("views"));
                                Msg.setPosts(jsonMap.getString("posts"));
                                Msg.setGoods(jsonMap.getString("goods"));

                                String img = jsonMap.getString("img");
                                img = 字符.th(img, "\\", "");
                                img = img.replace("\"", "").replace("[", "").replace("]", "");

                                Msg.setImg(img);
                                Msg.setUser(jsonMap.getString("user"));
                                Msg.setAvatar(jsonMap.getString("avatar"));
                                Msg.setSex(jsonMap.getJsonMap("userdata").getString("sex"));
                                JsonMap tuzhang = jsonMap.getJsonMap("tuzhang");
                                Msg.setTuzhang(tuzhang.getString("tuzhang"));
                                JsonMap userdata = jsonMap.getJsonMap("userdata");
                                Msg.setGname(userdata.getString("gname"));
                                Msg.setLv(userdata.getString("lv"));
                                list.add(Msg);
                            }
                            // Appends to the threads already shown, so pages stay in the order
                            // they were loaded.
                            mAdapter.addData(list);
                            mByRecyclerView.loadMoreComplete(); //处理完成
                        } else {
                            // An empty page tells the list there is no more data, which stops
                            // further load-more calls for it.
                            mByRecyclerView.loadMoreEnd();//没有更多数据
                        }
                    }
                });
            }
        });

        mByRecyclerView.setOnItemClickListener(new ByRecyclerView.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                Theme bean = mAdapter.getItemData(position);
                // Every click adds a row with tid and title to the "history" table before the details
                // screen opens.
                DB.getTable("history").add(new DBData().set("tid",bean.getTid()).set("title",bean.getTitle()));
                // Only tid is passed on; DetailsActivity gets nothing else from this list.
                Intent intene = new Intent(activity, DetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tid", bean.getTid());
                intene.putExtras(bundle);
                startActivity(intene);
            }
        });


    }

    private void 接收参数() {
        // Precondition: the launching intent must carry a fid string extra; it becomes id for
        // every request URL here.
        Bundle bundle = getIntent().getExtras();
        id = bundle.getString("fid");
    }
     
    private String id;
    /**
     * Starts at 1 for the first request; only the load-more handler moves it.
     */
    private int pager = 1;
    private ByRecyclerView mByRecyclerView;
    private ByRecyclerView TopRecyxlerview;
    private ThemeAdapter mAdapter;

    /**
     * view is the section header card (layout_plate) and view1 wraps the pinned-topic list; both
     * are built in initView and filled by the first response.
     */
    private View view;
    private View view1;
    private ImageView view_avatar;
    private TextView view_name;
    private TextView view_threads;
    private TextView View_html;


}
