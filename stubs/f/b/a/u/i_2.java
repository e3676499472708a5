// Stand-in for f.b.a.u.i_2, the options of the image-request chain; hands on to Glide.
package f.b.a.u;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/** Request options: memory cache, disk cache and placeholder. */
public class i_2 {
    public RequestOptions options = new RequestOptions();

    /** true: the image is not kept in the memory cache. */
    public i_2 w1(boolean skip) {
        options = options.skipMemoryCache(skip);
        return this;
    }

    /** The disk cache strategy (see {@link f.b.a.q.p.j_2}). */
    public i_2 u(DiskCacheStrategy strategy) {
        options = options.diskCacheStrategy(strategy);
        return this;
    }

    /** Shown while the image loads (a drawable or colour resource). */
    public i_2 i1(@DrawableRes int resourceId) {
        options = options.placeholder(resourceId);
        return this;
    }
}
