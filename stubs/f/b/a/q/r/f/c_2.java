// Stand-in for f.b.a.q.r.f.c_2, the transition of the image-request chain; hands on to Glide.
package f.b.a.q.r.f;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/** How a loaded image appears: {@code c_2.s().n()} cross-fades it in. */
public final class c_2 {
    public DrawableTransitionOptions options = new DrawableTransitionOptions();

    public static c_2 s() {
        return new c_2();
    }

    /** Cross-fade from the placeholder. */
    public c_2 n() {
        options = options.crossFade();
        return this;
    }
}
