/*
 * A started service that listens for screen-off from onCreate to onDestroy. On each screen-off
 * while no lock is up, it builds a lock view for the saved type and adds it as a full-screen
 * overlay window. Each variant opens through unlock, which removes the window and nulls lockView.
 * lockView therefore also serves as the flag that keeps a second screen-off from stacking another
 * window. The "time" preferences supply the type, secrets and vibration switch, and
 * "LockScreenApp" holds the Base64 lock image.
 */
package sellavel.pipscreenlock.sevices;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.takwolf.android.lock9.Lock9View;

import sellavel.pipscreenlock.R;

/**
 * While running, shows the lock over everything each time the screen goes off, by the LOCKTYPE
 * saved in the "time" preferences: the PIN keypad, the pattern, or for NONE the lock image alone.
 */
public class LockScreenServiceForDefaultPass extends Service {

    WindowManager windowManager;
    SharedPreferences sp;
    /**
     * The lock on screen, or null while none shows.
     */
    View lockView;
    /**
     * The digits typed so far on the keypad; its length indexes the next dot to fill.
     */
    private String passcode = "";

    // The screen-off broadcast reaches only receivers registered in code.
    BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A screen-off while a lock is already showing does nothing, so at most one overlay
            // exists at a time.
            if (lockView == null) {
                showLock();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        sp = getSharedPreferences("time", MODE_PRIVATE);
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and registers the receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        // A lock still showing is removed so that it does not outlive the service.
        if (lockView != null) {
            unlock();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void showLock() {
        // Any value other than PASSCODE or PATTERN, including a missing key, falls to the
        // image-only lock.
        String lockType = sp.getString("LOCKTYPE", "NONE");
        LayoutInflater inflater = LayoutInflater.from(this);
        if (lockType.equals("PASSCODE")) {
            // The keypad reuses the old-PIN screen's layout, so setUpKeypad wires the ids of that
            // layout.
            lockView = inflater.inflate(R.layout.activity_old_passcode, null);
            setUpKeypad();
        } else if (lockType.equals("PATTERN")) {
            lockView = inflater.inflate(R.layout.activity_pattern, null);
            ((Lock9View) lockView.findViewById(R.id.lock_9_view)).setCallBack(new Lock9View.CallBack() {
                @Override
                public void onFinish(String password) {
                    // With no saved key the comparison is against null and is false.
                    if (password.equals(sp.getString("PATTERNKEY", null))) {
                        unlock();
                    } else {
                        vibrate();
                    }
                }
            });
        } else {
            lockView = new ImageView(this);
            lockView.setBackgroundResource(R.drawable.w1);
            lockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unlock();
                }
            });
        }
        // The picture saved by the lock-image editor replaces the layout's own background.
        if ("pip".equals(sp.getString("imageFrom", ""))) {
            // Read only when imageFrom is pip. The string is Base64 of the saved picture, decoded
            // back into a bitmap that fills the lock view's background.
            String lockImage = getSharedPreferences("LockScreenApp", MODE_PRIVATE).getString("lockimage", "");
            byte[] bytes = Base64.decode(lockImage, Base64.DEFAULT);
            lockView.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length)));
        }
        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlay windows; older
        // versions use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Match-parent sizes with FLAG_LAYOUT_IN_SCREEN lay the window over the whole screen. No
        // flag makes it unfocusable or untouchable, so it takes the input.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                type, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        windowManager.addView(lockView, params);
    }

    /**
     * The keypad of the change-PIN screen: four digits equal to the confirmed PIN unlock, others
     * clear the dots and shake them.
     */
    private void setUpKeypad() {
        final int[] dotIds = {R.id.first, R.id.sceond, R.id.third, R.id.foure};
        int[] digitIds = {R.id.btnzero, R.id.btnone, R.id.btntwo, R.id.btnthree, R.id.btnfoure,
                R.id.btnfive, R.id.btnsix, R.id.btnseven, R.id.btneight, R.id.btnnine};
        // The field survives from one lock to the next, so it is cleared here and typing starts at
        // the first dot.
        passcode = "";
        View.OnClickListener digitListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ImageView) lockView.findViewById(dotIds[passcode.length()])).setImageResource(R.drawable.pin_full_dot);
                // The dot lit above used the old length, so it is this digit's dot. Each button's
                // tag holds its digit as a string, set in the loop below.
                passcode = passcode + view.getTag();
                // At four digits the code is judged. With confirm_passcode 1290, typing 1,2,9,0
                // unlocks. Typing 1,2,9,5 empties the code, clears all four dots, shakes the dot
                // row and may vibrate.
                if (passcode.length() == 4) {
                    if (passcode.equals(sp.getString("confirm_passcode", ""))) {
                        unlock();
                    } else {
                        passcode = "";
                        for (int dotId : dotIds) {
                            ((ImageView) lockView.findViewById(dotId)).setImageDrawable(null);
                        }
                        lockView.findViewById(R.id.linearLayout3).startAnimation(AnimationUtils.loadAnimation(LockScreenServiceForDefaultPass.this, R.anim.shake));
                        vibrate();
                    }
                }
            }
        };
        // Tags map each button to its index in digitIds, so btnzero types 0 and btnnine types 9;
        // one listener serves all ten.
        for (int digit = 0; digit < digitIds.length; digit++) {
            View button = lockView.findViewById(digitIds[digit]);
            button.setTag(String.valueOf(digit));
            button.setOnClickListener(digitListener);
        }
        lockView.findViewById(R.id.deletecancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete on an empty code does nothing. Otherwise it drops the last digit, and the
                // new length names the dot to clear: going from 125 to 12 clears the third dot.
                if (passcode.length() > 0) {
                    passcode = passcode.substring(0, passcode.length() - 1);
                    ((ImageView) lockView.findViewById(dotIds[passcode.length()])).setImageDrawable(null);
                }
            }
        });
    }

    /**
     * A wrong try vibrates only while the vibration switch is on.
     */
    private void vibrate() {
        // A missing vibratationOn counts as off; the key is spelled as the lock-type screen saves
        // it.
        if (sp.getBoolean("vibratationOn", false)) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(600);
        }
    }

    /**
     * The window is removed first; the null that follows lets the next screen-off show a fresh
     * lock.
     */
    private void unlock() {
        windowManager.removeView(lockView);
        lockView = null;
    }
}
