// Stand-in for the popup library's BasePopupView: a full-screen overlay added over the activity's content.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.drarazo.bbs.R;
import com.lxj.xpopup.animator.PopupAnimator;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();
    final FrameLayout contentBox;
    private boolean created;

    public BasePopupView(@NonNull Context context) {
        super(context);
        contentBox = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(limit(widthMeasureSpec, BasePopupView.this.getMaxWidth()),
                        limit(heightMeasureSpec, BasePopupView.this.getMaxHeight()));
            }
        };
        // Taps inside the content stay there; taps on the rest of the overlay close the popup.
        contentBox.setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setFocusableInTouchMode(true);
    }

    private static int limit(int spec, int max) {
        if (max <= 0) {
            return spec;
        }
        int size = MeasureSpec.getSize(spec);
        if (MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED || size > max) {
            return MeasureSpec.makeMeasureSpec(max, MeasureSpec.getMode(spec) == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
        return spec;
    }

    protected abstract int getImplLayoutId();

    // the built-in popups' buttons: cancel closes, confirm closes and then runs onConfirm
    protected void setButtons(final OnClickListener onConfirm) {
        findViewById(R.id.xpopup_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.xpopup_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The library's confirm popup runs the listener first and then closes.
                dismiss();
                onConfirm.onClick(v);
            }
        });
    }

    protected void onCreate() {
    }

    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    int defaultWidth() {
        return LayoutParams.WRAP_CONTENT;
    }

    int contentGravity() {
        return Gravity.CENTER;
    }

    public BasePopupView show() {
        if (getParent() != null) {
            return this;
        }
        if (!created) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentBox, true);
            int w = getPopupWidth();
            int h = getPopupHeight();
            addView(contentBox, new LayoutParams(w != 0 ? w : defaultWidth(), h != 0 ? h : LayoutParams.WRAP_CONTENT, contentGravity()));
            created = true;
            onCreate();
        }
        setBackgroundColor(popupInfo.hasShadowBg ? 0x80000000 : 0);
        ViewGroup root = findActivity(getContext()).findViewById(android.R.id.content);
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        PopupAnimator animator = getPopupAnimator();
        if (animator != null) {
            animator.animateShow(contentBox);
        }
        requestFocus();
        if (popupInfo.autoOpenSoftInput) {
            final EditText edit = firstEditText(contentBox);
            if (edit != null) {
                edit.requestFocus();
                edit.post(new Runnable() {
                    @Override
                    public void run() {
                        imm().showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        }
        return this;
    }

    /**
     * Removal is immediate, with no closing animation, whereas the library animates the popup out
     * before removing it.
     */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            imm().hideSoftInputFromWindow(getWindowToken(), 0);
            parent.removeView(this);
        }
    }

    public void delayDismiss(long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, delay);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private InputMethodManager imm() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
