/*
 * Binds each Journal entry to an item_journal row, showing its description, the gold and points
 * values with labels, and its time.
 */
package com.drarazo.bbs.adapter;

import com.drarazo.bbs.R;
import com.drarazo.bbs.bean.Journal;

import java.util.List;

import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

public class JournalAdapter extends BaseRecyclerAdapter<Journal> {

    public JournalAdapter(List<Journal> date) {
        super(R.layout.item_journal, date);
    }

    @Override
    protected void bindView(BaseByViewHolder<Journal> holder, Journal bean, int position) {
        holder.setText(R.id.content, bean.getContent());
        // The gold and points values are shown after fixed Chinese labels with a full-width colon.
        holder.setText(R.id.gold, "金币：" + bean.getGold());
        holder.setText(R.id.credits, "积分：" + bean.getCredits());
        holder.setText(R.id.atime, bean.getAtime());
    }
}
