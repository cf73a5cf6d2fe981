package c.i.a;

import android.net.Uri;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class x {
    public static final AtomicInteger c_4 = new AtomicInteger();
    public final w.b_2 b;
    public final t a;

    public x(t loader, Uri uri, int resourceId) {
        this.a = loader;
        b = new w.b_2(uri, resourceId, loader.l);
    }

    /**
     * Builds a request with a fresh id from the shared counter and stamps it with the given start
     * time.
     */
    public final w a(long started) {
        int id = c_4.getAndIncrement();
        w.b_2 builder = b;
        // Center-inside scaling needs a target size, so a zero width and height together are
        // rejected before anything is built.
        if (builder.e && builder.c == 0 && builder.d == 0) {
            throw new IllegalStateException("Center inside requires calling resize with positive width and height.");
        }

        // Leaves the builder holding NORMAL afterwards, so later builds from the same builder see
        // it too.
        if (builder.g == null) {
            builder.g = t.e_2.NORMAL;
        }
        w request = new w(builder.a, builder.b, null, null,
                builder.c, builder.d, false,
                builder.e, 0, false, 0.0F, 0.0F, 0.0F, false,
                false, builder.f, builder.g, null);
        request.a = id;
        request.b = started;
        boolean loggingEnabled = a.n;
        if (loggingEnabled) {
            g0.f("Main", "created", request.d(), request.toString());
        }
        // The configured request transformer hands the request back unchanged.
        Objects.requireNonNull((t.f_2.a) a.b);
        w transformed = request;
        // A replaced request would not carry the id and start time on its own, so they are copied
        // onto it.
        if (transformed != request) {
            transformed.a = id;
            transformed.b = started;
            if (loggingEnabled) {
                g0.f("Main", "changed", transformed.b(), "into " + transformed);
            }
        }
        return transformed;
    }
}
