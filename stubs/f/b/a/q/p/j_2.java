// Stand-in for f.b.a.q.p.j_2, the disk-cache strategies of the image-request chain; hands on to Glide.
package f.b.a.q.p;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** Disk cache strategies. */
public final class j_2 {
    /** Nothing is written to the disk cache. */
    public static final DiskCacheStrategy b = DiskCacheStrategy.NONE;

    private j_2() {
    }
}
