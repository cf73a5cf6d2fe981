package c.i.a;

import android.util.Log;

/**
 * Stand-in for Picasso's internal utilities: only the debug log line that c.i.a.x writes.
 */
public final class g0 {

    public static void f(String owner, String verb, String logId, String extras) {
        Log.d("Picasso", owner + " " + verb + " " + logId + " " + extras);
    }
}
