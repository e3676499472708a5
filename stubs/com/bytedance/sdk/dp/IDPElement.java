// Stand-in for the Douyin content SDK's IDPElement (com.bytedance.sdk.dp): a loaded content widget.
// Content services are not rebuilt; the element here gives a plain placeholder view.
package com.bytedance.sdk.dp;

import android.view.View;

public interface IDPElement {
    View getView();

    int getCommentCount();

    void reportShow();
}
