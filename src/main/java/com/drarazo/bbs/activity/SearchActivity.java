/*
 * Shows saved search terms as a four-column grid of labels, and stores each non-empty term typed
 * into the search box as a new row of the "sousuo" table. initData reads the table only once, so a
 * term saved while the screen is open reaches the grid the next time the screen loads. The end
 * view closes the screen.
 */
package com.drarazo.bbs.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.hjq.toast.ToastUtils;
import com.drarazo.bbs.R;
import com.drarazo.bbs.adapter.LabelAdapter;
import com.drarazo.bbs.base.BaseActivity;
import com.drarazo.bbs.bean.Label;
import com.kongzue.dbv3.DB;
import com.kongzue.dbv3.data.DBData;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;

public class SearchActivity extends BaseActivity {

    private EditText mEditText;
    private LinearLayout end;
    private ByRecyclerView mRecyclerView;
    private LabelAdapter mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    protected boolean 是否沉浸状态栏() {
        return false;
    }

    @Override
    protected void initView() {
        mEditText = findViewById(R.id.search_edittext);
        end = findViewById(R.id.search_end);
        mRecyclerView = findViewById(R.id.lable_rv);
    }

    @Override
    protected void initData() {
        // One Label per stored row, in the table's row order; an empty table gives an empty grid.
        List<Label> date = new ArrayList<>();
        List<DBData> temp = DB.getTable("sousuo").find();
        for (int i = 0; i < temp.size(); i++) {
            Label bean = new Label();
            String content = temp.get(i).getString("content");
            bean.setContent(content);
            date.add(bean);
        }
        // Four labels per row: nine saved terms fill rows of 4, 4 and 1.
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        mAdapter = new LabelAdapter(date);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is handled. Returning false for any other
                // action lets the default handling run, while the search action is consumed
                // whether or not a term was saved.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A box with no text saves nothing, but text made only of spaces has a
                    // non-zero length and is stored as is.
                    if (TextUtils.isEmpty(v.getText().toString())) {
                        ToastUtils.show("请不要留空");
                    } else {
                        ToastUtils.show(v.getText().toString());
                        // Repeating a search adds another row, because nothing here looks for an
                        // existing entry.
                        DB.getTable("sousuo").add(new DBData().set("content", v.getText().toString()));
                    }
                    return true;
                }
                return false;
            }
        });
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
