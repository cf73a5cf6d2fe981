package c.i.a;

import android.util.Log;

/**
 * Stand-in for Picasso's internal utilities: only the debug log line that c.i.a.RequestCreator
 * writes.
 */
public final class Utils {

    public static void log(String owner, String verb, String logId, String extras) {
        Log.d("Picasso", owner + " " + verb + " " + logId + " " + extras);
    }
}
