/*
 * Robolectric checks of choosing frames through the swipe dialog and through the long-press grid,
 * and of deleting a downloaded frame. start writes two downloaded frames, 60x40 and 40x60, before
 * the activity launches. It then records which grid position holds the wide one by its thumbnail
 * width. File writing and dialog taps come from MainActivityTest's static helpers.
 */
package torritor.babygirlshairstylesphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static torritor.babygirlshairstylesphotoframes.MainActivityTest.tapDialog;
import static torritor.babygirlshairstylesphotoframes.MainActivityTest.writeFrame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The swipe dialog (J5), the frame grid (J6) and deleting a downloaded frame (J7). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesTest {
    private MainActivity activity;
    /** Where the wide downloaded frame stands; the tall one is the other of 0 and 1. */
    private int wide;

    @Before
    public void start() throws Exception {
        writeFrame("pnf_wide.png", 60, 40);
        writeFrame("pnf_tall.png", 40, 60);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wide frame's thumbnail is 150 wide and the tall one's is 100, so comparing with 100
        // tells them apart whatever order the files are listed in.
        wide = activity.mThumbIds[0].getWidth() > 100 ? 0 : 1;
    }

    private Bitmap frame() {
        // The bitmap that imageView1 currently shows, which is the frame in use.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
    }

    private Bitmap asset(String name) throws Exception {
        return BitmapFactory.decodeStream(activity.getAssets().open("frame/" + name));
    }

    private void selectPage(int page) {
        activity.findViewById(R.id.btnframes).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.pager);
        // 44 is the page count expected with the two downloaded frames written in start.
        assertEquals(44, pager.getAdapter().getCount());
        pager.setCurrentItem(page);
        // instantiateItem builds a fresh view for that page, so its bitmap is what the page shows.
        // Select must then set exactly that bitmap and close the dialog.
        Bitmap shown = ((BitmapDrawable) ((ImageView) pager.getAdapter().instantiateItem(pager, page)).getDrawable()).getBitmap();
        dialog.findViewById(R.id.btn_select).performClick();
        assertTrue(shown.sameAs(frame()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theSwipeDialogSetsThePageShown() throws Exception {
        selectPage(wide);
        // The 60x40 frame is set at full size and, being wider than it is high, makes the activity
        // request landscape.
        assertEquals(60, frame().getWidth());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // Past the two downloaded pages, page 6 is bundled index 4, which holds frm05.png, a
        // portrait frame.
        selectPage(2 + 4);
        assertTrue(asset("frm05.png").sameAs(frame()));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void aLongPressTogglesTheGridWhoseTapSetsTheFrame() throws Exception {
        activity.findViewById(R.id.btnframes).performLongClick();
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // 1 - wide is the tall frame's cell. Tapping it sets the 40-wide frame, requests portrait
        // and removes the grid.
        grid.performItemClick(null, 1 - wide, 1 - wide);
        assertEquals(40, frame().getWidth());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertNull(activity.findViewById(R.id.gridview));

        activity.findViewById(R.id.btnframes).performLongClick();
        // Position 2 is the first cell after the two downloaded frames, frm01.png.
        grid.performItemClick(null, 2, 2);
        assertTrue(asset("frm01.png").sameAs(frame()));

        // Two long presses show the grid and then hide it again.
        activity.findViewById(R.id.btnframes).performLongClick();
        activity.findViewById(R.id.btnframes).performLongClick();
        assertNull(activity.findViewById(R.id.gridview));
    }

    @Test
    public void onlyADownloadedFrameIsDeletedAndOnlyOnYes() {
        activity.findViewById(R.id.btnframes).performLongClick();
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        File file = new File(activity.getDir(activity.getString(R.string.server_folder_name), 0), "pnf_wide.png");

        // A long press on the wide downloaded frame asks first; No keeps both the file and all 44
        // cells.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, wide, wide);
        tapDialog(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(file.exists());
        assertEquals(44, grid.getAdapter().getCount());

        // Yes deletes the file and rebuilds the grid with 43 cells. The tall frame's thumbnail,
        // 150 high, now comes first.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, wide, wide);
        Dialog asked = ShadowDialog.getLatestDialog();
        tapDialog(AlertDialog.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertEquals(43, grid.getAdapter().getCount());
        assertEquals(150, activity.mThumbIds[0].getHeight());

        // After the deletion position 1 is a bundled frame, so a long press there opens no dialog
        // and the latest one is still the one already answered.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        assertSame(asked, ShadowDialog.getLatestDialog());
    }
}
