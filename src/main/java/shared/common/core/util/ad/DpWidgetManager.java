/*
 * Hands out video-card widgets through the content SDK's factory callback once AdConfig.initAd has
 * switched them on. loadVideoCard fails at once when they are off. Otherwise it posts the success
 * to the main looper with a card view built on AdConfig.context. All callers share one instance
 * and one handler.
 */
package shared.common.core.util.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.IDPElement;
import com.bytedance.sdk.dp.IDPWidgetFactory;

/**
 * Loads content widgets (video cards). Content services are not rebuilt: a card is a plain
 * placeholder view, delivered on the main thread like a real load.
 */
public class DpWidgetManager {
    /** Set by AdConfig.initAd: the content SDK is ready. */
    public static boolean enabled = false;
    private static final DpWidgetManager INSTANCE = new DpWidgetManager();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DpWidgetManager getInstance() {
        return INSTANCE;
    }

    public void loadVideoCard(final DPWidgetVideoCardParams params, final IDPWidgetFactory.Callback callback) {
        // The error goes straight to the callback on the caller's thread, with code -1.
        if (!enabled) {
            callback.onError(-1, "content SDK not started");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // initAd sets AdConfig.context before it sets enabled, so the context is present
                // whenever initAd was what switched this on.
                callback.onSuccess(new PlaceholderCard(AdConfig.context, params));
            }
        });
    }

    /** A labelled view of the card's height. */
    private static class PlaceholderCard implements IDPElement {
        private final View view;

        PlaceholderCard(Context context, DPWidgetVideoCardParams params) {
            TextView card = new TextView(context);
            card.setText(params.mHideTitle ? "广告" : "广告 · 视频");
            card.setGravity(Gravity.CENTER);
            card.setClickable(true);
            // mCardHeight is in dp; multiplying by the display density gives pixels, and the cast
            // cuts toward zero. Example: 120 dp at density 1.5 gives 180 px.
            int height = (int) (params.mCardHeight * context.getResources().getDisplayMetrics().density);
            // The card takes the parent's full width and a fixed height.
            card.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            view = card;
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public int getCommentCount() {
            return 0;
        }

        /**
         * Showing the card reports nothing, and it always reports zero comments.
         */
        @Override
        public void reportShow() {
        }
    }
}
