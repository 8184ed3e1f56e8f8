/*
 * Checks the user's current four-digit passcode before letting them set a new one. Four dot images
 * record how many digits have been entered: each digit button fills the first empty dot and
 * appends its digit to the passcode field, and the delete label clears the last filled dot and
 * trims one digit. When the fourth dot fills, the entered code is compared with the "passcode"
 * string in shared preferences. A match finishes this screen and opens NewPasswordActivity. A
 * mismatch clears the dots and calls onPasscodeError, which shakes the dot row and vibrates.
 */
package sellavel.pipscreenlock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class OldPasscodeActivity extends AppCompatActivity {
    public static final String PASSWORD ="Password" ;
    /**
     * Ten digit keys; each listener below differs only in the digit it appends.
     */
    ImageButton btnone,btntwo,btnthree,btnfoure,btnfive,btnsix,btnseven,btneight,btnnine,btnzero;
    /**
     * Four entry dots; whether each has a drawable is the only record of how many digits have been
     * typed, so the listeners read these views rather than the length of the passcode string.
     */
    ImageView imageone,imagetwo,imagethree,imagefoure;
    TextView deletecancle;
    /**
     * Digits entered so far, built alongside the dots; it stays null until the first key press
     * assigns it.
     */
    private String passcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_passcode);

        // The preferences file "time" is stored in a static field on Constants. The click handlers
        // read the stored passcode through that field, so it must be set here before any key
        // press.
        Constants.passwordsharedpreferences = getSharedPreferences("time",MODE_PRIVATE);
        deletecancle = (TextView)findViewById(R.id.deletecancel);

        imageone=(ImageView)findViewById(R.id.first);
        imagetwo=(ImageView)findViewById(R.id.sceond);
        imagethree =(ImageView)findViewById(R.id.third);
        imagefoure=(ImageView)findViewById(R.id.foure);

        btnone=(ImageButton)findViewById(R.id.btnone);
        btntwo=(ImageButton)findViewById(R.id.btntwo);
        btnthree=(ImageButton)findViewById(R.id.btnthree);
        btnfoure=(ImageButton)findViewById(R.id.btnfoure);
        btnfive=(ImageButton)findViewById(R.id.btnfive);
        btnsix=(ImageButton)findViewById(R.id.btnsix);
        btnseven=(ImageButton)findViewById(R.id.btnseven);
        btneight=(ImageButton)findViewById(R.id.btneight);
        btnnine=(ImageButton)findViewById(R.id.btnnine);
        btnzero=(ImageButton)findViewById(R.id.btnzero);

        // Clearing all four dots makes every key's if-chain start at the first dot, so the first
        // press assigns the passcode instead of appending to a null value.
        imageone.setImageDrawable(null);
        imagetwo.setImageDrawable(null);
        imagethree.setImageDrawable(null);
        imagefoure.setImageDrawable(null);

        btnone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The else-if chain fills exactly one dot per press, choosing the first empty one
                // in order. For example, after presses 5 and 2 the first two dots are filled, so
                // pressing 1 lands on the third dot and the passcode becomes "521".
                if(imageone.getDrawable() == null) {

                    imageone.setImageResource(R.drawable.pin_full_dot);
                    // This assigns rather than appends, so any digits left from a failed attempt
                    // are discarded when a new attempt starts at the first dot.
                    passcode = "1";
                }else if(imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "1";

                }else if(imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "1";

                }else if(imagefoure.getDrawable() == null) {

                    // Filling the fourth dot completes the entry, so the check against the stored
                    // code happens in this same branch.
                    imagefoure.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "1";

                    // The stored code is read with "" as the default. The entered code here always
                    // has four characters, so when nothing is stored it cannot match and the
                    // attempt takes the error path.
                    String fetchpasscode = Constants.passwordsharedpreferences.getString("passcode","");
                    // An exact string comparison, so order matters: "1234" does not match "4321".
                    if (passcode.equals(fetchpasscode)) {

                        Intent newPasswordIntent = new Intent(getApplicationContext(), NewPasswordActivity.class);
                        // Finishing first keeps this screen off the back stack, so the user does
                        // not come back to it from NewPasswordActivity.
                        finish();
                        startActivity(newPasswordIntent);
                    } else {
                        // On a mismatch, emptying every dot sends the next key press back to the
                        // first dot, which overwrites the stale passcode string.
                        imageone.setImageDrawable(null);
                        imagetwo.setImageDrawable(null);
                        imagethree.setImageDrawable(null);
                        imagefoure.setImageDrawable(null);


                        // Gives shake and vibration feedback once the dots have been reset.
                        onPasscodeError();
                    }
                }
            }
        });
        btntwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same four-step logic as the "1" key, appending "2".
                if(imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    passcode = "2";
                }else if(imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "2";

                }else if(imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "2";

                }else if(imagefoure.getDrawable() == null) {

                    imagefoure.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "2";

                    String fetchpasscode = Constants.passwordsharedpreferences.getString("passcode","");
                    // When this comparison succeeds, the chain never sees all four dots filled,
                    // because the activity finishes. When it fails, the dots are emptied, so no
                    // key press finds all four full.
                    if (passcode.equals(fetchpasscode)) {

                        Intent newPasswordIntent = new Intent(getApplicationContext(), NewPasswordActivity.class);
                        finish();
                        startActivity(newPasswordIntent);
                    } else {
                        imageone.setImageDrawable(null);
                        imagetwo.setImageDrawable(null);
                        imagethree.setImageDrawable(null);
                        imagefoure.setImageDrawable(null);
                        onPasscodeError();
                    }
                }
            }
        });
        btnthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageone.getDrawable() == null) {

                    imageone.setImageResource(R.drawable.pin_full_dot);
                    // Starts a new entry with "3"; the following branches append "3" in the same
                    // way.
                    passcode = "3";
                }else if(imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "3";

                }else if(imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "3";

                }else if(imagefoure.getDrawable() == null) {

                    imagefoure.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "3";

                    String fetchpasscode = Constants.passwordsharedpreferences.getString("passcode","");
                    if (passcode.equals(fetchpasscode)) {

                        Intent newPasswordIntent = new Intent(getApplicationContext(), NewPasswordActivity.class);
                        finish();
                        startActivity(newPasswordIntent);
                    } else {
                        imageone.setImageDrawable(null);
                        imagetwo.setImageDrawable(null);
                        imagethree.setImageDrawable(null);
                        imagefoure.setImageDrawable(null);
                        onPasscodeError();
                    }
                }
            }
        });
        btnfoure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageone.getDrawable() == null) {

                    imageone.setImageResource(R.drawable.pin_full_dot);
                    // Same flow for the "4" key.
                    passcode = "4";
                }else if(imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "4";

                }else if(imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "4";

                }else if(imagefoure.getDrawable() == null) {

                    imagefoure.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "4";

                    String fetchpasscode = Constants.passwordsharedpreferences.getString("passcode","");
                    if (passcode.equals(fetchpasscode)) {

                        Intent newPasswordIntent = new Intent(getApplicationContext(), NewPasswordActivity.class);
                        finish();
                        startActivity(newPasswordIntent);
                    } else {
                        imageone.setImageDrawable(null);
                        imagetwo.setImageDrawable(null);
                        imagethree.setImageDrawable(null);
                        imagefoure.setImageDrawable(null);
                        onPasscodeError();
                    }
                }
            }
        });
        btnfive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageone.getDrawable() == null) {

                    imageone.setImageResource(R.drawable.pin_full_dot);
                    // Same flow for the "5" key.
                    passcode = "5";
                }else if(imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "5";

                }else if(imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "5";

                }else if(imagefoure.getDrawable() == null) {

                    imagefoure.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "5";

                    String fetchpasscode = Constants.passwordsharedpreferences.getString("passcode","");
                    if (passcode.equals(fetchpasscode)) {

                        Intent newPasswordIntent = new Intent(getApplicationContext(), NewPasswordActivity.class);
                        finish();
                        startActivity(newPasswordIntent);
                    } else {
                        imageone.setImageDrawable(null);
                        imagetwo.setImageDrawable(null);
                        imagethree.setImageDrawable(null);
                        imagefoure.setImageDrawable(null);
                        onPasscodeError();
                    }
                }
            }
        });
        btnsix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageone.getDrawable() == null) {

                    imageone.setImageResource(R.drawable.pin_full_dot);
                    // Same flow for the "6" key.
                    passcode = "6";
                }else if(imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "6";

                }else if(imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "6";

                }else if(imagefoure.getDrawable() == null) {

                    imagefoure.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "6";

                    String fetchpasscode = Constants.passwordsharedpreferences.getString("passcode","");
                    if (passcode.equals(fetchpasscode)) {

                        Intent newPasswordIntent = new Intent(getApplicationContext(), NewPasswordActivity.class);
                        finish();
                        startActivity(newPasswordIntent);
                    } else {
                        imageone.setImageDrawable(null);
                        imagetwo.setImageDrawable(null);
                        imagethree.setImageDrawable(null);
                        imagefoure.setImageDrawable(null);
                        onPasscodeError();
                    }
                }
            }
        });

        btnseven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageone.getDrawable() == null) {

                    imageone.setImageResource(R.drawable.pin_full_dot);
                    // Same flow for the "7" key.
                    passcode = "7";
                }else if(imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "7";

                }else if(imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "7";

                }else if(imagefoure.getDrawable() == null) {

                    imagefoure.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "7";

                    String fetchpasscode = Constants.passwordsharedpreferences.getString("passcode","");
                    if (passcode.equals(fetchpasscode)) {

                        Intent newPasswordIntent = new Intent(getApplicationContext(), NewPasswordActivity.class);
                        finish();
                        startActivity(newPasswordIntent);
                    } else {
                        imageone.setImageDrawable(null);
                        imagetwo.setImageDrawable(null);
                        imagethree.setImageDrawable(null);
                        imagefoure.setImageDrawable(null);
                        onPasscodeError();
                    }
                }

            }
        });
        btneight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageone.getDrawable() == null) {

                    imageone.setImageResource(R.drawable.pin_full_dot);
                    // Same flow for the "8" key.
                    passcode = "8";
                }else if(imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "8";

                }else if(imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "8";

                }else if(imagefoure.getDrawable() == null) {

                    imagefoure.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "8";

                    String fetchpasscode = Constants.passwordsharedpreferences.getString("passcode","");
                    if (passcode.equals(fetchpasscode)) {

                        Intent newPasswordIntent = new Intent(getApplicationContext(), NewPasswordActivity.class);
                        finish();
                        startActivity(newPasswordIntent);
                    } else {
                        imageone.setImageDrawable(null);
                        imagetwo.setImageDrawable(null);
                        imagethree.setImageDrawable(null);
                        imagefoure.setImageDrawable(null);
                        onPasscodeError();
                    }
                }
            }
        });
        btnnine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageone.getDrawable() == null) {

                    imageone.setImageResource(R.drawable.pin_full_dot);
                    // Same flow for the "9" key.
                    passcode = "9";
                }else if(imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "9";

                }else if(imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "9";

                }else if(imagefoure.getDrawable() == null) {

                    imagefoure.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "9";

                    String fetchpasscode = Constants.passwordsharedpreferences.getString("passcode","");
                    if (passcode.equals(fetchpasscode)) {

                        Intent newPasswordIntent = new Intent(getApplicationContext(), NewPasswordActivity.class);
                        finish();
                        startActivity(newPasswordIntent);
                    } else {
                        imageone.setImageDrawable(null);
                        imagetwo.setImageDrawable(null);
                        imagethree.setImageDrawable(null);
                        imagefoure.setImageDrawable(null);
                        onPasscodeError();
                    }
                }
            }
        });
        btnzero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageone.getDrawable() == null) {

                    imageone.setImageResource(R.drawable.pin_full_dot);
                    // The "0" key follows the same steps. Because the code is a string, a leading
                    // zero is kept: pressing 0 first gives "0" rather than a number.
                    passcode = "0";
                }else if(imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "0";

                }else if(imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "0";

                }else if(imagefoure.getDrawable() == null) {

                    imagefoure.setImageResource(R.drawable.pin_full_dot);
                    passcode = passcode + "0";

                    String fetchpasscode = Constants.passwordsharedpreferences.getString("passcode","");
                    if (passcode.equals(fetchpasscode)) {

                        Intent newPasswordIntent = new Intent(getApplicationContext(), NewPasswordActivity.class);
                        finish();
                        startActivity(newPasswordIntent);
                    } else {
                        imageone.setImageDrawable(null);
                        imagetwo.setImageDrawable(null);
                        imagethree.setImageDrawable(null);
                        imagefoure.setImageDrawable(null);
                        onPasscodeError();
                    }
                }
            }
        });
        // Clears the last filled dot and drops its digit from the entered code
        deletecancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the dots from last to first and clears only the highest filled one,
                // trimming one character to match. For "521" the fourth dot is empty and the third
                // is filled, so the third dot is cleared and the passcode becomes "52".
                if(imagefoure.getDrawable() == null) {

                    if(imagethree.getDrawable() == null) {


                        if(imagetwo.getDrawable() == null) {


                            // When no dot is filled, nothing happens, so substring is never called
                            // on an empty or null passcode.
                            if(imageone.getDrawable() != null) {

                                imageone.setImageDrawable(null);
                                // Removing the first digit leaves an empty string. The next key
                                // press assigns a fresh value anyway, because the first dot is
                                // empty again.
                                passcode = passcode.substring(0, passcode.length() - 1);
                            }
                        }else{
                            imagetwo.setImageDrawable(null);
                            passcode = passcode.substring(0, passcode.length() - 1);
                        }
                    }else{
                        imagethree.setImageDrawable(null);
                        passcode = passcode.substring(0, passcode.length() - 1);
                    }
                }else{
                    imagefoure.setImageDrawable(null);
                    passcode = passcode.substring(0, passcode.length() - 1);
                }
            }
        });
    }
    /**
     * Gives failure feedback: a shake animation on the layout holding the dots, then a 600 ms
     * vibration.
     */
    protected void onPasscodeError() {
        // Only the run method of this Thread object is used: runOnUiThread treats it as a Runnable
        // and never starts it, so the animation runs on the UI thread, where view changes must
        // happen.
        Thread thread = new Thread(){
            @Override
            public void run() {
                Animation animationShake = AnimationUtils.loadAnimation(OldPasscodeActivity.this, R.anim.shake);
                // R.id.linearLayout3 is the view that shakes; it must exist in
                // activity_old_passcode, or startAnimation fails.
                View myView = findViewById(R.id.linearLayout3);
                myView.startAnimation(animationShake);

            }
        };
        // This is called from a click handler, which already runs on the UI thread, so
        // runOnUiThread executes the runnable at once rather than posting it.
        runOnUiThread(thread);
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The argument is a duration in milliseconds.
        vibrator.vibrate(600);
    }

    @Override
    public void onBackPressed() {
        try{
            Intent settingIntent = new Intent(OldPasscodeActivity.this, SettingActivity.class);
            startActivity(settingIntent);
            // Finishing after starting SettingActivity removes this screen, so pressing back from
            // settings does not return here.
            finish();}catch (Exception e)
        {
            // Any exception from launching settings is only printed, and the user stays on this
            // screen.
            e.printStackTrace();
        }
    }
}
