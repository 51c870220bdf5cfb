/*
 * Reports a registration result: success, a refusal with the server's message, or an error.
 */
package com.drarazo.bbs.utils.listener;

/**
 * Result of HYBBS.注册.
 */
public interface OnLogonListener {
    void OnLogonSucceededListener();

    void OnLogonFailedListener(String msg);

    void OnErrorListener();
}
