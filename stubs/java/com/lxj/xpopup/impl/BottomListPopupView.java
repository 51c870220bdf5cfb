// Stand-in for the popup library's bottom list popup: a title and one clickable row per item.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarazo.bbs.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class BottomListPopupView extends BottomPopupView {
    private final CharSequence title;
    private final String[] data;
    private final OnSelectListener listener;

    public BottomListPopupView(Context context, CharSequence title, String[] data, OnSelectListener listener) {
        super(context);
        this.title = title;
        this.data = data;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopup_bottom_list;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ConfirmPopupView.setText(findViewById(R.id.xpopup_title), title);
        LinearLayout list = findViewById(R.id.xpopup_list);
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.xpopup_list_item, list, false);
            row.setText(data[i]);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes before calling onSelect, while the library calls the listener first
                    // and then closes.
                    dismiss();
                    if (listener != null) {
                        listener.onSelect(position, data[position]);
                    }
                }
            });
            list.addView(row);
        }
    }
}
