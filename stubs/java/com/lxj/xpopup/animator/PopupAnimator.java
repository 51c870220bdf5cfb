// Stand-in for the popup library's PopupAnimator: runs a popup's opening animation.
package com.lxj.xpopup.animator;

import android.view.View;

public abstract class PopupAnimator {

    public abstract void animateShow(View target);
}
