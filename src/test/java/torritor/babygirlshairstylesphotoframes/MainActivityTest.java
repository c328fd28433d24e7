/*
 * Robolectric checks of launch, of the back-key confirmation and of rotation, plus two static
 * helpers that the other classes import. writeFrame puts a blank PNG of a given size in the
 * private directory named by server_folder_name, where the activity finds downloaded frames. It
 * must therefore run before the activity is built. tapDialog clicks a button of the newest
 * AlertDialog and idles the main looper, so that anything the click posted has run before the
 * caller asserts.
 */
package torritor.babygirlshairstylesphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Launch (J1), back (J11) and rotate (J12). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    static void writeFrame(String name, int width, int height) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File dir = app.getDir(app.getString(R.string.server_folder_name), Context.MODE_PRIVATE);
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        // The bitmap is left transparent; only its width and height matter to the callers.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void launchShowsTheEditorWithDownloadedFramesFirst() throws Exception {
        writeFrame("pnf_wide.png", 60, 40);
        writeFrame("pnf_tall.png", 40, 60);
        // other.png lands in the same folder, yet the count below stays 44, as with only the two
        // pnf_ files in FramesTest, so it is not taken as a frame.
        writeFrame("other.png", 40, 60);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Bitmap dflt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.a1dflt);
        // At launch the widget shows the bundled a1dflt drawable, compared pixel by pixel with
        // sameAs.
        assertTrue(dflt.sameAs(PinchWidget.getImage()));
        // The frame overlay starts at alpha 0.8.
        assertEquals(0.8f, activity.findViewById(R.id.imageView1).getAlpha(), 0);
        assertEquals(44, activity.mThumbIds.length);
        // one wide (150) and one tall (100) thumbnail come first
        assertEquals(250, activity.mThumbIds[0].getWidth() + activity.mThumbIds[1].getWidth());
        // With a network available, adView holds one child.
        assertEquals(1, ((RelativeLayout) activity.findViewById(R.id.adView)).getChildCount());

        ActivityController<MainActivity> offline = Robolectric.buildActivity(MainActivity.class);
        // The shadow ConnectivityManager is told there is no active network before setup runs
        // onCreate, so this activity starts offline and adView stays empty.
        shadowOf((ConnectivityManager) offline.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        offline.setup();
        assertEquals(0, ((RelativeLayout) offline.get().findViewById(R.id.adView)).getChildCount());
    }

    /** Taps a button of the latest dialog and runs what the tap posts. */
    static void tapDialog(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pressBack(MainActivity activity) {
        // Both down and up are sent, because the back key acts on release.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backAsksBeforeASaveAndLeavesAfterOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before any save, back opens a dialog; No leaves the activity running and Yes finishes
        // it.
        pressBack(activity);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tapDialog(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        pressBack(activity);
        tapDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());

        MainActivity saved = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setting hasSaved directly stands in for a completed save, so back finishes at once and
        // shows the good_work toast.
        saved.hasSaved = true;
        pressBack(saved);
        assertTrue(saved.isFinishing());
        assertEquals(saved.getString(R.string.good_work), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rotationMovesTheToolbar() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        LinearLayout mainsec = (LinearLayout) activity.findViewById(R.id.mainsec);
        RelativeLayout.LayoutParams frame = (RelativeLayout.LayoutParams) activity.findViewById(R.id.mainFrame).getLayoutParams();
        // In portrait, mainFrame sits above the mainsec toolbar.
        assertEquals(R.id.mainsec, frame.getRules()[RelativeLayout.ABOVE]);

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // The same instance remains after the change, so the activity is not recreated and the
        // views fetched earlier are still the live ones.
        assertSame(activity, controller.get());
        // In landscape the toolbar runs vertically and mainFrame moves to its right.
        assertEquals(LinearLayout.VERTICAL, mainsec.getOrientation());
        frame = (RelativeLayout.LayoutParams) activity.findViewById(R.id.mainFrame).getLayoutParams();
        assertEquals(R.id.mainsec, frame.getRules()[RelativeLayout.RIGHT_OF]);

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        // Returning to portrait restores the horizontal toolbar with mainFrame above it.
        assertEquals(LinearLayout.HORIZONTAL, mainsec.getOrientation());
        frame = (RelativeLayout.LayoutParams) activity.findViewById(R.id.mainFrame).getLayoutParams();
        assertEquals(R.id.mainsec, frame.getRules()[RelativeLayout.ABOVE]);
    }
}
