// Stand-in for f.b.a.b_2, the start of the image-request chain the adapters call; hands on to Glide.
package f.b.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import f.b.a.q.r.f.c_2;
import f.b.a.u.i_2;

/**
 * One image request: {@code b_2.D(context).o(url).A2(transition).h(options).e2(imageView)}.
 */
public final class b_2 {
    private final RequestManager manager;
    private RequestBuilder<Drawable> request;

    private b_2(RequestManager manager) {
        this.manager = manager;
    }

    /** Starts a request tied to the context's lifecycle. */
    public static b_2 D(Context context) {
        return new b_2(Glide.with(context));
    }

    /** The image address. */
    public b_2 o(String url) {
        request = manager.load(url);
        return this;
    }

    /** How the loaded image replaces the placeholder. */
    public b_2 A2(c_2 transition) {
        request = request.transition(transition.options);
        return this;
    }

    /** Placeholder and cache settings. */
    public b_2 h(i_2 options) {
        request = request.apply(options.options);
        return this;
    }

    /** Loads the image into the view. */
    public void e2(ImageView view) {
        request.into(view);
    }
}
