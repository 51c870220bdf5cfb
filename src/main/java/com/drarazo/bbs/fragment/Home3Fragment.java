/*
 * Shows the user's friend/message list and opens a chat when a row is tapped. initData posts
 * user=<stored username> and type=message to api/user.html. The first success builds a
 * FriendAdapter from data.friend_list, and pull-to-refresh repeats the same request and swaps the
 * rows in with setNewData. The click and refresh handlers both use the adapter field, which is
 * assigned only when that first load succeeds. The JSON-to-Friend mapping is written out twice, so
 * the two copies must be changed together.
 */
package com.drarazo.bbs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarazo.bbs.R;
import com.drarazo.bbs.activity.ChatActivity;
import com.drarazo.bbs.activity.MainActivity;
import com.drarazo.bbs.adapter.FriendAdapter;
import com.drarazo.bbs.base.BaseFragment;
import com.drarazo.bbs.bean.Friend;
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
import me.jingbin.library.decoration.SpacesItemDecoration;

public class Home3Fragment extends BaseFragment {

    private ByRecyclerView mByRecyclerView;
    /**
     * Created only in 获取消息's onSuccess. It stays null until the first load succeeds.
     */
    private FriendAdapter adapter;
    /**
     * Cast to MainActivity, which throws ClassCastException if the fragment is hosted by any other
     * activity.
     */
    private MainActivity activity;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_home_three;
    }

    @Override
    protected void initView(View view) {
        activity = (MainActivity) getActivity();
        mByRecyclerView = view.findViewById(R.id.three_by);
        // The layout manager and item decoration are set here once, before any adapter exists.
        mByRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL).setNoShowDivider(1, 0)
                .setParam(R.color.线条, 2, 80.0F, 10.0F);
        mByRecyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected void initData() {
        // loadview is called on the list before the loading layout is shown through
        // mstatusLayoutManager.
        loadview(mByRecyclerView);
        mstatusLayoutManager.showLoadingLayout();
        获取消息();
    }

    @Override
    protected void initEvent() {
        mByRecyclerView.setOnItemClickListener(new ByRecyclerView.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Sets the tapped Friend's c to "0" before opening the chat. notifyDataSetChanged
                // after startActivity redraws the row with that value.
                Friend bean = adapter.getItemData(position);
                bean.setC("0");
                Bundle bundle = new Bundle();

                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // uid is concatenated with an empty string because the bundle carries it as a
                // String, for example 15 becomes "15".
                bundle.putString("uid", bean.getUid() + "");
                bundle.putString("avatar", bean.getAvatar());
                bundle.putString("user", bean.getUser());
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                adapter.notifyDataSetChanged();
            }
        });

        // Sends the same request as 获取消息, but the outcome differs. An error only stops the refresh
        // spinner and keeps the current rows, while success replaces them through the existing
        // adapter.
        mByRecyclerView.setOnRefreshListener(new ByRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                OkGo.<String>post(HYBBS.getUrl() + "api/user.html")
                        .params("user", kv.decodeString("username"))
                        .params("type", "message")
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                mByRecyclerView.setRefreshing(false);
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                JsonMap msg = new JsonMap(response.body());

                                JsonMap data = msg.getJsonMap("data");
                                JsonList friend_list = data.getList("friend_list");

                                List<Friend> friend_lists = new ArrayList<>();
                                for (int i = 0; i < friend_list.size(); i++) {
                                    JsonMap myfriend = friend_list.getJsonMap(i);

                                    Friend friend = new Friend();
                                    friend.setUid(myfriend.getInt("uid2"));
                                    friend.setUser(myfriend.getString("user"));
                                    JsonMap avatar = myfriend.getJsonMap("avatar");
                                    String a = avatar.getString("a");
                                    // An avatar value containing "http" is used as is. Any other
                                    // value is treated as relative and prefixed with
                                    // HYBBS.getUrl(), so "upload/a.png" becomes HYBBS.getUrl() +
                                    // "upload/a.png".
                                    if (a.contains("http")) {
                                        friend.setAvatar(a);
                                    } else {
                                        friend.setAvatar(HYBBS.getUrl() + a);
                                    }
                                    String update_time = myfriend.getString("update_time");
                                    // The time is formatted only when present. An empty value
                                    // leaves update_time unset, and a non-numeric value makes
                                    // Long.parseLong throw NumberFormatException.
                                    if (!TextUtils.isEmpty(update_time)) {
                                        long update = Long.parseLong(update_time);
                                        friend.setUpdate_time(TimeUtils.getShortTime(update));
                                    }
                                    friend.setPs(myfriend.getString("ps"));
                                    friend.setC(myfriend.getString("c"));
                                    friend.setOl(myfriend.getBoolean("ol"));

                                    friend_lists.add(friend);
                                }

                                // Replaces the whole list with the freshly parsed friends rather
                                // than appending.
                                adapter.setNewData(friend_lists);
                                mByRecyclerView.setRefreshing(false);
                            }
                        });
            }
        });

    }


    /**
     * First load of the list. An error shows the error layout, and success creates the adapter and
     * shows the success layout.
     */
    private void 获取消息() {
        OkGo.<String>post(HYBBS.getUrl() + "api/user.html")
                .params("user", kv.decodeString("username"))
                .params("type", "message")
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mstatusLayoutManager.showErrorLayout();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonMap msg = new JsonMap(response.body());

                        JsonMap data = msg.getJsonMap("data");
                        // Expects data.friend_list. Each element becomes one Friend, with uid
                        // taken from "uid2".
                        JsonList friend_list = data.getList("friend_list");

                        List<Friend> friend_lists = new ArrayList<>();
                        for (int i = 0; i < friend_list.size(); i++) {
                            JsonMap myfriend = friend_list.getJsonMap(i);

                            Friend friend = new Friend();
                            friend.setUid(myfriend.getInt("uid2"));
                            friend.setUser(myfriend.getString("user"));
                            JsonMap avatar = myfriend.getJsonMap("avatar");
                            String a = avatar.getString("a");
                            // Same avatar rule as in the refresh handler: "http" means absolute,
                            // and anything else gets the base URL prepended.
                            if (a.contains("http")) {
                                friend.setAvatar(a);
                            } else {
                                friend.setAvatar(HYBBS.getUrl() + a);
                            }
                            String update_time = myfriend.getString("update_time");
                            if (!TextUtils.isEmpty(update_time)) {
                                long update = Long.parseLong(update_time);
                                friend.setUpdate_time(TimeUtils.getShortTime(update));
                            }
                            friend.setPs(myfriend.getString("ps"));
                            friend.setC(myfriend.getString("c"));
                            friend.setOl(myfriend.getBoolean("ol"));

                            friend_lists.add(friend);
                        }

                        // The adapter is created here rather than in initView, so it exists only
                        // after this first response.
                        adapter = new FriendAdapter(getActivity(), friend_lists);
                        mByRecyclerView.setAdapter(adapter);
                        mstatusLayoutManager.showSuccessLayout();
                    }
                });
    }

}
