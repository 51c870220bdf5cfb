// Stand-in for the popup library's OnInputConfirmListener.
package com.lxj.xpopup.interfaces;

public interface OnInputConfirmListener {

    void onConfirm(String text);
}
