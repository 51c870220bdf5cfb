/*
 * Binds each Theme to an item_theme row. It fills the author, time, title, summary, counters,
 * group name and level. It also loads a circular avatar that opens the author's SpaceActivity when
 * tapped. The comma-separated img field is turned into a list of image URLs for a nine-grid photo
 * layout.
 */
package com.drarazo.bbs.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.drarazo.bbs.R;
import com.drarazo.bbs.activity.SpaceActivity;
import com.drarazo.bbs.bean.Theme;
import com.drarazo.bbs.utils.HYBBS;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

public class ThemeAdapter extends BaseRecyclerAdapter<Theme> {
    /**
     * Context used to start SpaceActivity from the avatar click.
     */
    private Context me;

    public ThemeAdapter(Context context, List<Theme> list) {
        super(R.layout.item_theme, list);
        this.me = context;
    }

    @Override
    protected void bindView(BaseByViewHolder<Theme> holder, Theme bean, int position) {
        ImageView imageview = holder.getView(R.id.avatar);
        // A new listener is set on every bind, so a recycled row always opens the profile of the
        // bean it currently shows. The name and uid go through a Bundle.
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("name", bean.getUser());
                bundle.putString("uid", bean.getUid());
                Intent intent1 = new Intent(me, SpaceActivity.class);
                intent1.putExtras(bundle);
                me.startActivity(intent1);
            }
        });
        Glide.with(imageview).load(bean.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageview);
        holder.setText(R.id.user, bean.getUser());
        holder.setText(R.id.time, bean.getAtime());
        holder.setText(R.id.title, bean.getTitle());
        holder.setText(R.id.content, bean.getSummary());
        holder.setText(R.id.goods, bean.getGoods());
        holder.setText(R.id.posts, bean.getPosts());
        holder.setText(R.id.views, bean.getViews());
        holder.setText(R.id.gname, bean.getGname());
        // The level number is shown after a "Lv." prefix.
        holder.setText(R.id.lv, "Lv." + bean.getLv());
        ArrayList<String> list = new ArrayList<String>();
        // getImg() must not be null, or split throws. An empty entry, such as the one made by two
        // adjacent commas, is skipped.
        String[] array = bean.getImg().split(",");
        for (int i = 0; i < array.length; i++) {
            if (!TextUtils.isEmpty(array[i])) {
                // Any entry containing "http" anywhere is kept as it is. Other entries are treated
                // as relative paths and prefixed with HYBBS.getUrl(). For example,
                // "up/a.jpg,,up/b.jpg" gives two entries, each prefixed.
                if (array[i].contains("http")) {
                    list.add(array[i]);
                } else {
                    list.add(HYBBS.getUrl() + array[i]);
                }
            }
        }
        BGANinePhotoLayout bga = holder.getView(R.id.jiugegong);
        // The grid gets a new list on every bind. A post with no images passes an empty list.
        bga.setData(list);
    }
}
