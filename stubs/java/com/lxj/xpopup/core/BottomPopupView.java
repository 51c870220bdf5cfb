// Stand-in for the popup library's BottomPopupView: the popup content spans the bottom of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;

public abstract class BottomPopupView extends BasePopupView {

    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    int defaultWidth() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    int contentGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new PopupAnimator() {
            @Override
            public void animateShow(View target) {
                // Starts only a third of the screen height low, while the library slides the
                // content in from fully below the screen.
                target.setTranslationY(getResources().getDisplayMetrics().heightPixels / 3f);
                target.animate().translationY(0f).setDuration(250).start();
            }
        };
    }
}
