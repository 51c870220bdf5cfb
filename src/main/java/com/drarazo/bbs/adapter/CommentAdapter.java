/*
 * Binds each Postlist reply to an item_comment row, showing avatar, time, like and reply counts, a
 * floor label, the HTML body and the author name.
 */
package com.drarazo.bbs.adapter;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.drarazo.bbs.R;
import com.drarazo.bbs.bean.Postlist;
import com.drarazo.bbs.widget.RichEditor;

import java.util.List;

import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

public class CommentAdapter extends BaseRecyclerAdapter<Postlist> {

    public CommentAdapter(List<Postlist> item) {
        super(R.layout.item_comment, item);
    }

    @Override
    protected void bindView(BaseByViewHolder<Postlist> holder, Postlist bean, int position) {
        Glide.with(holder.getView(R.id.avatar).getContext()).load(bean.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) holder.getView(R.id.avatar));
        holder.setText(R.id.time, bean.getAtime());
        holder.setText(R.id.goods, bean.getGoods());
        holder.setText(R.id.posts, bean.getPosts());
        // The floor number is the position plus two, so position 0 reads "2楼" and position 3 reads
        // "5楼".
        holder.setText(R.id.wb4, position + 2 + "楼");
        RichEditor richEditor = holder.getView(R.id.item_comment_summary);
        // The body goes into a RichEditor as HTML. Input is then switched off, so the editor only
        // displays the reply inside the list.
        richEditor.setHtml(bean.getContent());
        richEditor.setInputEnabled(false);
        TextView muser = holder.getView(R.id.user);
        // The user name is parsed as HTML, so any markup in it renders as styled text.
        muser.setText(Html.fromHtml(bean.getUser()));
    }
}
