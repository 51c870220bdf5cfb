/*
 * Binds each Forumlist board to an item_forumlist row, showing its icon, its name and a thread
 * count. LanmuAdapter uses it as the inner grid adapter for one section.
 */
package com.drarazo.bbs.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarazo.bbs.R;
import com.drarazo.bbs.bean.Forumlist;

import java.util.List;

import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

public class ForumlistAdapter extends BaseRecyclerAdapter<Forumlist> {
    private Context me;

    public ForumlistAdapter(Context context, List<Forumlist> list) {
        super(R.layout.item_forumlist, list);
        this.me = context;
    }

    @Override
    protected void bindView(BaseByViewHolder<Forumlist> holder, Forumlist bean, int position) {
        // The icon is loaded by Glide scoped to the avatar view and gets no crop transform, so it
        // keeps its original shape.
        Glide.with(holder.getView(R.id.avatar)).load(bean.getIcon()).into((ImageView) holder.getView(R.id.avatar));
        holder.setText(R.id.item, bean.getName());
        // The thread count is shown after the "帖子:" label.
        holder.setText(R.id.threads, "帖子:" + bean.getThreads());
    }
}
