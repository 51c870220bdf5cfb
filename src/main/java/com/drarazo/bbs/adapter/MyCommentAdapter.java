/*
 * Binds each Comment to an item_my_comment row, showing user, title, content, time, like count,
 * the isthread value and a circular avatar.
 */
package com.drarazo.bbs.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.drarazo.bbs.R;
import com.drarazo.bbs.bean.Comment;

import java.util.List;

import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

public class MyCommentAdapter extends BaseRecyclerAdapter<Comment> {

    public MyCommentAdapter(List<Comment> list) {
        super(R.layout.item_my_comment, list);
    }

    @Override
    protected void bindView(BaseByViewHolder<Comment> holder, Comment bean, int position) {
        // Each wb and tx view id takes a single field as is, with no labels or formatting added.
        holder.setText(R.id.wb11, bean.getUser());
        holder.setText(R.id.wb1, bean.getTitle());
        holder.setText(R.id.wb4, bean.getContent());
        holder.setText(R.id.wb2, bean.getAtime());
        holder.setText(R.id.wb5, bean.getGoods());
        holder.setText(R.id.wb6, bean.getIsthread());
        // The avatar loads through Glide with CircleCrop, and the request is tied to the tx1 view.
        Glide.with(holder.getView(R.id.tx1)).load(bean.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) holder.getView(R.id.tx1));
    }
}
