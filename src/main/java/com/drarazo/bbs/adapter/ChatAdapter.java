/*
 * Binds each Chat message to an item_chat row in a RecyclerView list. Every bind fills both halves
 * of the row, each with the same content text and its own avatar. Only one half is then left
 * visible, picked by comparing the two user ids on the bean.
 */
package com.drarazo.bbs.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.drarazo.bbs.R;
import com.drarazo.bbs.bean.Chat;

import java.util.List;

import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

public class ChatAdapter extends BaseRecyclerAdapter<Chat> {

    public ChatAdapter(List<Chat> bean) {
        super(R.layout.item_chat, bean);
    }

    @Override
    protected void bindView(BaseByViewHolder<Chat> holder, Chat bean, int position) {
        // Avatars load through Glide with a CircleCrop transform, so they are drawn as circles;
        // the request is tied to the avatar view.
        Glide.with(holder.getView(R.id.avatar)).load(bean.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) holder.getView(R.id.avatar));
        TextView content2 = holder.getView(R.id.chat_content2);
        // Content is parsed as HTML, so tags in the message render as styled text, not as literal
        // markup.
        content2.setText(Html.fromHtml(bean.getContent()));
        Glide.with(holder.getView(R.id.avatar1)).load(bean.getAvatar1()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) holder.getView(R.id.avatar1));
        TextView content1 = holder.getView(R.id.chat_content1);
        content1.setText(Html.fromHtml(bean.getContent()));
        // Visibility is set in both branches because rows are recycled and must not keep the
        // previous state. equals throws if getUid() is null. For example, uid "7" and uid1 "7"
        // show chat2 and hide chat1.
        if (bean.getUid().equals(bean.getUid1())) {
            holder.getView(R.id.chat1).setVisibility(View.GONE);
            holder.getView(R.id.chat2).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.chat2).setVisibility(View.GONE);
            holder.getView(R.id.chat1).setVisibility(View.VISIBLE);
        }
    }
}
