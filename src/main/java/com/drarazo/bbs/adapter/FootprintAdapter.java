/*
 * Binds each Theme to an item_footprint row, showing only its title. Every other field on the bean
 * is ignored here.
 */
package com.drarazo.bbs.adapter;

import com.drarazo.bbs.R;
import com.drarazo.bbs.bean.Theme;

import java.util.List;

import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

public class FootprintAdapter extends BaseRecyclerAdapter<Theme> {

    public FootprintAdapter(List<Theme> list) {
        super(R.layout.item_footprint, list);
    }

    @Override
    protected void bindView(BaseByViewHolder<Theme> holder, Theme bean, int position) {
        holder.setText(R.id.title, bean.getTitle());
    }
}
