// Stand-in for the popup library's CenterPopupView: the popup content sits in the middle of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;

public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getMaxWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.85f);
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new PopupAnimator() {
            @Override
            public void animateShow(View target) {
                target.setAlpha(0f);
                target.setScaleX(0.9f);
                target.setScaleY(0.9f);
                target.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(200).start();
            }
        };
    }
}
