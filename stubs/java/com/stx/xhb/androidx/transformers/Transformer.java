// Stand-in for the banner library's Transformer: page change effects for XBanner.
package com.stx.xhb.androidx.transformers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public enum Transformer implements ViewPager2.PageTransformer {
    Rotate {
        @Override
        public void transformPage(@NonNull View page, float position) {
            page.setPivotX(page.getWidth() / 2f);
            page.setPivotY(page.getHeight());
            page.setRotation(15f * position);
        }
    }
}
