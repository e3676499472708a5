/*
 * Wraps Glide image loading and resolves relative image addresses against a base with OkHttp's
 * HttpUrl; both methods are static and keep no state.
 */
package shared.common.core.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import okhttp3.HttpUrl;

public class ImageLoader {
    public static void loadImage(Context context, String url, ImageView imageView) {
        // Glide ties the request to the given context's lifecycle and puts the image into the view
        // once it arrives.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * The url resolved against base: "/a.jpg" or "a.jpg" against "https://h.com/" gives
     * "https://h.com/a.jpg"; an absolute url stays as it is; null when no url results.
     */
    public static String resolveUrl(String url, String base) {
        // HttpUrl.get throws IllegalArgumentException when base is not a valid http or https URL;
        // resolve returns null for a link it cannot parse, which becomes null here.
        HttpUrl resolved = HttpUrl.get(base).resolve(url);
        return resolved == null ? null : resolved.toString();
    }
}
