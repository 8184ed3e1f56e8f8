/*
 * Robolectric tests of the lock-image editor. One walks from the launcher through
 * ThemeDetailActivity into PIPActivity, switches shape, saves and closes the dialog. The other
 * checks fastblur on a hard black-to-white edge. Each screen is reached by reading the next
 * started intent from the shadow and building that activity from it.
 */
package sellavel.pipscreenlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import sellavel.pipscreenlock.shapefregment.FragmentFive;
import sellavel.pipscreenlock.shapefregment.FragmentFour;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PipEditorTest {

    /**
     * Fails unless from started an activity of the expected class, then builds it from that same
     * intent so its extras carry over.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Idling on both sides of executePendingTransactions makes sure the replace committed by
     * showShape has run, along with work posted after it.
     */
    private static void settle(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        a.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashToEditorPickShapeSaveAndDone() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.btnEditor).performClick();
        ThemeDetailActivity detail = next(splash, ThemeDetailActivity.class);
        detail.findViewById(R.id.btnEdit).performClick();
        PIPActivity pip = next(detail, PIPActivity.class);
        settle(pip);

        // The static field set by the edit tap before PIPActivity was created.
        Bitmap picked = ThemeDetailActivity.bitmap;
        assertNotNull(picked);
        assertTrue(pip.getFragmentManager().findFragmentById(R.id.flShape) instanceof FragmentFour);
        ImageView shape = (ImageView) pip.findViewById(R.id.flShape).findViewById(R.id.circle_shape_1);
        Bitmap shown = ((BitmapDrawable) shape.getDrawable()).getBitmap();
        // The first shape shows the picked bitmap, either the same object or an equal one.
        assertTrue(shown == picked || shown.sameAs(picked));

        GridView grid = (GridView) pip.findViewById(R.id.gvShapes);
        // performItemClick needs laid-out cells, so at least two are checked to exist first.
        assertTrue("grid not laid out", grid.getChildCount() >= 2);
        grid.performItemClick(grid.getChildAt(1), 1, grid.getAdapter().getItemId(1));
        settle(pip);
        // The clicked cell's selection view gains a background and the first cell's loses it.
        assertNotNull(grid.getChildAt(1).findViewById(R.id.selectimg).getBackground());
        assertNull(grid.getChildAt(0).findViewById(R.id.selectimg).getBackground());
        assertTrue(pip.getFragmentManager().findFragmentById(R.id.flShape) instanceof FragmentFive);

        View frame = pip.findViewById(R.id.flShape).findViewById(R.id.mainfrm);
        View save = pip.findViewById(R.id.flShape).findViewById(R.id.ic_save);
        int[] frameAt = new int[2], saveAt = new int[2];
        // Window positions of the frame and the save button give the button's centre in frame
        // coordinates. A frame at (0, 200) and a 48 by 48 save at (300, 260) give (324, 84).
        frame.getLocationInWindow(frameAt);
        save.getLocationInWindow(saveAt);
        save.performClick();
        settle(pip);
        Context app = RuntimeEnvironment.getApplication();
        // Saving records pip as the image source, which the lock service checks before replacing
        // its background.
        assertEquals("pip", app.getSharedPreferences("time", Context.MODE_PRIVATE).getString("imageFrom", null));
        String lock = app.getSharedPreferences("LockScreenApp", Context.MODE_PRIVATE).getString("lockimage", null);
        assertNotNull(lock);
        byte[] bytes = Base64.decode(lock, Base64.DEFAULT);
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        int under = saved.getPixel(saveAt[0] - frameAt[0] + save.getWidth() / 2,
                saveAt[1] - frameAt[1] + save.getHeight() / 2);
        // A near-white pixel under the button's centre is read as the save control having been
        // drawn into the image.
        assertFalse("Save control drawn into the lock image",
                Color.red(under) > 240 && Color.green(under) > 240 && Color.blue(under) > 240);

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.done).performClick();
        assertFalse("dialog left showing", dialog.isShowing());
        // Done must dismiss the dialog and start the launcher.
        next(pip, SplashActivity.class);
    }

    @Test
    public void fastblurSmoothsSharpEdgeIntoGradient() {
        int w = 40, h = 20;
        Bitmap src = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                src.setPixel(x, y, x < w / 2 ? Color.BLACK : Color.WHITE);
        Bitmap copy = src.copy(Bitmap.Config.ARGB_8888, false);

        // Radius 10 averages up to 21 columns. At x 17 the window 7..27 holds 13 black and 8 white
        // pixels, giving red 8 * 255 / 21 = 97. At x 0 the window covers only x 0..10, all black.
        Bitmap out = PIPActivity.fastblur(src, 1, 10);

        assertTrue("source changed", src.sameAs(copy));
        assertNotSame(src, out);
        assertEquals(w, out.getWidth());
        assertEquals(h, out.getHeight());
        int y = h / 2, prev = -1;
        for (int x = 0; x < w; x++) {
            int red = Color.red(out.getPixel(x, y));
            assertTrue("not monotone at x=" + x, red >= prev);
            prev = red;
        }
        // The six pixels around the edge at x 20 must lie strictly between black and white.
        for (int x = w / 2 - 3; x <= w / 2 + 2; x++) {
            int red = Color.red(out.getPixel(x, y));
            assertTrue("not between at x=" + x + ": " + red, red > 0 && red < 255);
        }
        // The borders stay exact because edge windows average only pixels that exist.
        assertEquals(Color.BLACK, out.getPixel(0, y));
        assertEquals(Color.WHITE, out.getPixel(w - 1, y));
    }
}
