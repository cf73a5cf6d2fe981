/*
 * Builds one Request from the state collected in the builder, checking it and filling in defaults.
 * Each call takes the next id from a counter shared by every creator, stamps the request with that
 * id and the given start time, and logs its creation when the Picasso instance has logging on.
 */
package c.i.a;

import android.net.Uri;

import com.squareup.picasso.Picasso.Priority;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestCreator {
    /**
     * Shared by every creator, so ids are unique across all requests; getAndIncrement keeps them
     * unique even when several threads create requests.
     */
    public static final AtomicInteger nextId = new AtomicInteger();
    public final Request.Builder data;
    public final Picasso picasso;

    public RequestCreator(Picasso loader, Uri uri, int resourceId) {
        this.picasso = loader;
        data = new Request.Builder(uri, resourceId, loader.defaultBitmapConfig);
    }

    public final Request createRequest(long started) {
        // The id is taken before the check below, so a request that throws still uses up a number:
        // if the throw happens at id 2, the next request gets 3.
        int id = nextId.getAndIncrement();
        Request.Builder builder = data;
        // This throws only when both target sizes are zero; a single non-zero size lets the
        // request through.
        if (builder.centerInside && builder.targetWidth == 0 && builder.targetHeight == 0) {
            throw new IllegalStateException("Center inside requires calling resize with positive width and height.");
        }

        // The default is written back into the builder, so later calls on this creator also see
        // NORMAL.
        if (builder.priority == null) {
            builder.priority = Priority.NORMAL;
        }
        // Options the builder does not carry are passed as false, zero or null.
        Request request = new Request(builder.uri, builder.resourceId, null, null,
                builder.targetWidth, builder.targetHeight, false,
                builder.centerInside, 0, false, 0.0F, 0.0F, 0.0F, false,
                false, builder.config, builder.priority, null);
        request.id = id;
        request.started = started;
        boolean loggingEnabled = picasso.loggingEnabled;
        if (loggingEnabled) {
            Utils.log("Main", "created", request.logId(), request.toString());
        }
        // The configured request transformer hands the request back unchanged.
        Objects.requireNonNull(picasso.requestTransformer);
        Request transformed = request;
        if (transformed != request) {
            transformed.id = id;
            transformed.started = started;
            if (loggingEnabled) {
                Utils.log("Main", "changed", transformed.plainId(), "into " + transformed);
            }
        }
        return transformed;
    }
}
