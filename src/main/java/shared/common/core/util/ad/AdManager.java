/*
 * Gives a screen feed ads through a callback. loadFeedAd checks the switch and keys in AdConfig,
 * then posts one delivery per ad to this manager's own main-thread Handler. destroy clears that
 * Handler's queue, so deliveries not yet run are dropped. Each getInstance call builds a fresh
 * manager with its own Handler.
 */
package shared.common.core.util.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;

import shared.common.core.util.StringUtil;

/**
 * Loads feed ads for one screen. Ad services are not rebuilt: an ad is the SDK stand-in's
 * placeholder, delivered on the main thread like a real load.
 */
public class AdManager {
    /**
     * Every delivery goes through this handler, which is what lets destroy remove exactly them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface FeedAdCallback {
        /** One ad of the batch; index is its place in the batch (0 for the first). */
        void onFeedList(GMNativeAd ad, int index);

        void onAdError(String msg, int code);

        void onClose();

        void onAdClick();
    }

    /** A manager of its own for each caller, so that destroy() stops only the caller's loads. */
    public static AdManager getInstance() {
        // Not a singleton: a new object on every call.
        return new AdManager();
    }

    /** Delivers count ads when ads are enabled and the keys are set; otherwise an error. */
    public void loadFeedAd(final Activity activity, int count, final FeedAdCallback callback) {
        // Any failing check ends the call with a single error before anything is posted; the error
        // is called directly on the caller's thread.
        if (!AdConfig.isEnabled() || StringUtil.isEmpty(AdConfig.getFeedConfig().getApp_key())
                || StringUtil.isEmpty(AdConfig.getFeedConfig().getFeed_id())) {
            callback.onAdError("ads are off", -1);
            return;
        }
        // Example: count 3 posts three runnables that call onFeedList with index 0, 1 and 2, in
        // that order, on later main-looper turns. A count of 0 or less posts nothing and calls
        // nothing. This class never calls onClose or onAdClick.
        for (int i = 0; i < count; i++) {
            // The loop variable is copied into a final local so the anonymous Runnable can capture
            // it.
            final int index = i;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFeedList(new GMNativeAd(activity), index);
                }
            });
        }
    }

    /** Drops the ads not yet delivered. */
    public void destroy() {
        // A null token removes every callback and message of this handler.
        handler.removeCallbacksAndMessages(null);
    }
}
