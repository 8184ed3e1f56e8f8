/*
 * A test helper that turns a string of dot digits into touch events on a Lock9View.
 */
package sellavel.pipscreenlock;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.takwolf.android.lock9.Lock9View;

/** Draws a pattern on a laid-out Lock9View as a finger would: down, through each dot, up. */
class Patterns {

    static void draw(Lock9View view, String dots) {
        // The dots are taken to sit on a square 3x3 grid centred in the view, each cell a third of
        // the shorter side.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        for (int i = 0; i < dots.length(); i++) {
            // Digits count row by row from 1. For example, 6 is index 5: column 5 % 3 = 2, row 5 /
            // 3 = 1. In a 300 by 300 view its centre is (250, 150).
            int dot = dots.charAt(i) - '1';
            float x = (view.getWidth() - 3 * cell) / 2 + (dot % 3 + 0.5f) * cell;
            float y = (view.getHeight() - 3 * cell) / 2 + (dot / 3 + 0.5f) * cell;
            touch(view, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            if (i == dots.length() - 1) {
                touch(view, MotionEvent.ACTION_UP, x, y);
            }
        }
    }

    private static void touch(Lock9View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
