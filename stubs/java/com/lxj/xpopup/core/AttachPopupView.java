// Stand-in for the popup library's AttachPopupView: the popup content sits next to the Builder's atView.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

public abstract class AttachPopupView extends BasePopupView {

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View anchor = popupInfo.atView;
        if (anchor == null) {
            return;
        }
        int[] at = new int[2];
        int[] me = new int[2];
        anchor.getLocationInWindow(at);
        getLocationInWindow(me);
        int ax = at[0] - me[0];
        int ay = at[1] - me[1];
        int w = contentBox.getMeasuredWidth();
        int h = contentBox.getMeasuredHeight();
        // Below the anchor when it fits, else above; lined up with the anchor's nearer screen side.
        int x = ax + anchor.getWidth() / 2 > getWidth() / 2 ? ax + anchor.getWidth() - w : ax;
        int y = ay + anchor.getHeight() + h <= getHeight() ? ay + anchor.getHeight() : ay - h;
        x = Math.max(0, Math.min(x, getWidth() - w));
        y = Math.max(0, Math.min(y, getHeight() - h));
        contentBox.layout(x, y, x + w, y + h);
    }
}
