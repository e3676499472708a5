// Stand-in for the Douyin content SDK's IDPWidgetFactory (com.bytedance.sdk.dp): only the callback
// a widget load answers through.
package com.bytedance.sdk.dp;

public interface IDPWidgetFactory {
    interface Callback {
        void onSuccess(IDPElement element);

        void onError(int code, String msg);
    }
}
