// Stand-in for the title bar library's TitleBar: left, title and right text views in a bar.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarazo.bbs.R;

public class TitleBar extends FrameLayout implements View.OnClickListener {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLeftView = addText(R.id.titlebar_left, Gravity.START | Gravity.CENTER_VERTICAL, 15);
        mTitleView = addText(R.id.titlebar_title, Gravity.CENTER, 17);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams lp = (LayoutParams) mTitleView.getLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.leftMargin = lp.rightMargin = (int) (72 * getResources().getDisplayMetrics().density);
        mRightView = addText(R.id.titlebar_right, Gravity.END | Gravity.CENTER_VERTICAL, 15);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        mLeftView.setText(a.hasValue(R.styleable.TitleBar_leftTitle) ? a.getString(R.styleable.TitleBar_leftTitle) : "返回");
        mTitleView.setText(a.getString(R.styleable.TitleBar_title));
        mRightView.setText(a.getString(R.styleable.TitleBar_rightTitle));
        a.recycle();
    }

    private TextView addText(int id, int gravity, int sp) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        view.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
        view.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public TitleBar setRightIcon(int id) {
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, id, 0);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v == mLeftView) {
            mListener.onLeftClick(v);
        } else if (v == mTitleView) {
            mListener.onTitleClick(v);
        } else {
            mListener.onRightClick(v);
        }
    }
}
