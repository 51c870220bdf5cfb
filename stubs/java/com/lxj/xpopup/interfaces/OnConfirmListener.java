// Stand-in for the popup library's OnConfirmListener.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {

    void onConfirm();
}
