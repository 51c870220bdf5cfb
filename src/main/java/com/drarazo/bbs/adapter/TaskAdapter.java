/*
 * Binds each Task to an item_task row, showing its title and content. One of two cards is made
 * visible depending on whether the state string marks the task done.
 */
package com.drarazo.bbs.adapter;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.drarazo.bbs.R;
import com.drarazo.bbs.bean.Task;

import java.util.List;

import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

public class TaskAdapter extends BaseRecyclerAdapter<Task> {

    public TaskAdapter(List<Task> list) {
        super(R.layout.item_task, list);
    }

    @Override
    protected void bindView(BaseByViewHolder<Task> holder, Task bean, int position) {
        holder.setText(R.id.item_task_title, bean.getTitle());
        holder.setText(R.id.item_task_content, bean.getContent());
        CardView mtrue = holder.getView(R.id.item_task_true);
        CardView mfalse = holder.getView(R.id.item_task_false);
        // Only the exact string "已完成" shows the true card. Any other state shows the false card.
        // Both visibilities are set because rows are recycled. A null state makes equals throw.
        if (bean.getState().equals("已完成")) {
            mtrue.setVisibility(View.VISIBLE);
            mfalse.setVisibility(View.GONE);
        } else {
            mtrue.setVisibility(View.GONE);
            mfalse.setVisibility(View.VISIBLE);
        }
    }
}
