package com.drarazo.bbs.utils.listener;

import com.drarazo.bbs.utils.bean.UserInfoDate;

/**
 * Result of HYBBS.登录. On success OnDateListener comes first, then OnLoginSucceededListener.
 */
public interface OnLoginListener {
    void OnLoginSucceededListener();

    void OnLoginFailedListener(String msg);

    void OnErrorListener();

    void OnDateListener(UserInfoDate date);
}
