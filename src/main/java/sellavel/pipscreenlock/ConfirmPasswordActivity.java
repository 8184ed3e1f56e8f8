/*
 * Runs the second PIN entry screen. Ten digit keys and a delete control fill four dot images in
 * order, and the digits typed so far build up in the shared Constants.confirm_passcode string.
 * Filling the fourth dot calls confirmEnterdPassword, which compares that string with the passcode
 * held in Constants.passwordsharedpreferences. On a match it stores the confirmed code and the
 * PASSCODE lock type, writes a flag to default preferences and moves to PasswordActivity. On a
 * mismatch it empties the dots and plays a shake and a vibration. No counter records how many
 * digits are in; the dots' drawables do, so the string and the dots must always change together.
 */
package sellavel.pipscreenlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class ConfirmPasswordActivity extends Activity {

    private SharedPreferences preferences;
    /**
     * The four dots act as the entry counter: a dot whose drawable is null is still an empty slot,
     * and the key and delete handlers decide what to do by checking them in order.
     */
    ImageView imageone, imagetwo, imagethree, imagefour;
    ImageButton btnone, btntwo, btnthree, btnfour, btnfive, btnsix, btnseven, btneight, btnnine, btnzero;
    TextView deletecancle;
    public static final String QUESTIONANSWER = "QuestionAnswer";
    private SharedPreferences.Editor edit;
    private SharedPreferences mPref;
    public static boolean isPasswordset = false;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_password);

        // The mPref field and both Constants handles below get the same "time" preferences file.
        // That puts the confirm_passcode and LOCKTYPE writes in one file.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        mPref = getSharedPreferences("time", MODE_PRIVATE);
        // These statics are assigned here so that confirmEnterdPassword can use them; they must be
        // set before any fourth digit arrives.
        Constants.confirmpasswordsharedpreferences = getSharedPreferences("time", MODE_PRIVATE);
        Constants.passwordtypesharedpreferences = getSharedPreferences("time", MODE_PRIVATE);

        deletecancle = (TextView) findViewById(R.id.choosedeletecancel);

        imageone = (ImageView) findViewById(R.id.choosefirst);
        imagetwo = (ImageView) findViewById(R.id.choosesceond);
        imagethree = (ImageView) findViewById(R.id.choosethird);
        imagefour = (ImageView) findViewById(R.id.choosefour);

        btnone = (ImageButton) findViewById(R.id.btnchooseone);
        btntwo = (ImageButton) findViewById(R.id.btnchoosetwo);
        btnthree = (ImageButton) findViewById(R.id.btnchoosethree);
        btnfour = (ImageButton) findViewById(R.id.btnchoosefour);
        btnfive = (ImageButton) findViewById(R.id.btnchoosefive);
        btnsix = (ImageButton) findViewById(R.id.btnchoosesix);
        btnseven = (ImageButton) findViewById(R.id.btnchooseseven);
        btneight = (ImageButton) findViewById(R.id.btnchooseeight);
        btnnine = (ImageButton) findViewById(R.id.btnchoosenine);
        btnzero = (ImageButton) findViewById(R.id.btnchoosezero);

        // Every digit key runs the same ladder: the first dot with no drawable is filled and its
        // digit is added. Slot one assigns instead of appending, which throws away anything left
        // from an earlier attempt. For example, pressing 3, 7, 1, 9 gives "3", "37", "371",
        // "3719", and then the check runs. Once all four dots are full, further presses match no
        // branch and do nothing.
        btnone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = "1";
                } else if (imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "1";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "1";
                } else if (imagefour.getDrawable() == null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "1";
                    // Only the fourth slot triggers the comparison, so the check runs on the four
                    // digits entered through these handlers.
                    confirmEnterdPassword();
                }
            }
        });

        btntwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = "2";
                } else if (imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "2";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "2";
                } else if (imagefour.getDrawable() == null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "2";
                    confirmEnterdPassword();
                }

            }
        });

        btnthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = "3";
                } else if (imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "3";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "3";
                } else if (imagefour.getDrawable() == null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "3";
                    confirmEnterdPassword();
                }
            }
        });

        btnfour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = "4";
                } else if (imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "4";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "4";
                } else if (imagefour.getDrawable() == null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "4";
                    confirmEnterdPassword();
                }
            }
        });

        btnfive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = "5";
                } else if (imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "5";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "5";
                } else if (imagefour.getDrawable() == null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "5";
                    confirmEnterdPassword();
                }
            }
        });

        btnsix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = "6";
                } else if (imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "6";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "6";
                } else if (imagefour.getDrawable() == null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "6";
                    confirmEnterdPassword();
                }
            }
        });

        btnseven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = "7";
                } else if (imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "7";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "7";
                } else if (imagefour.getDrawable() == null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "7";
                    confirmEnterdPassword();
                }
            }
        });

        btneight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = "8";
                } else if (imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "8";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "8";
                } else if (imagefour.getDrawable() == null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "8";
                    confirmEnterdPassword();
                }
            }
        });

        btnnine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = "9";
                } else if (imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "9";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "9";
                } else if (imagefour.getDrawable() == null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "9";
                    confirmEnterdPassword();
                }
            }
        });

        // The zero key follows the same pattern. The code is kept as a string, so a leading zero
        // survives; "0412" stays four characters.
        btnzero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageone.getDrawable() == null) {
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = "0";
                } else if (imagetwo.getDrawable() == null) {
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "0";
                } else if (imagethree.getDrawable() == null) {
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "0";
                } else if (imagefour.getDrawable() == null) {
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    Constants.confirm_passcode = Constants.confirm_passcode + "0";
                    confirmEnterdPassword();
                }
            }
        });

        // Delete checks the dots from the fourth down and clears the last filled one, trimming one
        // digit to match. For example, with "371" and three dots, dot three is cleared and the
        // string becomes "37". With no dots filled, the innermost branch is empty and nothing
        // changes.
        deletecancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (imagefour.getDrawable() == null) {
                        if (imagethree.getDrawable() == null) {
                            if (imagetwo.getDrawable() == null) {
                                if (imageone.getDrawable() == null) {


                                } else {
                                    // Clearing the first dot leaves its digit in the string. This
                                    // does no harm, because the next key press lands in slot one
                                    // and replaces the whole string.
                                    imageone.setImageDrawable(null);
                                }
                            } else {
                                imagetwo.setImageDrawable(null);
                                removeLastDigit();
                            }
                        } else {
                            imagethree.setImageDrawable(null);
                            removeLastDigit();
                        }
                    } else {
                        imagefour.setImageDrawable(null);
                        removeLastDigit();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Keeps the entered digits in step with the filled dots after a delete.
    private void removeLastDigit() {
        // Skips a null string (no key pressed yet) and an empty one, where substring(0, -1) would
        // throw.
        if (Constants.confirm_passcode != null && Constants.confirm_passcode.length() > 0) {
            Constants.confirm_passcode = Constants.confirm_passcode.substring(0, Constants.confirm_passcode.length() - 1);
        }
    }

    private void confirmEnterdPassword() {

        // This activity does not assign Constants.passwordsharedpreferences, so it must already
        // hold a preferences object by the time the fourth digit is entered.
        String savedPasscode = Constants.passwordsharedpreferences.getString("passcode", "");
        // This is a plain string equality check, so "0412" and "412" count as different codes.
        if (Constants.confirm_passcode.equals(savedPasscode)) {
            // apply() writes to disk in the background, but the in-memory preferences hold the new
            // values at once, so PasswordActivity can read them as soon as it starts.
            SharedPreferences.Editor confirmeditor = Constants.confirmpasswordsharedpreferences.edit();
            confirmeditor.putString("confirm_passcode", Constants.confirm_passcode);
            confirmeditor.apply();

            SharedPreferences.Editor editor1 = Constants.passwordtypesharedpreferences.edit();
            editor1.putString("LOCKTYPE", "PASSCODE");
            editor1.apply();

            Intent passwordIntent = new Intent(getApplicationContext(), PasswordActivity.class);

            // Unlike the two writes above, which go to the "time" file, this flag goes to the
            // app's default preferences.
            edit = preferences.edit();
            edit.putInt("passcodeset", 0);
            edit.apply();

            // CLEAR_TOP removes any activities above an existing PasswordActivity in the task.
            // Calling finish() before startActivity still lets the start go through, because
            // finish only marks this activity to close.
            passwordIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(passwordIntent);
        } else {


            // Emptying all four dots resets the entry. The string is not trimmed here because the
            // next press fills slot one and overwrites it.
            imageone.setImageDrawable(null);
            imagetwo.setImageDrawable(null);
            imagethree.setImageDrawable(null);
            imagefour.setImageDrawable(null);
            onPassError();

        }
    }

    /**
     * Gives failure feedback: a shake animation on the keypad container plus a 600 ms vibration.
     */
    private void onPassError() {
        // The Thread object is used only as a Runnable. runOnUiThread calls its run() on the main
        // thread, directly if already there or by posting it, and no new thread is ever started.
        Thread thread = new Thread() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(ConfirmPasswordActivity.this, R.anim.shake);
                findViewById(R.id.linearLayout3).startAnimation(animation);

            }
        };
        runOnUiThread(thread);
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(600);
    }

    /**
     * Back starts a fresh PasswordActivity and closes this screen instead of returning to the
     * previous activity. Any exception is printed and swallowed.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent(this, PasswordActivity.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
