// Stand-in for XPopup: com.lxj.xpopup.interfaces.OnInputConfirmListener, the confirm listener of
// the text-input popup built by com.lxj.xpopup.XPopup.Builder.
package com.lxj.xpopup.interfaces;

/** Called with the typed text when the input popup is confirmed. */
public interface OnInputConfirmListener {
    void onConfirm(String text);
}
