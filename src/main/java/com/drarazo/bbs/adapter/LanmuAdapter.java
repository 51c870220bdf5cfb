/*
 * Shows each Lanmu section as a row with a title and a nested two-column grid of its boards. The
 * full board list is passed in once. Each bind filters that list to the boards whose fgid equals
 * the section id, puts them in a new ForumlistAdapter, and wires a click handler that opens
 * BankuaiActivity with the tapped board's id.
 */
package com.drarazo.bbs.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.drarazo.bbs.R;
import com.drarazo.bbs.activity.BankuaiActivity;
import com.drarazo.bbs.bean.Forumlist;
import com.drarazo.bbs.bean.Lanmu;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

public class LanmuAdapter extends BaseRecyclerAdapter<Lanmu> {
    /**
     * Every board across all sections. It is shared by each bind and never changed here.
     */
    private List<Forumlist> item;
    private Context context;

    public LanmuAdapter(Context context, List<Lanmu> list, List<Forumlist> item) {
        super(R.layout.item_plate, list);
        this.item = item;
        this.context = context;
    }

    @Override
    protected void bindView(BaseByViewHolder<Lanmu> holder, Lanmu bean, int position) {
        holder.setText(R.id.title, bean.getName());
        ByRecyclerView mByRecyclerView = holder.getView(R.id.plate_by);
        // A new grid layout manager, adapter and filtered list are built on every bind, including
        // for recycled rows.
        mByRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        List<Forumlist> list = new ArrayList<>();
        // A linear scan over every board per bind. A board whose fgid is null makes equals throw.
        // If no board matches, the grid is empty.
        for (int i = 0; i < item.size(); i++) {
            Forumlist data = item.get(i);
            String fgid = data.getFgid();
            // Example: a section with id "3" collects only boards whose fgid is "3".
            if (fgid.equals(bean.getId())) {
                list.add(data);
            }
        }
        final ForumlistAdapter Adapter = new ForumlistAdapter(context, list);
        mByRecyclerView.setAdapter(Adapter);
        mByRecyclerView.setOnItemClickListener(new ByRecyclerView.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The click reads the board from the inner adapter, so position is an index within
                // this section's grid and not within the full board list.
                Forumlist data = Adapter.getItemData(position);
                Bundle bundle = new Bundle();
                bundle.putString("fid", data.getId());
                Intent intent = new Intent(LanmuAdapter.this.context, BankuaiActivity.class);
                intent.putExtras(bundle);
                LanmuAdapter.this.context.startActivity(intent);
            }
        });
    }
}
