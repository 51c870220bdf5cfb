/*
 * Shows a chat with one other user, whose uid, avatar and name come from the intent extras. http()
 * loads the first batch from get_old_chat, builds the adapter, scrolls to the end and only then
 * sets isde. isde lets the thread started by ajax() call refresh() about once a second, replacing
 * the whole list with a fresh fetch. isre records whether the user sits at the bottom; scroll
 * callbacks and taps on the input area update it, and refresh() only scrolls down while it is
 * true. 发送消息 posts to send_chat without touching the list, so a sent message appears only once a
 * later refresh() returns it. onDestroy clears both flags so the polling loop ends.
 */
package com.drarazo.bbs.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.drarazo.bbs.R;
import com.drarazo.bbs.adapter.ChatAdapter;
import com.drarazo.bbs.base.BaseActivity;
import com.drarazo.bbs.bean.Chat;
import com.drarazo.bbs.utils.HYBBS;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.jingbin.library.ByRecyclerView;

public class ChatActivity extends BaseActivity {

    private ByRecyclerView byRecyclerView;
    private TitleBar bar;
    private EditText mEditText;
    private CardView mCardView;
    private LinearLayout mLinearLayout;
    /**
     * Created in http()'s success callback; until then it is null, which is why the scroll paths
     * check it.
     */
    private ChatAdapter adapter;

    @Override
    protected boolean 是否沉浸状态栏() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        byRecyclerView = findViewById(R.id.chat_by);
        bar = findViewById(R.id.activity_chatcom_hjq_bar_TitleBar);
        mEditText = findViewById(R.id.activity_chatEditText);
        mCardView = findViewById(R.id.chat_onclick);
        mLinearLayout = findViewById(R.id.layout_edit);
    }

    @Override
    protected void initData() {
        // 接收参数 runs first because http() and refresh() both send uid; the thread from ajax()
        // starts at once but idles until http() sets isde.
        接收参数();
        http();
        ajax();
    }

    /**
     * is keeps the polling thread alive and isde gates refresh(); both are volatile so the
     * background thread sees writes made on the main thread.
     */
    private volatile Boolean is = true;
    private volatile Boolean isde = false;

    //循环
    private void ajax() {
        // With isde true each pass sleeps 1000 ms and then calls refresh(), so the list refreshes
        // about once a second; with isde false it only sleeps 100 ms and checks again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (is) {
                    if (isde) {
                        try {
                            Thread.sleep(1000);
                            Log.d("循环", "已开启");
                            refresh();
                        } catch (InterruptedException e) {
                        }
                    } else {
                        Log.d("循环", "未开启");
                        try {
                            // Waits for the history without spinning.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Fetches the same first window (start_limit 0) as http(), then clears the adapter and sets
     * the new list instead of appending, so the screen always mirrors the latest batch.
     */
    private void refresh() {
        PostRequest request = OkGo.post(HYBBS.getUrl() + "Friend/get_old_chat.html")
                .params("uid", uid)
                .params("start_limit", "0");
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                JsonList jsonList = new JsonList(response.body());
                List<Chat> chatList = new ArrayList<>();
                for (int i = 0; i < jsonList.size(); i++) {
                    JsonMap jsonMap = jsonList.getJsonMap(i);
                    Chat chat = new Chat();
                    // uid2 from the server goes into uid, avatar is this screen's extra, and
                    // avatar1 and uid1 come from kv under the keys avatar and uid, so each Chat
                    // carries data for both sides.
                    chat.setUid(jsonMap.getString("uid2"));
                    chat.setContent(jsonMap.getString("content"));
                    chat.setTime(jsonMap.getString("time"));
                    chat.setAvatar(avatar);
                    chat.setAvatar1(kv.decodeString("avatar"));
                    chat.setUid1(kv.decodeString("uid"));
                    chatList.add(chat);
                }
                // The server's order is reversed before display, so its first item ends up last,
                // where the list scrolls to.
                Collections.reverse(chatList);
                adapter.clear();
                adapter.setNewData(chatList);
                // Scrolls only while isre says the user is at the bottom, so each poll does not
                // pull the view away from older messages.
                if (isre) {
                    //回到底部
                    byRecyclerView.scrollToPosition(adapter.getData().size() - 1);
                }
            }
        });

    }

    private void 接收参数() {
        Bundle bundle = getIntent().getExtras();
        uid = bundle.getString("uid");
        avatar = bundle.getString("avatar");
        name = bundle.getString("user");

    }

    @Override
    protected void initEvent() {
        bar.setTitle(name);
        mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                发送消息(mEditText.getText().toString());
            }
        });

        byRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returns false so the touch still reaches the list and scrolling and clicks keep
                // working.
                hideSoftInput(activity, mEditText);
                return false;
            }
        });

        //监听RecyclerView是否滚动到顶部或底部
        byRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean loading;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Any upward or zero-distance scroll clears isre, so polling stops moving the view
                // down.
                if (dy <= 0) {
                    isre = false;
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // When scrolling settles: if the list cannot scroll further down it is at the
                // bottom and isre becomes true; if it can scroll down but not up it is at the top
                // and isre becomes false; anywhere in between isre keeps its value.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.canScrollVertically(1)) {
                        if (!recyclerView.canScrollVertically(-1)) {
                            isre = false;
                        }
                    } else {
                        isre = true;
                    }
                }
            }
        });
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets isre, focuses the input and opens the keyboard, then sends message 0 after
                // 250 ms so the scroll to the bottom happens once the keyboard has had that time
                // to appear.
                isre = true;
                mEditText.requestFocus();
                showSoftInput(activity, mEditText);
                handler.sendEmptyMessageDelayed(0, 250);
            }
        });

        bar.setOnTitleBarListener(new OnTitleBarListener() {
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

    }


    /**
     * True while the user is at the bottom of the chat; read by refresh() to decide whether to
     * follow new messages.
     */
    private boolean isre = false;
    Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message 0 scrolls to the last item; the null check covers a message that arrives
            // before http() has built the adapter.
            if (msg.what == 0) {
                //回到底部
                if (adapter != null) {
                    byRecyclerView.scrollToPosition(adapter.getData().size() - 1);
                }
            }
        }
    };
    private void http() {
        PostRequest request = OkGo.post(HYBBS.getUrl() + "Friend/get_old_chat.html")
                .params("uid", uid)
                .params("start_limit", "0");
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                JsonList jsonList = new JsonList(response.body());
                List<Chat> chatList = new ArrayList<>();
                for (int i = 0; i < jsonList.size(); i++) {
                    JsonMap jsonMap = jsonList.getJsonMap(i);
                    Chat chat = new Chat();
                    chat.setUid(jsonMap.getString("uid2"));
                    chat.setContent(jsonMap.getString("content"));
                    chat.setTime(jsonMap.getString("time"));
                    chat.setAvatar(avatar);
                    chat.setAvatar1(kv.decodeString("avatar"));
                    chat.setUid1(kv.decodeString("uid"));
                    chatList.add(chat);
                }
                //颠倒
                Collections.reverse(chatList);
                // Layout manager and adapter are set up only here, on the first successful load;
                // refresh() later reuses this adapter.
                byRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                adapter = new ChatAdapter(chatList);
                byRecyclerView.setAdapter(adapter);
                //回到底部
                byRecyclerView.scrollToPosition(adapter.getData().size() - 1);
                // Set only after adapter exists, so the polling thread's refresh() always finds an
                // adapter.
                isde = true;
            }
        });
    }

    /**
     * 发送消息
     */
    private void 发送消息(String message) {
        PostRequest request = OkGo.post(HYBBS.getUrl() + "Friend/send_chat.html")
                .params("uid", uid)
                .params("content", message);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JsonMap jsonMap = new JsonMap(response.body());
                // The input is cleared and the list scrolled only when the response's error field
                // is true; otherwise the typed text stays.
                Boolean error = jsonMap.getBoolean("error");
                if (error) {
                    mEditText.setText("");
                    //回到底部
                    if (adapter != null) {
                        byRecyclerView.scrollToPosition(adapter.getData().size() - 1);
                    }
                }
            }
        });
    }

    /**
     * 使输入法弹出
     */
    public static void showSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard to open even when the system would not show it on its
        // own.
        manager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }


    /**
     * 关闭软键盘
     */
    public static void hideSoftInput(Context context, View editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token with flags 0, so any soft keyboard open in that window is
        // closed.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * uid is the other user's id, sent to both get_old_chat and send_chat; name becomes the title
     * bar text.
     */
    String uid;
    String avatar;
    String name;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The polling loop exits on its next check of is, so a pass already running may still fire
        // one more refresh().
        isde = is = false;
    }
}
