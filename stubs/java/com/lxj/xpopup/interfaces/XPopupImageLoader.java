// Stand-in for the popup library's XPopupImageLoader: puts an image into the viewer's ImageView.
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

public interface XPopupImageLoader {

    void loadImage(int position, Object url, ImageView imageView);
}
