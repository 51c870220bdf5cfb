/*
 * Binds each Friend to an item_friend row, showing the avatar, the name, an unread-count badge,
 * the last update time and the signature. Optional fields are skipped when they are empty.
 */
package com.drarazo.bbs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.drarazo.bbs.R;
import com.drarazo.bbs.bean.Friend;

import java.util.List;

import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

public class FriendAdapter extends BaseRecyclerAdapter<Friend> {
    /**
     * Context that Glide uses for the avatar request, held for the adapter's lifetime.
     */
    private final Context context;

    public FriendAdapter(Context context, List<Friend> item) {
        super(R.layout.item_friend, item);
        this.context = context;
    }

    @Override
    protected void bindView(BaseByViewHolder<Friend> holder, Friend bean, int position) {
        // A null or empty avatar makes no Glide request, so the ImageView keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            Glide.with(context).load(bean.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) holder.getView(R.id.item_friend_avatar));
        }
        // A null or empty name leaves the name view unchanged.
        if (!TextUtils.isEmpty(bean.getUser())) {
            holder.setText(R.id.item_friend_name, bean.getUser());
        }
        // A count of "0" hides the badge with INVISIBLE, which keeps its space in the layout. Any
        // other value shows the badge with that text. getC() must not be null, or equals throws.
        if (bean.getC().equals("0")) {
            holder.getView(R.id.item_friend_c1).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.item_friend_c1).setVisibility(View.VISIBLE);
            holder.setText(R.id.item_friend_c, bean.getC());
        }
        // An empty time uses GONE, so the view takes no space. Otherwise it is shown with the time
        // text.
        if (!TextUtils.isEmpty(bean.getUpdate_time())) {
            holder.getView(R.id.item_friend_time).setVisibility(View.VISIBLE);
            holder.setText(R.id.item_friend_time, bean.getUpdate_time());
        } else {
            holder.getView(R.id.item_friend_time).setVisibility(View.GONE);
        }
        // The signature is always prefixed with "[签名]". A null value prints as "null" by string
        // concatenation.
        holder.setText(R.id.item_friend_ps, "[签名]" + bean.getPs());
    }
}
