/*
 * Robolectric tests that drive LockScreenServiceForDefaultPass as the app does. Each test saves
 * preferences, lets PasswordActivity start the service and creates the service from that intent.
 * It then fires screen-off broadcasts and counts the views the shadow window manager holds. A lock
 * counts as shown at one window above the starting count, and as opened when the count is back.
 */
package sellavel.pipscreenlock;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import com.takwolf.android.lock9.Lock9View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import sellavel.pipscreenlock.sevices.LockScreenServiceForDefaultPass;
import sellavel.pipscreenlock.shapefregment.FragmentFour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same "time" preferences the service reads; each test writes them before the service
     * starts.
     */
    private final SharedPreferences time = app.getSharedPreferences("time", Context.MODE_PRIVATE);
    private ShadowWindowManagerImpl windowManager;
    private int windowsBefore;

    @Before
    public void grantOverlay() {
        // Overlay permission is granted first; without it, ScreensTest shows, PasswordActivity
        // starts no service.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** PasswordActivity starts the service for the saved type; the service then waits for screen-off. */
    private ServiceController<LockScreenServiceForDefaultPass> startFromLockTypeScreen() {
        Robolectric.buildActivity(PasswordActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        // The service is built from that very intent and put through onCreate and onStartCommand.
        assertEquals(LockScreenServiceForDefaultPass.class.getName(), started.getComponent().getClassName());
        ServiceController<LockScreenServiceForDefaultPass> service =
                Robolectric.buildService(LockScreenServiceForDefaultPass.class, started).create().startCommand(0, 1);
        windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The baseline is taken once the activity and service exist, so only lock windows change
        // the count.
        windowsBefore = windows().size();
        return service;
    }

    private List<View> windows() {
        return windowManager.getViews();
    }

    private View screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast is delivered on the main looper, so idling it runs the receiver before the
        // count.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(windowsBefore + 1, windows().size());
        // The newest window is taken as the lock.
        return windows().get(windows().size() - 1);
    }

    private void type(View lock, int... buttons) {
        for (int button : buttons) {
            lock.findViewById(button).performClick();
        }
    }

    private boolean vibrating() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    @Test
    public void pinLockOpensOnlyToTheConfirmedPin() {
        time.edit().putString("LOCKTYPE", "PASSCODE").putString("confirm_passcode", "1290").commit();
        startFromLockTypeScreen();
        View lock = screenOff();
        // The second screen-off must add nothing; screenOff's own assertion checks the count stays
        // one above the baseline.
        screenOff();

        // 1299 is wrong while vibration is off: the lock stays and nothing vibrates.
        type(lock, R.id.btnone, R.id.btntwo, R.id.btnnine, R.id.btnnine);
        assertEquals(windowsBefore + 1, windows().size());
        assertFalse(vibrating());

        // Turned on between tries; the service reads the switch at each wrong try, not when it
        // starts.
        time.edit().putBoolean("vibratationOn", true).commit();
        type(lock, R.id.btnone, R.id.btntwo, R.id.btnnine, R.id.btnfive);
        assertEquals(windowsBefore + 1, windows().size());
        assertTrue(vibrating());

        // The delete takes back the wrong third digit.
        type(lock, R.id.btnone, R.id.btntwo, R.id.btnfive, R.id.deletecancel, R.id.btnnine, R.id.btnzero);
        // After 1,2,5, delete leaves 1,2; then 9,0 make 1290 and the window goes.
        assertEquals(windowsBefore, windows().size());
    }

    @Test
    public void patternLockOpensOnlyToTheSavedPattern() {
        time.edit().putString("LOCKTYPE", "PATTERN").putString("PATTERNKEY", "14789").putBoolean("vibratationOn", true).commit();
        ServiceController<LockScreenServiceForDefaultPass> service = startFromLockTypeScreen();
        Lock9View pattern = (Lock9View) screenOff().findViewById(R.id.lock_9_view);
        // A prefix of the saved pattern is still wrong: the lock stays and the phone vibrates.
        Patterns.draw(pattern, "1478");
        assertEquals(windowsBefore + 1, windows().size());
        assertTrue(vibrating());
        Patterns.draw(pattern, "14789");
        assertEquals(windowsBefore, windows().size());

        // Stopping the service takes a shown lock away and no longer listens for screen-off.
        screenOff();
        // destroy runs onDestroy, which removes the lock shown just above and unregisters the
        // receiver.
        service.destroy();
        assertEquals(windowsBefore, windows().size());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // The later screen-off finds no receiver, so the count stays at the baseline.
        assertEquals(windowsBefore, windows().size());
    }

    @Test
    public void noneShowsTheSavedLockImageAndOpensOnATap() {
        Bitmap picture = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // A solid red 30x40 picture is encoded with FragmentFour.encodeToBase64 and saved under
        // the key the service reads.
        app.getSharedPreferences("LockScreenApp", Context.MODE_PRIVATE).edit()
                .putString("lockimage", FragmentFour.encodeToBase64(picture, Bitmap.CompressFormat.JPEG, 100)).commit();
        time.edit().putString("LOCKTYPE", "NONE").putString("imageFrom", "pip").commit();
        startFromLockTypeScreen();
        View lock = screenOff();
        Bitmap background = ((BitmapDrawable) lock.getBackground()).getBitmap();
        assertEquals(30, background.getWidth());
        assertEquals(40, background.getHeight());
        // JPEG is lossy, so red at the centre is checked within 8 of 255 rather than exactly.
        assertEquals(255, Color.red(background.getPixel(15, 20)), 8);

        // A tap on the image-only lock removes it.
        lock.performClick();
        assertEquals(windowsBefore, windows().size());
    }
}
