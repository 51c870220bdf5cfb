/*
 * Builds the home screen: a list of threads with a banner and a row of four shortcut buttons as
 * headers, plus title-bar actions. initView inflates the banner and shortcut views, and then
 * initData asks HYBBS for the banner data and the first page of threads. The first successful page
 * creates the adapter and attaches both headers. Refresh, load-more and item clicks all use that
 * adapter, and refresh and load-more share the pager field to track how far the list has been
 * paged. The shortcuts send a sign request, show daily tasks parsed from an HTML page, open a chat
 * and open the publish screen.
 */
package com.drarazo.bbs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.drarazo.bbs.R;
import com.drarazo.bbs.activity.ChatActivity;
import com.drarazo.bbs.activity.DetailsActivity;
import com.drarazo.bbs.activity.PublishActivity;
import com.drarazo.bbs.activity.SearchActivity;
import com.drarazo.bbs.activity.WebActivity;
import com.drarazo.bbs.adapter.ThemeAdapter;
import com.drarazo.bbs.base.BaseFragment;
import com.drarazo.bbs.bean.Task;
import com.drarazo.bbs.bean.Theme;
import com.drarazo.bbs.bean.mbanner;
import com.drarazo.bbs.dialog.TaskDialog;
import com.drarazo.bbs.utils.HYBBS;
import com.drarazo.bbs.utils.listener.OnBannerListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.dbv3.DB;
import com.kongzue.dbv3.data.DBData;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;

/**
 * 首页主页面
 */
public class Home1Fragment extends BaseFragment implements View.OnClickListener {

    /**
     * Last page shown. Load-more raises it, a failed load-more lowers it again, and a successful
     * refresh sets it back to 1.
     */
    private int pager = 1;
    private TitleBar mTitleBar;
    private ByRecyclerView mByRecyclerView;
    private XBanner xbanner;
    private ThemeAdapter mAdapter;
    /**
     * The four shortcut buttons inside view2; each has this fragment as its click listener.
     */
    private LinearLayout onclick1, onclick2, onclick3, onclick4;
    /**
     * view1 holds the banner and view2 holds the shortcut row; gettheme adds both as list headers.
     */
    private View view1, view2;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_home_one;
    }

    @Override
    protected void initView(View view) {
        mTitleBar = view.findViewById(R.id.fragment_home_onecom_hjq_bar_TitleBar);
        mByRecyclerView = view.findViewById(R.id.one_by);
        // Inflated against the list's parent with attachToRoot false, so layout params are
        // resolved but the views join the list only later, as headers.
        view1 = getLayoutInflater().inflate(R.layout.layout_banner, (ViewGroup) mByRecyclerView.getParent(), false);
        view2 = getLayoutInflater().inflate(R.layout.layout_column, (ViewGroup) mByRecyclerView.getParent(), false);
        xbanner = view1.findViewById(R.id.banner);
        onclick1 = view2.findViewById(R.id.column_onclick1);
        onclick2 = view2.findViewById(R.id.column_onclick2);
        onclick3 = view2.findViewById(R.id.column_onclick3);
        onclick4 = view2.findViewById(R.id.column_onclick4);

    }

    @Override
    protected void initData() {
        // loadview gets the list before either request starts; the banner and thread requests then
        // run independently of each other.
        loadview(mByRecyclerView);
        banner();
        gettheme();
    }

    private void gettheme() {
        // Each success adds both headers again, so this runs only once, from initData.
        HYBBS.getInstance().GetTheme(pager, new HYBBS.ontheme() {
            @Override
            public void onEmpty() {
                mstatusLayoutManager.showEmptyLayout();
            }

            @Override
            public void onError() {
                mstatusLayoutManager.showErrorLayout();
            }

            @Override
            public void onTheme(List<Theme> date) {
                // mAdapter is created only here, so refresh, load-more and item clicks rely on a
                // first page having arrived.
                mAdapter = new ThemeAdapter(getActivity(), date);
                mByRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                mByRecyclerView.addHeaderView(view1);
                mByRecyclerView.addHeaderView(view2);
                mByRecyclerView.setAdapter(mAdapter);

                mstatusLayoutManager.showSuccessLayout();
            }
        });

    }

    //轮播图
    private void banner() {
        HYBBS.轮播图(new OnBannerListener() {
            @Override
            public void banner(List<String> images, List<String> url, List<String> title) {
                // Each image is paired with the title at the same index, so title needs at least
                // as many entries as images; url is later indexed the same way by the clicked
                // position.
                List<mbanner> banner = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    String image = images.get(i);
                    String ti = title.get(i);
                    mbanner banner1 = new mbanner(image, ti);
                    banner.add(banner1);
                }

                xbanner.setBannerData(banner);
                xbanner.setPageTransformer(Transformer.Rotate);
                xbanner.loadImage(new XBanner.XBannerAdapter() {
                    @Override
                    public void loadBanner(XBanner xBanner, Object o, View view, int i) {
                        // Loads images.get(i) directly instead of reading the mbanner object o;
                        // both lists keep the same order.
                        Glide.with(me).load(images.get(i)).into((ImageView) view);
                    }
                });


                xbanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                    @Override
                    public void onItemClick(XBanner xBanner, Object o, View view, int i) {
                        Intent intnet = new Intent(getActivity(), WebActivity.class);
                        // Opens the url at the clicked banner's index in WebActivity.
                        intnet.putExtra("url", url.get(i));
                        me.startActivity(intnet);
                    }
                });

            }

            @Override
            public void OnErrorListener() {

            }
        });

    }


    @Override
    protected void initEvent() {
        //无更多数据时能适配屏幕，不出现滚动到底部的问题
        mByRecyclerView.setNotFullScreenNoLoadMore();

        // All four shortcuts share onClick below, which chooses the action by view id.
        onclick1.setOnClickListener(this);
        onclick2.setOnClickListener(this);
        onclick3.setOnClickListener(this);
        onclick4.setOnClickListener(this);


        //点击左侧按钮和搜索键
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                try {
                    // getLaunchIntentForPackage returns null when the package is not installed;
                    // putExtra then throws NullPointerException, and the catch shows the
                    // not-installed toast.
                    Intent intent = getActivity().getPackageManager().
                            getLaunchIntentForPackage("com.tencent.mm");
                    intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                    me.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show("未安装微信");
                }
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {
                // The right title-bar button opens SearchActivity with no extras.
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        //点击item
        mByRecyclerView.setOnItemClickListener(new ByRecyclerView.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Each click first adds a row with all of the thread's shown fields to the history
                // table, then opens the details screen for its tid.
                Theme bean = mAdapter.getItemData(position);
                //浏览记录
                DB.getTable("history").add(
                        new DBData().
                                set("tid", bean.getTid()).
                                set("fid", bean.getFid()).
                                set("uid", bean.getUid()).
                                set("title", bean.getTitle()).
                                set("summary", bean.getSummary()).
                                set("atime", bean.getAtime()).
                                set("views", bean.getViews()).
                                set("posts", bean.getPosts()).
                                set("goods", bean.getGoods()).
                                set("img", bean.getImg()).
                                set("user", bean.getUser()).
                                set("avatar", bean.getAvatar()).
                                set("tuzhang", bean.getTuzhang()).
                                set("gname", bean.getGname()).
                                set("lv", bean.getLv()).
                                set("sex", bean.getSex()));

                Intent intene = new Intent(getActivity(), DetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tid", bean.getTid());
                intene.putExtras(bundle);
                getActivity().startActivity(intene);
            }
        });
        //刷新
        mByRecyclerView.setOnRefreshListener(new ByRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from page 1; once it has arrived, the next load-more asks
                // for page 2.
                HYBBS.getInstance().GetTheme(1, new HYBBS.ontheme() {
                    @Override
                    public void onEmpty() {
                        // An empty first page replaces the whole list with the empty layout,
                        // unlike a failed refresh.
                        mByRecyclerView.setRefreshing(false);
                        mstatusLayoutManager.showEmptyLayout();
                    }

                    @Override
                    public void onError() {
                        // A failed refresh only shows a toast and keeps the rows already on
                        // screen, and the page they reach.
                        mByRecyclerView.setRefreshing(false);
                        ToastUtils.show("网络错误");
                    }

                    @Override
                    public void onTheme(List<Theme> date) {
                        pager = 1;
                        // setNewData replaces every row, so rows from later pages loaded before
                        // the refresh are dropped along with the page count.
                        mAdapter.setNewData(date);
                        mByRecyclerView.setRefreshing(false);
                    }
                });
            }
        });

        //加载更多
        mByRecyclerView.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request and lowered on error. For example, if asking for page
                // 3 fails, pager returns to 2 and a retry asks for 3 again.
                pager++;
                HYBBS.getInstance().AddTheme(pager, new HYBBS.ontheme() {
                    @Override
                    public void onEmpty() {
                        // loadMoreEnd stops further requests, and pager keeps the number of the
                        // empty page.
                        mByRecyclerView.loadMoreEnd();
                    }

                    @Override
                    public void onError() {
                        pager--;
                        mByRecyclerView.loadMoreFail();
                    }

                    @Override
                    public void onTheme(List<Theme> date) {
                        // Appends to the adapter made by the first page; the header views keep
                        // their place above the rows.
                        mAdapter.addData(date);
                        mByRecyclerView.loadMoreComplete();
                    }
                });

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each case matches one of the four shortcut ids inflated in view2; other views do
        // nothing.
        switch (view.getId()) {
            case R.id.column_onclick1:
                // The loading popup is dismissed at once on error, and after a 300 ms delay on
                // success, while the result dialog opens.
                BasePopupView popupView = new XPopup.Builder(getContext()).asLoading("正在签到").show();
                // The sign request sends no parameters.
                OkGo.<String>post(HYBBS.getUrl() + "plugins/sign")
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                popupView.dismiss();
                                ToastUtils.show("网络错误");
                            }

                            @Override
                            public void onSuccess(Response<String> resp) {
                                JsonMap jsonmap = new JsonMap(resp.body());
                                popupView.delayDismiss(300);
                                new XPopup.Builder(getContext())
                                        .asConfirm(jsonmap.getString("info"),"你已连续签到"+jsonmap.getString("leiji")+"天", new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                            }
                                        }).show();
                            }
                        });
                break;
            case R.id.column_onclick2:
                BasePopupView loadview = new XPopup.Builder(getContext()).asLoading("每日任务").show();
                // Collects one Task per parsed block; the whole list is handed to TaskDialog once
                // parsing ends.
                final List<Task> Tasklist = new ArrayList<>();
                GetRequest<String> rest = OkGo.<String>get(HYBBS.getUrl() + "plugins/task.html")
                        .headers("User-Agent", "Mozilla/5.0 (Linux; Android 6.0.1; OPPO R9s Plus Build/MMB29M; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/55.0.2883.91 Mobile Safari/537.36");
                rest.execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadview.dismiss();
                        ToastUtils.show("网络错误");
                    }

                    @Override
                    public void onSuccess(final Response<String> resp) {
                        String response = resp.body();
                        // All double quotes are stripped first, which is why the markers below,
                        // such as the badge span's class attribute, are written without quotes.
                        response = response.replace("\"", "");
                        String date = 字符.qc(response, "<div class=m-celltitle>完成每日任务可以获得相应的奖励</div>", "<footer class=m-tabbar tabbar-fixed>");
                        date = 字符.qc(date, "<h1>", null);
                        String items[] = 字符.fg(date, "<h1>");
                        for (int i = 0; i < items.length; i++) {
                            Task bean = new Task();
                            String bt = 字符.qc(items[i], null, "</h1>");
                            String title = 字符.qctwkg(bt);
                            String content = 字符.qc(items[i], "<p>", "</p>");
                            String state = 字符.qc(items[i], "<span class=badge", "</span>");
                            state = 字符.qc(state, ">", null);
                            bean.setTitle(title);
                            bean.setContent(content);
                            bean.setState(state);
                            Tasklist.add(bean);
                        }
                        // The popup is dismissed only after every block is parsed, and the dialog
                        // then shows the full list.
                        loadview.dismiss();

                        new XPopup.Builder(me.getContext())
                                .asCustom(new TaskDialog(me.getContext(), Tasklist))
                                .show();

                    }
                });
                break;
            case R.id.column_onclick3:
                Bundle bundle1 = new Bundle();
                Intent intent1 = new Intent(getActivity(), ChatActivity.class);
                // Opens a chat with a fixed account: uid 1, an empty avatar and a fixed display
                // name.
                bundle1.putString("uid", "1");
                bundle1.putString("avatar", "");
                bundle1.putString("user", "站长");
                intent1.putExtras(bundle1);
                getActivity().startActivity(intent1);
                break;
            case R.id.column_onclick4:
                // Opens the publish screen with no extras.
                Intent Intent4 = new Intent(getActivity(), PublishActivity.class);
                getActivity().startActivity(Intent4);
                break;
        }
    }
}
