/*
 * Drives the launcher screen under Robolectric. launch() resolves the manifest's launcher
 * activity, checks that it is SplashActivity and runs it through to visible. The first test checks
 * that the app list shows one card per entry, and that a tap sends a view intent for the store
 * link, or shows a toast when nothing can open it. The second test follows the editor and settings
 * buttons, then follows the two buttons of the settings screen.
 */
package sellavel.pipscreenlock;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The launcher as Android finds it: the manifest's MAIN/LAUNCHER activity. */
    private SplashActivity launch() {
        // Limiting the query to this package keeps other apps' launchers out, so the first match
        // is this app's own.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        assertEquals(SplashActivity.class.getName(), launcher.activityInfo.name);
        // setup() runs the lifecycle through resume and makes the activity visible, so the
        // RecyclerView has laid out its rows before the test reads them.
        return Robolectric.buildActivity(SplashActivity.class, main).setup().get();
    }

    @Test
    public void listShowsOneCardPerAppAndOpensItsStoreLink() {
        SplashActivity splash = launch();
        assertEquals(Collections.singletonList(Constants.packageforShare), Constants.listUrl);
        RecyclerView list = (RecyclerView) splash.findViewById(R.id.rvApps);
        // Expects one child per list entry; this holds because the single-entry list is fully laid
        // out.
        assertEquals(Constants.listUrl.size(), list.getChildCount());
        assertEquals(Constants.listName.get(0), ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText().toString());

        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        // Robolectric records started activities instead of running them; this takes the intent
        // the click produced.
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(Constants.packageforShare), store.getData());

        // With no app to open the link, a toast says so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonsOpenTheEditorAndTheSettingsWhoseEntriesOpenTheirScreens() {
        SplashActivity splash = launch();
        splash.findViewById(R.id.btnEditor).performClick();
        assertEquals(ThemeDetailActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        splash.findViewById(R.id.btnSettings).performClick();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());

        // The settings screen is built from the exact intent the splash sent, so it starts as it
        // would after a real tap.
        Activity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        setting.findViewById(R.id.btnLockType).performClick();
        assertEquals(PasswordActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        setting.findViewById(R.id.btnChangePin).performClick();
        assertEquals(OldPasscodeActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }
}
