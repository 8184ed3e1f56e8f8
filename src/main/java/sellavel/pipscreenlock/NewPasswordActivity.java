/*
 * Collects a four-digit PIN on a keypad, saves it under the key "passcode" in the private
 * preferences file "time", then hands off to ConfirmPasswordActivity. Entry state is kept in two
 * places that must stay in step: the `passcode` string, and which of the four dot ImageViews
 * currently hold a drawable. Each digit key fills the first empty dot and appends its digit. The
 * delete control empties the last filled dot and trims one character. When the fourth dot fills,
 * the code is written to preferences and this activity finishes, so confirmation always starts
 * from the saved value.
 */
package sellavel.pipscreenlock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A single screen for choosing a new PIN; all of its behavior is wired up in onCreate through
 * anonymous click listeners that share the fields below.
 */
public class NewPasswordActivity extends Activity {

    public static final String PASSWORD = "Password";
    /**
     * Digits entered so far, one character per filled dot. It is null until the first digit, and
     * it is replaced rather than appended whenever dot one is filled.
     */
    private String passcode;
    /**
     * The four PIN dots also act as the entry cursor: a dot whose drawable is null is empty, and
     * every handler scans them from one to four to find where the next digit goes.
     */
    ImageView imageone,imagetwo,imagethree,imagefour;
    ImageButton btnone,btntwo,btnthree,btnfour,btnfive,btnsix,btnseven,btneight,btnnine,btnzero;
    /**
     * Backspace control; its listener removes the most recent digit.
     */
    TextView deletecancle;

    /**
     * Only tells lint this method targets Jelly Bean APIs; it has no effect at run time.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);

        // Assigned before any listener is attached, because each handler that fills the fourth dot
        // writes through this shared static field.
        Constants.passwordsharedpreferences=getSharedPreferences("time", Context.MODE_PRIVATE);

        deletecancle= (TextView) findViewById(R.id.choosedeletecancel);

        imageone=(ImageView)findViewById(R.id.choosefirst);
        imagetwo=(ImageView)findViewById(R.id.choosesceond);
        imagethree=(ImageView)findViewById(R.id.choosethird);
        imagefour=(ImageView)findViewById(R.id.choosefour);


        //button declration
        btnone=(ImageButton)findViewById(R.id.btnchooseone);
        btntwo=(ImageButton)findViewById(R.id.btnchoosetwo);
        btnthree=(ImageButton)findViewById(R.id.btnchoosethree);
        btnfour=(ImageButton)findViewById(R.id.btnchoosefour);
        btnfive=(ImageButton)findViewById(R.id.btnchoosefive);
        btnsix=(ImageButton)findViewById(R.id.btnchoosesix);
        btnseven=(ImageButton)findViewById(R.id.btnchooseseven);
        btneight=(ImageButton)findViewById(R.id.btnchooseeight);
        btnnine=(ImageButton)findViewById(R.id.btnchoosenine);
        btnzero=(ImageButton)findViewById(R.id.btnchoosezero);


        // Every digit key repeats this exact else-if chain and differs only in the digit
        // character. A change to the PIN length or the storage step has to be made in all ten
        // listeners.
        btnone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Only one branch runs per tap, so each press fills exactly one dot. Once all four
              // are filled, no branch matches and the tap does nothing.
              if (imageone.getDrawable()==null){
                  imageone.setImageResource(R.drawable.pin_full_dot);
                  // This is a plain assignment, not an append, so any digits left over from an
                  // earlier attempt are dropped. That is why the delete handler can empty dot one
                  // without trimming the string.
                  passcode="1";
              }else if (imagetwo.getDrawable()==null){
                  imagetwo.setImageResource(R.drawable.pin_full_dot);
                  passcode=passcode+"1";
              }else if (imagethree.getDrawable()==null){
                  imagethree.setImageResource(R.drawable.pin_full_dot);
                  passcode=passcode+"1";
              }else if (imagefour.getDrawable()==null){
                  imagefour.setImageResource(R.drawable.pin_full_dot);
                  // After this append the string holds four characters. For example, pressing 1,
                  // 5, 1, 1 produces "1", then "15", "151" and "1511" before the save.
                  passcode=passcode+"1";

                  SharedPreferences.Editor editor=Constants.passwordsharedpreferences.edit();
                  editor.putString("passcode",passcode);
                  // apply() updates the in-memory preferences at once and writes to disk in the
                  // background. The next activity can therefore read the new value as soon as it
                  // starts.
                  editor.apply();
                  // Runs only after the save, so the confirmation screen never sees a partly
                  // entered code.
                  toConfirmPassword();
              }
            }
        });

        // Same slot scan as the 1 key, with "2" as the digit.
        btntwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             if (imageone.getDrawable()==null){
                 imageone.setImageResource(R.drawable.pin_full_dot);
                 passcode="2";
             }else if (imagetwo.getDrawable()==null){
                 imagetwo.setImageResource(R.drawable.pin_full_dot);
                 passcode=passcode+"2";
             }else if (imagethree.getDrawable()==null){
                 imagethree.setImageResource(R.drawable.pin_full_dot);
                 passcode=passcode+"2";
             }else if (imagefour.getDrawable()==null){
                 imagefour.setImageResource(R.drawable.pin_full_dot);
                 passcode=passcode+"2";
                 SharedPreferences.Editor editor=Constants.passwordsharedpreferences.edit();
                 editor.putString("passcode",passcode);
                 editor.apply();
                 toConfirmPassword();
             }
            }
        });

        // Same slot scan, entering "3".
        btnthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageone.getDrawable()==null){
                    imageone.setImageResource(R.drawable.pin_full_dot);
                    passcode="3";
                }else if (imagetwo.getDrawable()==null){
                    imagetwo.setImageResource(R.drawable.pin_full_dot);
                    passcode=passcode+"3";
                }else if (imagethree.getDrawable()==null){
                    imagethree.setImageResource(R.drawable.pin_full_dot);
                    passcode=passcode+"3";
                }else if (imagefour.getDrawable()==null){
                    imagefour.setImageResource(R.drawable.pin_full_dot);
                    passcode=passcode+"3";
                    SharedPreferences.Editor editor=Constants.passwordsharedpreferences.edit();
                    editor.putString("passcode",passcode);
                    editor.apply();
                    toConfirmPassword();
                }
            }
        });

        btnfour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // As with the other keys, the dot is drawn before the string changes. Both always
             // change in the same branch, so they cannot drift apart here.
             if (imageone.getDrawable()==null){
                 imageone.setImageResource(R.drawable.pin_full_dot);
             passcode="4";
             }else if (imagetwo.getDrawable()==null){
                 imagetwo.setImageResource(R.drawable.pin_full_dot);
                 passcode=passcode+"4";

             }else if (imagethree.getDrawable()==null){
                 imagethree.setImageResource(R.drawable.pin_full_dot);
                 passcode=passcode+"4";
             }
             else if (imagefour.getDrawable()==null){
                 imagefour.setImageResource(R.drawable.pin_full_dot);
                 passcode=passcode+"4";
                 SharedPreferences.Editor editor=Constants.passwordsharedpreferences.edit();
                 editor.putString("passcode",passcode);
                 editor.apply();
                 toConfirmPassword();
             }
            }
        });

        // Same slot scan, entering "5".
        btnfive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             if (imageone.getDrawable()==null){
                 imageone.setImageResource(R.drawable.pin_full_dot);
                 passcode="5";
             }else if (imagetwo.getDrawable()==null){
                 imagetwo.setImageResource(R.drawable.pin_full_dot);
                 passcode=passcode+"5";
             }else if (imagethree.getDrawable()==null){
                 imagethree.setImageResource(R.drawable.pin_full_dot);
                 passcode=passcode+"5";
             }else if (imagefour.getDrawable()==null){
                 imagefour.setImageResource(R.drawable.pin_full_dot);
                 passcode=passcode+"5";
                 SharedPreferences.Editor editor=Constants.passwordsharedpreferences.edit();
                 editor.putString("passcode",passcode);
                 editor.apply();
                 toConfirmPassword();
             }
            }
        });

        // Same slot scan, entering "6".
        btnsix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             if (imageone.getDrawable()==null){
                 imageone.setImageResource(R.drawable.pin_full_dot);
                 passcode="6";
             }else if (imagetwo.getDrawable()==null){
                 imagetwo.setImageResource(R.drawable.pin_full_dot);
                 passcode=passcode+"6";
             }else if (imagethree.getDrawable()==null){
                 imagethree.setImageResource(R.drawable.pin_full_dot);
                 passcode=passcode+"6";
             }else if (imagefour.getDrawable()==null){
                 imagefour.setImageResource(R.drawable.pin_full_dot);
                 passcode=passcode+"6";
                 SharedPreferences.Editor editor=Constants.passwordsharedpreferences.edit();
                 editor.putString("passcode",passcode);
                 editor.apply();
                 toConfirmPassword();
             }
            }
        });

        // Same slot scan, entering "7".
        btnseven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             if (imageone.getDrawable()==null){
                 imageone.setImageResource(R.drawable.pin_full_dot);
                 passcode="7";
             }else if (imagetwo.getDrawable()==null){
                 imagetwo.setImageResource(R.drawable.pin_full_dot);
                 passcode=passcode+"7";
             }else if (imagethree.getDrawable()==null){
                 imagethree.setImageResource(R.drawable.pin_full_dot);
                 passcode=passcode+"7";
             }else if (imagefour.getDrawable()==null){
                 imagefour.setImageResource(R.drawable.pin_full_dot);
                 passcode=passcode+"7";
                 SharedPreferences.Editor editor=Constants.passwordsharedpreferences.edit();
                 editor.putString("passcode",passcode);
                 editor.apply();
                 toConfirmPassword();
             }
            }
        });

        // Same slot scan, entering "8".
        btneight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             if (imageone.getDrawable()==null){
                 imageone.setImageResource(R.drawable.pin_full_dot);
                 passcode="8";
             }else if (imagetwo.getDrawable()==null){
                 imagetwo.setImageResource(R.drawable.pin_full_dot);
                 passcode=passcode+"8";
             }else if (imagethree.getDrawable()==null){
                 imagethree.setImageResource(R.drawable.pin_full_dot);
                 passcode=passcode+"8";
             }else if (imagefour.getDrawable()==null){
                 imagefour.setImageResource(R.drawable.pin_full_dot);
                 passcode=passcode+"8";
                 SharedPreferences.Editor editor=Constants.passwordsharedpreferences.edit();
                 editor.putString("passcode",passcode);
                 editor.apply();
                 toConfirmPassword();
             }
            }
        });

        // Same slot scan, entering "9".
        btnnine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             if (imageone.getDrawable()==null){
                 imageone.setImageResource(R.drawable.pin_full_dot);
                 passcode="9";
             }else if (imagetwo.getDrawable()==null){
                 imagetwo.setImageResource(R.drawable.pin_full_dot);
                 passcode=passcode+"9";
             }else if (imagethree.getDrawable()==null){
                 imagethree.setImageResource(R.drawable.pin_full_dot);
                 passcode=passcode+"9";
             }else if (imagefour.getDrawable()==null){
                 imagefour.setImageResource(R.drawable.pin_full_dot);
                 passcode=passcode+"9";
                 SharedPreferences.Editor editor=Constants.passwordsharedpreferences.edit();
                 editor.putString("passcode",passcode);
                 editor.apply();
                 toConfirmPassword();
             }
            }
        });

        // Same slot scan, entering "0". Zero is kept as a character, so leading zeros survive: 0,
        // 0, 4, 2 is saved as "0042".
        btnzero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             if (imageone.getDrawable()==null){
                 imageone.setImageResource(R.drawable.pin_full_dot);
                 passcode="0";
             }else if (imagetwo.getDrawable()==null){
                 imagetwo.setImageResource(R.drawable.pin_full_dot);
                 passcode=passcode+"0";
             }else if (imagethree.getDrawable()==null){
                 imagethree.setImageResource(R.drawable.pin_full_dot);
                 passcode=passcode+"0";
             }else if (imagefour.getDrawable()==null){
                 imagefour.setImageResource(R.drawable.pin_full_dot);
                 passcode=passcode+"0";
                 SharedPreferences.Editor editor=Constants.passwordsharedpreferences.edit();
                 editor.putString("passcode",passcode);
                 editor.apply();
                 toConfirmPassword();
             }
            }
        });

        // Undoes the most recent digit by finding the highest filled dot. The nesting checks dot
        // four first and then works down, which is the reverse of the fill order used by the digit
        // keys.
        deletecancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               try {

                   // Example: with "720" entered, dot four is empty but dot three is filled. Dot
                   // three is cleared and passcode becomes "72", so the next digit lands in dot
                   // three again.
                   if (imagefour.getDrawable()==null){
                      if (imagethree.getDrawable()==null){
                          if (imagetwo.getDrawable()==null){
                              if (imageone.getDrawable()==null){
                                  // All four dots are empty, so there is nothing to remove; the
                                  // tap is only logged.
                                  Log.e("password not enterd","password not enterd");
                              }else{
                                  // The string is left as it is here. The next digit fills dot
                                  // one, and that branch overwrites passcode completely.
                                  imageone.setImageDrawable(null);
                              }

                          }else{
                              imagetwo.setImageDrawable(null);
                              // drop the digit that belonged to the cleared dot
                              passcode=passcode.substring(0,passcode.length()-1);
                          }

                      }else{
                          imagethree.setImageDrawable(null);
                          // Removes the third character so that the string length again matches
                          // the number of filled dots, two.
                          passcode=passcode.substring(0,passcode.length()-1);
                      }

                   }else{
                       imagefour.setImageDrawable(null);
                       // Reached only when all four dots are filled. In normal flow this cannot
                       // happen, because the fourth digit immediately leaves the screen.
                       passcode=passcode.substring(0,passcode.length()-1);
                   }

               }catch (Exception e){
                   // Any exception is printed and the tap is otherwise ignored; no dialog is
                   // shown.
                   e.printStackTrace();
               }
            }
        });
    }

    /**
     * Moves the flow forward to confirmation once a full code has been saved.
     */
    private void toConfirmPassword() {
        Intent intent = new Intent(this, ConfirmPasswordActivity.class);
        startActivity(intent);
        // Finishing here removes this screen from the back stack, so going back from confirmation
        // does not return to a keypad that already shows four filled dots.
        finish();
    }

    /**
     * Back does not simply pop the stack. It explicitly opens PasswordActivity and closes this
     * screen, and any digits entered so far are discarded unsaved.
     */
    @Override
    public void onBackPressed() {
      try {
          Intent passwordIntent = new Intent(this, PasswordActivity.class);
          startActivity(passwordIntent);
          // Called only after startActivity has succeeded; if the launch throws, the exception is
          // printed and this screen stays open.
          finish();
      }catch (Exception e){
          e.printStackTrace();
      }
        }
        }
