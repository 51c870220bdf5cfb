/*
 * Binds each Label to an item_lable row, writing only its content text.
 */
package com.drarazo.bbs.adapter;

import com.drarazo.bbs.R;
import com.drarazo.bbs.bean.Label;

import java.util.List;

import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

public class LabelAdapter extends BaseRecyclerAdapter<Label> {

    public LabelAdapter(List<Label> bean) {
        super(R.layout.item_lable, bean);
    }

    @Override
    protected void bindView(BaseByViewHolder<Label> holder, Label bean, int position) {
        holder.setText(R.id.item_lable_content, bean.getContent());
    }
}
