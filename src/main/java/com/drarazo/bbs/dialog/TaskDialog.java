/*
 * Shows a bottom popup listing Task items. The constructor keeps the list and context. onCreate
 * finds the title bar and ByRecyclerView, gives the list a vertical LinearLayoutManager and a
 * TaskAdapter over the list, and makes the title bar's right button close the popup.
 */
package com.drarazo.bbs.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.drarazo.bbs.R;
import com.drarazo.bbs.adapter.TaskAdapter;
import com.drarazo.bbs.bean.Task;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

import me.jingbin.library.ByRecyclerView;

public class TaskDialog extends BottomPopupView{
    
    private ByRecyclerView mRecyclerview;
    private List<Task> date;
    private Context me;
    private TaskAdapter mAdapter;
    private TitleBar mTitleBar;

    public TaskDialog(@NonNull Context context,List<Task> data) {
        super(context);
        // Only the reference is kept, and the list is read when the popup is created, so changes
        // made before then are shown.
        date = data;
        me=context;
    }
    
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_task;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        
        initview();
        
        setdate();
    }
    
    private void initview(){
        mTitleBar = findViewById(R.id.task_bar);
        mRecyclerview = findViewById(R.id.task_rv);
    }
    
    private void setdate(){
        mRecyclerview.setLayoutManager(new LinearLayoutManager(me));
		mAdapter = new TaskAdapter(date);
		mRecyclerview.setAdapter(mAdapter);
		
		mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {

			// Left and title taps do nothing; only the right button dismisses.
			@Override
			public void onLeftClick(View view) {

			}

			@Override
			public void onTitleClick(View view) {

			}

			@Override
			public void onRightClick(View view) {
				dismiss();
			}
		});
    }
}
