/*
 * A settings screen whose two buttons each start another screen: PasswordActivity, where the lock
 * type is chosen, and OldPasscodeActivity, which asks for the current PIN before it can be
 * changed.
 */
package sellavel.pipscreenlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Settings: the way to the lock-type screen and to changing the PIN.
 */
public class SettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Neither listener calls finish, so this screen stays beneath the one it starts.
        findViewById(R.id.btnLockType).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, PasswordActivity.class));
            }
        });
        findViewById(R.id.btnChangePin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, OldPasscodeActivity.class));
            }
        });
    }
}
