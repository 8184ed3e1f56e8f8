/*
 * The launcher fills the shared name, icon and link lists in Constants from string-array resources
 * the first time it is created in a process. It then shows those lists through AppListAdapter in a
 * vertical RecyclerView. Its buttons start ThemeDetailActivity, which feeds the picture editor,
 * and SettingActivity.
 */
package sellavel.pipscreenlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import sellavel.pipscreenlock.adapter.AppListAdapter;

import java.util.Arrays;

/**
 * The launcher: the list of other apps, and the ways to the lock-image editor and to the settings.
 */
public class SplashActivity extends Activity {

    RecyclerView rvApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The lists are process-wide, so they are filled from the shipped arrays only once.
        if (Constants.listUrl.isEmpty()) {
            // The three lists are appended together, so entry i of names, icons and links comes
            // from index i of its own array.
            Constants.listName.addAll(Arrays.asList(getResources().getStringArray(R.array.app_names)));
            Constants.listIcon.addAll(Arrays.asList(getResources().getStringArray(R.array.app_icons)));
            Constants.listUrl.addAll(Arrays.asList(getResources().getStringArray(R.array.app_links)));
        }
        rvApps = (RecyclerView) findViewById(R.id.rvApps);
        rvApps.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the Constants lists themselves, in the order links, icons, names, with
        // no copies made here.
        rvApps.setAdapter(new AppListAdapter(this, Constants.listUrl, Constants.listIcon, Constants.listName));

        findViewById(R.id.btnEditor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No position extra is put, so ThemeDetailActivity falls back to its default index
                // 0, the first wallpaper.
                startActivity(new Intent(SplashActivity.this, ThemeDetailActivity.class));
            }
        });
        findViewById(R.id.btnSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashActivity.this, SettingActivity.class));
            }
        });
    }
}
