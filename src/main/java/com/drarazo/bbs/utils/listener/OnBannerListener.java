package com.drarazo.bbs.utils.listener;

import java.util.List;

/**
 * Result of HYBBS.轮播图: the three lists are parallel, one entry per banner.
 */
public interface OnBannerListener {
    void banner(List<String> images, List<String> url, List<String> title);

    void OnErrorListener();
}
