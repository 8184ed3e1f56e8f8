/*
 * Records a new unlock pattern by asking the user to draw it twice on a nine-dot grid. The first
 * valid drawing is held in memory, and the second must match it exactly. Only then are LOCKTYPE
 * "PATTERN" and the pattern string saved to the same "time" preferences file PasswordActivity
 * reads, after which the screen closes.
 */
package sellavel.pipscreenlock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.takwolf.android.lock9.Lock9View;

public class PatternActivity extends Activity {

    Lock9View patternView;
    /**
     * The two flags track which drawing is expected next; after a mismatch both reset so the user
     * starts again from the first drawing.
     */
    private boolean isEnteringFirstTime = true;
    private boolean isEnteringSecondTime = false;
    private String enteredPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pattern);
        Constants.passwordtypesharedpreferences = getSharedPreferences("time", Activity.MODE_PRIVATE);

        patternView = (Lock9View) findViewById(R.id.lock_9_view);

        patternView.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {

                // Patterns under four characters are rejected without changing the step, e.g. a
                // three-dot drawing leaves the user on the same step.
                if (password.length() < 4) {
                    Toast.makeText(getApplicationContext(), "Connect at least 4 dots. Try again", Toast.LENGTH_SHORT).show();
                } else {
                    if (isEnteringFirstTime) {
                        enteredPattern = password;
                        isEnteringFirstTime = false;
                        isEnteringSecondTime = true;
                        Toast.makeText(getApplicationContext(), "Re-draw pattern", Toast.LENGTH_SHORT).show();
                    } else if (isEnteringSecondTime) {
                        // A second drawing that differs from the first discards it; the next
                        // drawing becomes the new first one.
                        if (enteredPattern == null || !enteredPattern.equals(password)) {
                            Toast.makeText(getApplicationContext(), "Pattern did not match. Try again", Toast.LENGTH_SHORT).show();
                            isEnteringFirstTime = true;
                            isEnteringSecondTime = false;
                        } else {
                            Toast.makeText(getApplicationContext(), "Pattern matched.", Toast.LENGTH_SHORT).show();
                            // Lock type and pattern are written in one editor, so both values are
                            // committed together.
                            SharedPreferences.Editor editor = Constants.passwordtypesharedpreferences.edit();
                            editor.putString("LOCKTYPE", "PATTERN");
                            editor.putString("PATTERNKEY", enteredPattern);
                            editor.apply();
                            finish();
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent(PatternActivity.this, PasswordActivity.class);
        startActivity(intent);
        finish();
    }
}
