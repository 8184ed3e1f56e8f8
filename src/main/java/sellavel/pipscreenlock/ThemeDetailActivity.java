/*
 * Shows the wallpaper at the intent's position. On the edit button it decodes that same drawable
 * into the static bitmap and then starts PIPActivity. The editor thus gets the picture from that
 * field, not from the intent.
 */
package sellavel.pipscreenlock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows one picture of Constants.wallpaper and hands it to the lock-image editor.
 */
public class ThemeDetailActivity extends Activity {

    /**
     * The picture being edited; PIPActivity's shape fragments read it.
     */
    public static Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_detail);

        // The position must lie within Constants.wallpaper; an intent without the extra gets the
        // first picture.
        final int position = getIntent().getIntExtra("position", 0);
        ImageView ivTheme = (ImageView) findViewById(R.id.ivTheme);
        ivTheme.setImageResource(Constants.wallpaper[position]);

        findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The decode runs on each tap and before the start, so PIPActivity finds the field
                // holding the picture shown here.
                bitmap = BitmapFactory.decodeResource(getResources(), Constants.wallpaper[position]);
                startActivity(new Intent(ThemeDetailActivity.this, PIPActivity.class));
            }
        });
    }
}
