// Stand-in for the ad SDK's app-open ad (no UI, no network): a load calls back at once with a plain
// ad; showing it reports shown, then dismissed, to the full-screen content callback, or a failure
// to show when a test has asked for one with failNextShow().
package h2;

import android.app.Activity;
import android.content.Context;

import f2.e_2;
import f2.i_2;
import f2.j_2;

public class a_2 {
    private static int loads = 0;
    private static int shows = 0;
    private static boolean failNextShow = false;
    private i_2 callback;

    /** The load callback: b(ad) loaded, a(error) failed. */
    public abstract static class a_3 {
        public void b(a_2 ad) {
        }

        public void a(j_2 error) {
        }
    }

    /** Loads an app-open ad for the unit and hands it to the callback. */
    public static void a(Context context, String adUnitId, e_2 request, int orientation, a_3 callback) {
        loads++;
        callback.b(new a_2());
    }

    /** How many loads were asked for in this process. */
    public static int loadCount() {
        return loads;
    }

    /** Sets the callback that showing reports to. */
    public void b(i_2 callback) {
        this.callback = callback;
    }

    /** Makes the next show report a failure (a test's own call). */
    public static void failNextShow() {
        failNextShow = true;
    }

    /** Shows the ad over the activity: reports shown, then dismissed, or the asked-for failure. */
    public void c(Activity activity) {
        if (failNextShow) {
            failNextShow = false;
            if (callback != null) {
                callback.c(new f2.a_2());
            }
            return;
        }
        shows++;
        if (callback != null) {
            callback.e();
            callback.b();
        }
    }

    /** How many ads were shown in this process. */
    public static int showCount() {
        return shows;
    }
}
