/*
 * Helpers that reach screens as a user would and wait until each is still. launch resolves the
 * launcher activity, open builds the named activity through its lifecycle, settle runs the main
 * looper until no dialog shows, and next follows the intent a screen started. Every screen passes
 * through settle before it is returned, so posted ad answers have run and wait dialogs are closed
 * when a test reads it.
 */
package talberix.com.calendariopis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app as a user does, in Robolectric: from the launcher, screen after screen. */
final class Screens {
    private Screens() {
    }

    /** Starts the activity that the manifest names MAIN/LAUNCHER, as the launcher does. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The manifest must declare a MAIN/LAUNCHER activity in this package, else resolveActivity
        // gives null. Its class name is put on the intent so that open can load that class.
        return open(main.setClassName(app, app.getPackageManager().resolveActivity(main, 0).activityInfo.name));
    }

    /** Starts the activity that the intent names and waits until its wait dialog closes. */
    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, resume and makes the window visible before settling.
        return settle(Robolectric.buildActivity(type, intent).setup().get());
    }

    /** Lets the ad stand-in answer, then waits for the latest wait dialog to close. */
    static <T extends Activity> T settle(T activity) throws InterruptedException {
        // Five seconds of real time. Each pass idles the looper and sleeps 20 ms, so there are
        // about 250 passes before the failure.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // Idling runs the posted ad answers, and anything they post in turn, before the dialog
            // is checked.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only the latest dialog counts. A screen that never opened one returns on the first
            // pass.
            if (dialog == null || !dialog.isShowing()) {
                return activity;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the wait dialog stayed open");
    }

    /** The screen that the given one opened, checked to be of the expected class. */
    static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        // Settling first delivers what the screen posted, such as an ad close, so the start it
        // leads to is recorded before it is read.
        settle(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return expected.cast(open(intent));
    }
}
