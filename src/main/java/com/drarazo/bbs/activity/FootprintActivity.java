/*
 * Lists the threads recorded in the local "history" table, in descending order. Each row becomes a
 * Theme holding a tid and a title. Tapping a row opens DetailsActivity for that tid. The title
 * bar's right button asks for confirmation, deletes the whole table, and empties the list.
 */
package com.drarazo.bbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.drarazo.bbs.R;
import com.drarazo.bbs.adapter.FootprintAdapter;
import com.drarazo.bbs.base.BaseActivity;
import com.drarazo.bbs.bean.Theme;
import com.kongzue.dbv3.DB;
import com.kongzue.dbv3.data.DBData;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;

public class FootprintActivity extends BaseActivity {

    private FootprintAdapter adapter;
    private ByRecyclerView mByRecyclerView;
    private TitleBar mTitleBar;

    @Override
    protected boolean 是否沉浸状态栏() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_footprint;
    }

    @Override
    protected void initView() {
        mByRecyclerView = findViewById(R.id.footprint_by);
        mTitleBar = findViewById(R.id.footprint_bar);
    }

    @Override
    protected void initData() {
        loadview(mByRecyclerView);
        showLoadingLayout();
        // The table is read once, when the screen opens; later changes to history are not shown
        // until the screen is reopened.
        List<DBData> dbData = DB.getTable("history").setSort(DB.SORT.DESC).find();
        List<Theme> datas = new ArrayList<>();
        // An empty table shows the empty layout and leaves adapter null.
        if (dbData.size() == 0) {
            showEmptyLayout();
        } else {
            for (int i = 0; i < dbData.size(); i++) {
                DBData data = dbData.get(i);
                Theme bean = new Theme();
                bean.setTid(data.getString("tid"));
                bean.setTitle(data.getString("title"));
                datas.add(bean);
            }
            mByRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            adapter = new FootprintAdapter(datas);
            mByRecyclerView.setAdapter(adapter);
            showSuccessLayout();
        }
    }

    @Override
    protected void initEvent() {
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {
                new XPopup.Builder(activity).asConfirm("温馨提示", "是否清除所有浏览记录！",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The list is cleared only when the delete reports success; on
                                // failure nothing changes and no message is shown.
                                boolean isde = DB.getTable("history").delete();
                                if (isde) {
                                    ToastUtils.show("清除成功");
                                    // No adapter when the table was empty as the screen opened.
                                    if (adapter != null) {
                                        adapter.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    showEmptyLayout();
                                }

                            }
                        }).show();
            }
        });

        mByRecyclerView.setOnItemClickListener(new ByRecyclerView.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Rows exist only when the adapter was created, so adapter is non-null here.
                Theme bean = adapter.getItemData(position);
                Intent intene = new Intent(activity, DetailsActivity.class);
                Bundle bundle = new Bundle();
                // The thread id is passed under the "tid" extra.
                bundle.putString("tid", bean.getTid());
                intene.putExtras(bundle);
                activity.startActivity(intene);
            }
        });

    }

}
