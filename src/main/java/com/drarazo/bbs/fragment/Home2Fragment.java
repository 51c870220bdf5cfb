/*
 * Builds the forum home screen: a ByRecyclerView with two header views, a banner and a statistics
 * strip, above a LanmuAdapter list. initView inflates both headers, and initData starts two
 * independent loads. HYBBS.轮播图 fills the banner, and a GET of api/forum.html supplies the counts,
 * the lanmu entries and the forumlist entries. Only the forum response attaches the headers and
 * the adapter, so the banner can be filled before or after it appears on screen.
 */
package com.drarazo.bbs.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.drarazo.bbs.R;
import com.drarazo.bbs.activity.WebActivity;
import com.drarazo.bbs.adapter.LanmuAdapter;
import com.drarazo.bbs.base.BaseFragment;
import com.drarazo.bbs.bean.Forumlist;
import com.drarazo.bbs.bean.Lanmu;
import com.drarazo.bbs.bean.mbanner;
import com.drarazo.bbs.utils.HYBBS;
import com.drarazo.bbs.utils.listener.OnBannerListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;

public class Home2Fragment extends BaseFragment {

    private ByRecyclerView mByRecyclerView;
    /**
     * Banner view taken from view1. It is filled by banner() whether or not view1 has been added
     * to the list yet.
     */
    private XBanner xbanner;
    private TextView v_jinri, v_quanbu, v_users;
    /**
     * view1 is the banner header and view2 the statistics header. Both are kept so that the
     * success callback of 请求网络 can add them as header views.
     */
    private View view1, view2;
    private LanmuAdapter mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_home_tow;
    }

    @Override
    protected void initView(View view) {
        mByRecyclerView = view.findViewById(R.id.tow_by);
        // Inflated with the list's parent, which supplies layout params, but not attached to it.
        // The view is added to the list later through addHeaderView, and a view may have only one
        // parent.
        view1 = getLayoutInflater().inflate(R.layout.layout_banner, (ViewGroup) mByRecyclerView.getParent(), false);
        view2 = getLayoutInflater().inflate(R.layout.layout_statistics, (ViewGroup) mByRecyclerView.getParent(), false);

        xbanner = view1.findViewById(R.id.banner);
        v_jinri = view2.findViewById(R.id.jinri);
        v_quanbu = view2.findViewById(R.id.quanbu);
        v_users = view2.findViewById(R.id.users);
    }

    @Override
    protected void initData() {
        // loadview runs on the list before mstatusLayoutManager is used to show the loading
        // layout.
        loadview(mByRecyclerView);
        mstatusLayoutManager.showLoadingLayout();
        // The two requests start one after the other without waiting. Neither depends on the
        // other's result.
        banner();
        请求网络();
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Pairs images.get(i) with title.get(i) into mbanner items. The loop is bounded by
     * images.size(), so title must have at least as many entries or get throws
     * IndexOutOfBoundsException.
     */
    private void banner() {
        HYBBS.轮播图(new OnBannerListener() {
            @Override
            public void banner(List<String> images, List<String> url, List<String> title) {
                List<mbanner> list1 = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    String u = images.get(i);
                    String name = title.get(i);
                    mbanner mbanner = new mbanner(u, name);
                    list1.add(mbanner);
                }
                xbanner.setBannerData(list1);
                xbanner.setPageTransformer(Transformer.Rotate); // 设置XBanner切换特效
                // Images are loaded from the captured images list by position, not from the model
                // object. This keeps the banner correct only while images and the mbanner list
                // stay in the same order.
                xbanner.loadImage(new XBanner.XBannerAdapter() {
                    @Override
                    public void loadBanner(XBanner banner, Object model, View view, int position) {
                        // 加载图片
                        Glide.with(me)
                                .load(images.get(position))
                                .into(((ImageView) view));
                    }
                });

                // A tap opens WebActivity with the "url" extra taken from url at the same
                // position. For example, tapping page 2 sends url.get(2).
                xbanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                    @Override
                    public void onItemClick(XBanner banner, Object model, View view, int position) {
                        Intent intnet = new Intent(getActivity(), WebActivity.class);
                        intnet.putExtra("url", url.get(position));
                        me.startActivity(intnet);
                    }
                });

            }

            // Failure is ignored here, so the banner keeps whatever data it had, which is none on
            // first load.
            @Override
            public void OnErrorListener() {

            }
        });
    }

    private void 请求网络() {
        // Both lists are created before the request and filled inside onSuccess. The adapter then
        // receives them once they are complete.
        List<Lanmu> list = new ArrayList<>();
        List<Forumlist> list1 = new ArrayList<>();
        OkGo.<String>get(HYBBS.getUrl() + "api/forum.html")
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request switches to the error layout, and no headers or adapter
                        // are attached.
                        mstatusLayoutManager.showErrorLayout();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonMap root = new JsonMap(response.body());

                        // Assumes a "count" object in the response. Its three values are shown as
                        // strings exactly as received.
                        JsonMap count = root.getJsonMap("count");
                        String jinri = count.getString("jinri");
                        String quanbu = count.getString("quanbu");
                        String users = count.getString("users");
                        v_jinri.setText(jinri);
                        v_quanbu.setText(quanbu);
                        v_users.setText(users);

                        // Each lanmu entry contributes only its id and name.
                        JsonList lanmu = root.getList("lanmu");
                        for (int i = 0; i < lanmu.size(); i++) {
                            JsonMap data = lanmu.getJsonMap(i);

                            Lanmu msg = new Lanmu();
                            msg.setId(data.getString("id"));
                            msg.setName(data.getString("name"));

                            list.add(msg);
                        }

                        // Each forumlist entry keeps id, fgid, name, threads and icon. All are
                        // read as strings.
                        JsonList forumlist = root.getList("forumlist");
                        for (int i = 0; i < forumlist.size(); i++) {
                            JsonMap data = forumlist.getJsonMap(i);

                            Forumlist msg = new Forumlist();
                            msg.setId(data.getString("id"));
                            msg.setFgid(data.getString("fgid"));
                            msg.setName(data.getString("name"));
                            msg.setThreads(data.getString("threads"));
                            msg.setIcon(data.getString("icon"));

                            list1.add(msg);
                        }

                        // The layout manager, adapter and headers are set only after both lists
                        // are filled. The headers are added banner first, then statistics, before
                        // setAdapter.
                        mByRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        mAdapter = new LanmuAdapter(getActivity(), list, list1);
                        mByRecyclerView.addHeaderView(view1);
                        mByRecyclerView.addHeaderView(view2);
                        mByRecyclerView.setAdapter(mAdapter);
                        mstatusLayoutManager.showSuccessLayout();
                    }
                });
    }

}
