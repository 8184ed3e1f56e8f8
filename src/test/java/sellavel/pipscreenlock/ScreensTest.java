/*
 * Robolectric tests of the screens reached from settings: lock-type choice, the overlay-permission
 * prompt, the intruder image grid, setting and changing a PIN, and recording a pattern. Each test
 * starts at SettingActivity, taps an entry and follows the started intent with next, which asserts
 * the class and builds the target. Results are read from the "time" preferences, from the drawable
 * a button was given, and from toasts, dialogs and the shadow vibrator.
 */
package sellavel.pipscreenlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.takwolf.android.lock9.Lock9View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import sellavel.pipscreenlock.sevices.LockScreenServiceForDefaultPass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void grantOverlay() {
        // Granted by default so that PasswordActivity starts the lock service; the permission test
        // turns it off.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the captured intent passes its extras on to the next screen.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** A screen reached from the settings screen by one of its entries. */
    private <T extends Activity> ActivityController<T> fromSettings(int entry, Class<T> type) {
        // A fresh settings screen on each call, so every path starts from the same place.
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(entry).performClick();
        return next(settings, type);
    }

    private void tap(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    private int marked(Activity activity, int button) {
        // Reads back the drawable resource the button was given, which tells selected from
        // unselected.
        return shadowOf(((ImageButton) activity.findViewById(button)).getDrawable()).getCreatedFromResId();
    }

    private String saved(String key) {
        // Null when the key was never written.
        return app.getSharedPreferences("time", Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void lockTypeMarksTheSavedTypeAndSavesNoneAndVibration() {
        app.getSharedPreferences("time", Context.MODE_PRIVATE).edit().putString("LOCKTYPE", "PATTERN").commit();
        PasswordActivity screen = fromSettings(R.id.btnLockType, PasswordActivity.class).get();
        // A saved PATTERN marks the pattern button and leaves the PIN one unmarked; opening the
        // screen also starts the lock service.
        assertEquals(R.drawable.selected, marked(screen, R.id.ibPattern));
        assertEquals(R.drawable.unselected, marked(screen, R.id.ibPassword));
        assertEquals(LockScreenServiceForDefaultPass.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llAdView).getVisibility());
        // Online and with no intruder images, both the ad slot and the message show.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtMsg).getVisibility());

        // Picking none saves NONE at once, and the first toggle sets vibratationOn to true.
        tap(screen, R.id.ibNone, R.id.toggleButtonVibration);
        assertEquals("NONE", saved("LOCKTYPE"));
        assertEquals(R.drawable.selected, marked(screen, R.id.ibNone));
        assertTrue(app.getSharedPreferences("time", Context.MODE_PRIVATE).getBoolean("vibratationOn", false));
        tap(screen, R.id.toggleButtonVibration);
        assertFalse(app.getSharedPreferences("time", Context.MODE_PRIVATE).getBoolean("vibratationOn", true));

        // Offline, the ad slot is hidden.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A second screen opened with no active network hides the ad slot, and its toggle shows
        // the vibration saved as off above.
        screen = fromSettings(R.id.btnLockType, PasswordActivity.class).get();
        assertEquals(View.GONE, screen.findViewById(R.id.llAdView).getVisibility());
        assertFalse(((ToggleButton) screen.findViewById(R.id.toggleButtonVibration)).isChecked());
    }

    @Test
    public void withoutTheOverlayGrantTheDialogAsksAndNothingIsMarked() {
        // With overlay drawing denied, PasswordActivity shows an info dialog whose OK asks for the
        // grant.
        ShadowSettings.setCanDrawOverlays(false);
        app.getSharedPreferences("time", Context.MODE_PRIVATE).edit().putString("LOCKTYPE", "PASSCODE").commit();
        PasswordActivity screen = fromSettings(R.id.btnLockType, PasswordActivity.class).get();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtInfoOK).performClick();
        Intent grant = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The request goes, for a result, to the system's overlay-permission settings.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, grant.getAction());

        // A cancelled result shows a toast, leaves the saved PASSCODE unmarked and starts no
        // service.
        shadowOf(screen).receiveResult(grant, Activity.RESULT_CANCELED, null);
        assertEquals("Overlay permission not granted. So, lock will not work", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.unselected, marked(screen, R.id.ibPassword));
        assertNull(shadowOf(screen).getNextStartedService());
    }

    @Test
    public void intruderGridListsImagesOpensOneAndDeletesIt() throws Exception {
        // The files go in the Intruder Images folder on external storage, which PasswordActivity
        // reads.
        File folder = new File(Environment.getExternalStorageDirectory() + "/Intruder Images/");
        folder.mkdirs();
        // Each of the four names gets the same 32x32 noise PNG, whatever its extension; d.txt is
        // among them.
        for (String name : Arrays.asList("a.jpg", "b.png", "c.jpeg", "d.txt")) {
            Bitmap noise = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
            Random random = new Random(1);
            for (int i = 0; i < 32 * 32; i++) {
                // OR-ing 0xFF000000 makes every pixel fully opaque.
                noise.setPixel(i % 32, i / 32, random.nextInt() | 0xFF000000);
            }
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                noise.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // A 1 KB file of zero bytes under a .jpg name, which the grid must also leave out.
        try (FileOutputStream out = new FileOutputStream(new File(folder, "small.jpg"))) {
            out.write(new byte[1024]);
        }
        List<String> expected = new ArrayList<>();
        File[] files = folder.listFiles();
        // The expected list is a, b and c in reverse listFiles order, the order intruderImageList
        // must hold.
        for (int i = files.length - 1; i >= 0; i--) {
            if (files[i].getName().matches("[abc]\\..*")) {
                expected.add(files[i].toString());
            }
        }

        ActivityController<PasswordActivity> controller = fromSettings(R.id.btnLockType, PasswordActivity.class);
        PasswordActivity screen = controller.get();
        GridView grid = (GridView) screen.findViewById(R.id.intruderImagesGrid);
        // intruderImageList is static, so it is read straight from the class.
        assertEquals(expected, PasswordActivity.intruderImageList);
        assertEquals(3, grid.getAdapter().getCount());
        // With images present, the message is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.txtMsg).getVisibility());

        // Opening the second cell starts FullScreenViewActivity; deleting there removes that file
        // from disk and finishes the screen.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        FullScreenViewActivity full = next(screen, FullScreenViewActivity.class).get();
        assertTrue(((ImageView) full.findViewById(R.id.iv_image)).getDrawable() != null);
        tap(full, R.id.ivDelete);
        assertFalse(new File(expected.get(1)).exists());
        assertTrue(full.isFinishing());

        // The list and grid must reflect the deletion after the lock-type screen pauses and
        // resumes.
        controller.pause().resume();
        expected.remove(1);
        assertEquals(expected, PasswordActivity.intruderImageList);
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void newPinIsConfirmedAndSavedAsTheLock() {
        PasswordActivity screen = fromSettings(R.id.btnLockType, PasswordActivity.class).get();
        tap(screen, R.id.ibPassword);
        NewPasswordActivity newPin = next(screen, NewPasswordActivity.class).get();
        // Typing 1, 2, delete, 3, 4, 5 enters 1345: delete takes back the 2, and the fourth digit
        // saves passcode at once.
        tap(newPin, R.id.btnchooseone, R.id.btnchoosetwo, R.id.choosedeletecancel, R.id.btnchoosethree, R.id.btnchoosefour, R.id.btnchoosefive);
        assertEquals("1345", saved("passcode"));

        ConfirmPasswordActivity confirm = next(newPin, ConfirmPasswordActivity.class).get();
        // 1346 differs from 1345, so the dots clear, the phone vibrates and no confirm_passcode is
        // saved.
        tap(confirm, R.id.btnchooseone, R.id.btnchoosethree, R.id.btnchoosefour, R.id.btnchoosesix);
        assertNull(((ImageView) confirm.findViewById(R.id.choosefirst)).getDrawable());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertNull(saved("confirm_passcode"));

        // The matching 1345 saves confirm_passcode, sets LOCKTYPE to PASSCODE and returns to
        // PasswordActivity.
        tap(confirm, R.id.btnchooseone, R.id.btnchoosethree, R.id.btnchoosefour, R.id.btnchoosefive);
        assertEquals("1345", saved("confirm_passcode"));
        assertEquals("PASSCODE", saved("LOCKTYPE"));
        next(confirm, PasswordActivity.class);
    }

    @Test
    public void changePinAsksForTheCurrentOne() {
        // Change-PIN compares with the saved passcode 2580, so a wrong 2589 clears the first dot
        // and starts nothing.
        app.getSharedPreferences("time", Context.MODE_PRIVATE).edit().putString("passcode", "2580").commit();
        OldPasscodeActivity old = fromSettings(R.id.btnChangePin, OldPasscodeActivity.class).get();
        tap(old, R.id.btntwo, R.id.btnfive, R.id.btneight, R.id.btnnine);
        assertNull(((ImageView) old.findViewById(R.id.first)).getDrawable());
        assertNull(shadowOf(old).getNextStartedActivity());

        tap(old, R.id.btntwo, R.id.btnfive, R.id.btneight, R.id.btnzero);
        next(old, NewPasswordActivity.class);

        old = fromSettings(R.id.btnChangePin, OldPasscodeActivity.class).get();
        // Back from the old-PIN screen starts SettingActivity.
        old.onBackPressed();
        next(old, SettingActivity.class);
    }

    @Test
    public void patternIsDrawnTwiceAndSaved() {
        PasswordActivity screen = fromSettings(R.id.btnLockType, PasswordActivity.class).get();
        tap(screen, R.id.ibPattern);
        PatternActivity pattern = next(screen, PatternActivity.class).get();
        Lock9View view = (Lock9View) pattern.findViewById(R.id.lock_9_view);

        // Three dots are refused as too short. Then 1236 and 1235 differ and a mismatch toast
        // shows, after which two matching draws are needed again.
        Patterns.draw(view, "123");
        assertEquals("Connect at least 4 dots. Try again", ShadowToast.getTextOfLatestToast());
        Patterns.draw(view, "1236");
        Patterns.draw(view, "1235");
        assertEquals("Pattern did not match. Try again", ShadowToast.getTextOfLatestToast());
        Patterns.draw(view, "1235");
        Patterns.draw(view, "1235");
        // Two matching draws save PATTERN and the dot string as PATTERNKEY, then finish the
        // screen.
        assertEquals("PATTERN", saved("LOCKTYPE"));
        assertEquals("1235", saved("PATTERNKEY"));
        assertTrue(pattern.isFinishing());
    }
}
