// Stand-in for the GroMore ad SDK's GMNativeAd (com.bytedance.msdk): ad services are not rebuilt.
// A feed ad here is a plain labelled placeholder view ("广告") with a close mark; the close mark
// shows a dislike dialog (onShow), whose reason reports onSelected and whose cancel onCancel.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.GMDislikeCallback;

public class GMNativeAd {
    private LinearLayout expressView;
    private GMDislikeCallback dislikeCallback;
    private Activity dislikeActivity;

    public GMNativeAd(Context context) {
        expressView = new LinearLayout(context);
        expressView.setOrientation(LinearLayout.HORIZONTAL);
        expressView.setGravity(Gravity.CENTER_VERTICAL);
        expressView.setBackgroundColor(Color.LTGRAY);
        // Like a real ad view, the placeholder takes its own taps.
        expressView.setClickable(true);
        TextView label = new TextView(context);
        label.setText("广告");
        label.setPadding(24, 24, 24, 24);
        expressView.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText("×");
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeCallback == null)
                    return;
                final GMDislikeCallback callback = dislikeCallback;
                final String[] reasons = {"不感兴趣"};
                new AlertDialog.Builder(dislikeActivity)
                        .setItems(reasons, (dialog, which) -> callback.onSelected(which, reasons[which]))
                        .setOnCancelListener(dialog -> callback.onCancel())
                        .show();
                callback.onShow();
            }
        });
        expressView.addView(close);
    }

    public boolean hasDislike() {
        return true;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        this.dislikeCallback = callback;
        this.dislikeActivity = activity;
    }

    /** The ad's view; null once the ad is destroyed. */
    public View getExpressView() {
        return expressView;
    }

    /** Takes the view off its parent and drops it together with the dislike callback. */
    public void destroy() {
        if (expressView != null && expressView.getParent() instanceof ViewGroup)
            ((ViewGroup) expressView.getParent()).removeView(expressView);
        expressView = null;
        dislikeCallback = null;
        dislikeActivity = null;
    }
}
