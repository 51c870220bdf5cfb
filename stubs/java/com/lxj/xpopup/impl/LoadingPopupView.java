// Stand-in for the popup library's loading popup: a spinner with a line of text.
package com.lxj.xpopup.impl;

import android.content.Context;

import com.drarazo.bbs.R;
import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {
    private final CharSequence title;

    public LoadingPopupView(Context context, CharSequence title) {
        super(context);
        this.title = title;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopup_loading;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ConfirmPopupView.setText(findViewById(R.id.xpopup_title), title);
    }
}
