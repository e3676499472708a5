// Stand-in for the GroMore ad SDK's GMDislikeCallback (com.bytedance.msdk): what a feed ad reports
// when the user closes it. Ad services are not rebuilt.
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onSelected(int position, String value);

    void onShow();

    void onCancel();

    void onRefuse();
}
