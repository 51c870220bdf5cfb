// Stand-in for the popup library's input confirm popup: the confirm popup with a text field.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.EditText;

import com.drarazo.bbs.R;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class InputConfirmPopupView extends ConfirmPopupView {
    private final OnInputConfirmListener inputListener;

    public InputConfirmPopupView(Context context, CharSequence title, CharSequence content, OnInputConfirmListener listener) {
        super(context, title, content, null);
        this.inputListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopup_input_confirm;
    }

    @Override
    void onConfirm() {
        if (inputListener != null) {
            inputListener.onConfirm(((EditText) findViewById(R.id.xpopup_input)).getText().toString());
        }
    }
}
