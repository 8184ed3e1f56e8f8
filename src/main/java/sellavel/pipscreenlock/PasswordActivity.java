/*
 * Lets the user choose a lock type (passcode, pattern or none), switch vibration on or off, and
 * browse saved intruder images. The lock type and vibration flag live in the "time" shared
 * preferences file; they are read once in onCreate and written by the toggle and the None button,
 * while the passcode and pattern buttons hand off to NewPasswordActivity or PatternActivity and
 * then finish this screen. On Android M and later the stored lock is applied only once overlay
 * permission is granted, either at start or on return from the system settings screen. Each resume
 * rescans the intruder folder into the static intruderImageList and shows either the grid or a
 * message.
 */
package sellavel.pipscreenlock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import sellavel.pipscreenlock.sevices.LockScreenServiceForDefaultPass;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.util.ArrayList;

public class PasswordActivity extends Activity implements AdapterView.OnItemClickListener {
    ImageButton imageButtonforEnablePass, imageButtonforPattern, imageButtonforNone;
    ImageView ivBack;
    ToggleButton toggleButtonVibrate;
    /**
     * Snapshot of the stored LOCKTYPE taken in onCreate; the button handlers compare against this
     * value, not against anything written while the screen is open.
     */
    private String appliedLockType;
    private InterstitialAd interstitial;
    /**
     * Request code that onActivityResult uses to recognise the return from the overlay-permission
     * settings screen.
     */
    final int OVERLAY_PERMISSION_REQ_CODE = 100;

    private GridView intruderImagesGrid;
    private TextView txtMsg;
    IntruderAdapter intruderAdapter;
    /**
     * Static copy of the last tapped grid position, set in onItemClick alongside the intent extra.
     */
    public static int  pos;
    public static final String TIME = "time";

    /**
     * Shared static list of image paths; listAllImages appends to it, so onResume clears it before
     * each rescan.
     */
    public static ArrayList<String> intruderImageList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this step and the fullscreen
        // flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tab1);

        shownativeGoogle();
        // Both Constants fields point at the same "time" preferences file, so lock type and
        // vibration flag are stored side by side.
        Constants.passwordtypesharedpreferences = getSharedPreferences(TIME, Activity.MODE_PRIVATE);
        Constants.vibratesharedpreferences = getSharedPreferences(TIME, Activity.MODE_PRIVATE);

        toggleButtonVibrate = (ToggleButton) findViewById(R.id.toggleButtonVibration);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        imageButtonforEnablePass = (ImageButton) findViewById(R.id.ibPassword);
        imageButtonforPattern = (ImageButton) findViewById(R.id.ibPattern);
        imageButtonforNone = (ImageButton) findViewById(R.id.ibNone);
        txtMsg = (TextView) findViewById(R.id.txtMsg);

        intruderImagesGrid = (GridView) findViewById(R.id.intruderImagesGrid);
        intruderImagesGrid.setOnItemClickListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //checking lock type applied already and applying lock according to that
        SharedPreferences sp = getApplicationContext().getSharedPreferences(TIME, Activity.MODE_PRIVATE);
        // Defaults to lowercase "none", which matches none of the upper-case values
        // checkandSetLockOption tests, so on a first run no button is marked selected and no
        // service is started.
        appliedLockType = sp.getString("LOCKTYPE", "none");

        // On M and later the lock is applied only after the overlay check passes; older versions
        // apply it straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            askForPermission();
        } else {
            checkandSetLockOption();
        }

        boolean vibrate = sp.getBoolean("vibratationOn", false);
        if (vibrate){
            toggleButtonVibrate.setChecked(true);
        }else {
            toggleButtonVibrate.setChecked(false);
        }

        // Each change writes the new state at once with apply(), so the flag persists even if the
        // screen is left without any other action.
        toggleButtonVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    SharedPreferences.Editor ed = Constants.vibratesharedpreferences.edit();
                    ed.putBoolean("vibratationOn", true);
                    ed.apply();
                } else {
                    SharedPreferences.Editor ed = Constants.vibratesharedpreferences.edit();
                    ed.putBoolean("vibratationOn", false);
                    ed.apply();
                }
            }
        });

        // Marks passcode as selected and opens NewPasswordActivity; the lock service is restarted
        // here only when passcode was already the stored type, and this screen then finishes.
        imageButtonforEnablePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageButtonforEnablePass.setImageDrawable(ContextCompat.getDrawable(PasswordActivity.this, R.drawable.selected));
                imageButtonforNone.setImageDrawable(ContextCompat.getDrawable(PasswordActivity.this, R.drawable.unselected));
                imageButtonforPattern.setImageDrawable(ContextCompat.getDrawable(PasswordActivity.this, R.drawable.unselected));
                Intent toSetPassword = new Intent(PasswordActivity.this, NewPasswordActivity.class);
                startActivity(toSetPassword);
                if (appliedLockType.equals("PASSCODE")) {
                    startService(new Intent(PasswordActivity.this, LockScreenServiceForDefaultPass.class));
                }
                finish();
            }
        });

        // Stops the lock service before drawing a new pattern, then restarts it only if pattern
        // was already the stored type, so an existing pattern lock stays active while
        // PatternActivity is open.
        imageButtonforPattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageButtonforPattern.setImageDrawable(ContextCompat.getDrawable(PasswordActivity.this, R.drawable.selected));
                imageButtonforNone.setImageDrawable(ContextCompat.getDrawable(PasswordActivity.this, R.drawable.unselected));
                imageButtonforEnablePass.setImageDrawable(ContextCompat.getDrawable(PasswordActivity.this, R.drawable.unselected));
                stopService(new Intent(PasswordActivity.this, LockScreenServiceForDefaultPass.class));
                Intent toPattern = new Intent(PasswordActivity.this, PatternActivity.class);
                startActivity(toPattern);
                if (appliedLockType.equals("PATTERN")) {
                    startService(new Intent(PasswordActivity.this, LockScreenServiceForDefaultPass.class));
                }
                finish();
            }
        });

        // Only records "NONE"; unlike the other two buttons it neither stops nor starts the
        // service and keeps this screen open.
        imageButtonforNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageButtonforNone.setImageDrawable(ContextCompat.getDrawable(PasswordActivity.this, R.drawable.selected));
                imageButtonforPattern.setImageDrawable(ContextCompat.getDrawable(PasswordActivity.this, R.drawable.unselected));
                imageButtonforEnablePass.setImageDrawable(ContextCompat.getDrawable(PasswordActivity.this, R.drawable.unselected));
                SharedPreferences.Editor editor = Constants.passwordtypesharedpreferences.edit();
                editor.putString("LOCKTYPE", "NONE");
                editor.apply();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first because the static list survives between resumes and listAllImages only
        // appends.
        intruderImageList.clear();
        // Scans the "Intruder Images" folder at the root of external storage.
        listAllImages(new File(Environment.getExternalStorageDirectory() + "/Intruder Images/"));
        intruderAdapter = new IntruderAdapter(this, intruderImageList);
        // With no qualifying images the grid is hidden and the text message is shown instead.
        if (intruderImageList.isEmpty()){
            txtMsg.setVisibility(View.VISIBLE);
            intruderImagesGrid.setVisibility(View.GONE);
        }else {
            txtMsg.setVisibility(View.GONE);
            intruderImagesGrid.setVisibility(View.VISIBLE);
            intruderImagesGrid.setAdapter(intruderAdapter);
        }
    }

    /**
     * Adds each file in the folder that is larger than 1024 bytes and whose path contains ".jpg",
     * ".png" or ".jpeg" (case-sensitive, matched anywhere in the path). A missing or unreadable
     * folder makes listFiles return null, which adds nothing.
     */
    public static void listAllImages(File filepath) {
        File[] files = filepath.listFiles();

        if (files != null) {
            // Walks the array from its end, so paths are added in the reverse of the order
            // listFiles returns them.
            for (int i = files.length - 1; i >= 0; i--) {
                String path = files[i].toString();
                File check = new File(path);
                Log.d(check.length() + "",check.length()+"");
                // Files of 1024 bytes or less are skipped and only logged; nothing is deleted
                // here.
                if (check.length() > 1024){
                    if(check.toString().contains(".jpg")||check.toString().contains(".png")||check.toString().contains(".jpeg")){
                        intruderImageList.add(path);
                    }
                }else {
                    Log.i("Invalid Image", "Delete Image");
                }
                System.out.println(path);
            }
        }else  {
            System.out.println("Empty Folder");
        }
    }


    /**
     * If overlay permission is missing, shows a non-cancellable dialog whose OK button opens the
     * system overlay settings for this package; the lock is applied later in onActivityResult. If
     * permission is already held, the lock is applied at once.
     */
    private void askForPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                final Dialog dialog = new Dialog(this);
                dialog.setTitle("Permission Request");
                dialog.setContentView(R.layout.info_dialog);
                dialog.setCancelable(false);
                TextView txtInfoOK = (TextView) dialog.findViewById(R.id.txtInfoOK);
                txtInfoOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
                    }
                });
                dialog.show();
            } else {
                checkandSetLockOption();
            }
        }
    }

    /**
     * Marks the button for the stored type and starts the lock service for each of "PASSCODE",
     * "PATTERN" and "NONE". Any other value, such as the default "none", leaves the buttons and
     * the service untouched.
     */
    private void checkandSetLockOption() {
        if (appliedLockType.equals("PASSCODE")) {
            imageButtonforEnablePass.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selected));
            imageButtonforPattern.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.unselected));
            imageButtonforNone.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.unselected));
            startService(new Intent(this, LockScreenServiceForDefaultPass.class));
        } else if (appliedLockType.equals("PATTERN")) {
            imageButtonforPattern.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selected));
            imageButtonforEnablePass.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.unselected));
            imageButtonforNone.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.unselected));
            startService(new Intent(this, LockScreenServiceForDefaultPass.class));
        } else if (appliedLockType.equals("NONE")) {
            imageButtonforNone.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selected));
            imageButtonforEnablePass.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.unselected));
            imageButtonforPattern.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.unselected));
            startService(new Intent(this, LockScreenServiceForDefaultPass.class));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Permission is checked again rather than relying on resultCode, since the settings screen
        // is left by the user pressing back.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (Settings.canDrawOverlays(this)) {
                checkandSetLockOption();
            } else {
                // Without permission all three options are shown unselected and no service is
                // started.
                imageButtonforEnablePass.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.unselected));
                imageButtonforPattern.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.unselected));
                imageButtonforNone.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.unselected));
                Toast.makeText(this, "Overlay permission not granted. So, lock will not work", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent fullscreen = new Intent(PasswordActivity.this, FullScreenViewActivity.class);
        // The position is passed both as an intent extra and through the static pos field.
        pos = position;
        fullscreen.putExtra("position", position);

        startActivity(fullscreen);

    }

    /**
     * Counts a network that is still connecting as online; returns false when there is no active
     * network.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Loads a Google native ad only when online; otherwise the ad container is hidden so it takes
     * no space.
     */
    private void shownativeGoogle() {
        LinearLayout llAdView = (LinearLayout) findViewById(R.id.llAdView);
        if (isOnline()) {
            llAdView.setVisibility(View.VISIBLE);
            Log.v("hghjjh", "fdfdgdf");
            NativeExpressAdView adView = (NativeExpressAdView)findViewById(R.id.adView1);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        } else {
            llAdView.setVisibility(View.GONE);
        }
    }


}
