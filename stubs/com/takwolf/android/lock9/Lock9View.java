package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the pattern view library, which is not served here: a 3x3 grid of dots, numbered
 * 1 to 9 row by row. A drag through the dots hands their numbers, in the order passed, to the
 * CallBack when the finger lifts, and the drawing clears.
 */
public class Lock9View extends View {

    public interface CallBack {
        void onFinish(String password);
    }

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final StringBuilder password = new StringBuilder();
    private float touchX, touchY;
    private CallBack callBack;

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour and width are fixed here; the library's view reads them from its XML
        // attributes, which this stub ignores.
        pathPaint.setColor(0xFF1565C0);
        pathPaint.setStrokeWidth(12);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /** The dots sit in the middle of the cells of a centred square of three by three cells. */
    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int dot) {
        return (getWidth() - 3 * cell()) / 2 + (dot % 3 + 0.5f) * cell();
    }

    private float centerY(int dot) {
        return (getHeight() - 3 * cell()) / 2 + (dot / 3 + 0.5f) * cell();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                password.setLength(0);
            case MotionEvent.ACTION_MOVE:
                for (int dot = 0; dot < 9; dot++) {
                    String number = String.valueOf(dot + 1);
                    if (password.indexOf(number) < 0
                            && Math.hypot(touchX - centerX(dot), touchY - centerY(dot)) < cell() / 3) {
                        password.append(number);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (password.length() > 0 && callBack != null) {
                    callBack.onFinish(password.toString());
                }
            case MotionEvent.ACTION_CANCEL:
                password.setLength(0);
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < password.length(); i++) {
            int dot = password.charAt(i) - '1';
            float toX = touchX, toY = touchY;
            if (i + 1 < password.length()) {
                toX = centerX(password.charAt(i + 1) - '1');
                toY = centerY(password.charAt(i + 1) - '1');
            }
            canvas.drawLine(centerX(dot), centerY(dot), toX, toY, pathPaint);
        }
        for (int dot = 0; dot < 9; dot++) {
            boolean passed = password.indexOf(String.valueOf(dot + 1)) >= 0;
            dotPaint.setColor(passed ? 0xFF1565C0 : 0xFF9E9E9E);
            canvas.drawCircle(centerX(dot), centerY(dot), cell() / 8, dotPaint);
        }
    }
}
