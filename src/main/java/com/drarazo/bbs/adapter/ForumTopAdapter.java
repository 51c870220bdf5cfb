/*
 * Binds each FoumTop entry to an item_notice row, writing its title into the wb2 text view.
 */
package com.drarazo.bbs.adapter;

import com.drarazo.bbs.R;
import com.drarazo.bbs.bean.FoumTop;

import java.util.List;

import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

public class ForumTopAdapter extends BaseRecyclerAdapter<FoumTop> {

    public ForumTopAdapter(List<FoumTop> list) {
        super(R.layout.item_notice, list);
    }

    @Override
    protected void bindView(BaseByViewHolder<FoumTop> holder, FoumTop bean, int position) {
        holder.setText(R.id.wb2, bean.getTitle());
    }
}
