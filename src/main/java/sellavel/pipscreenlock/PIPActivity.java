package sellavel.pipscreenlock;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import sellavel.pipscreenlock.adapter.PipGridAdapter;
import sellavel.pipscreenlock.shapefregment.FragmentEight;
import sellavel.pipscreenlock.shapefregment.FragmentFive;
import sellavel.pipscreenlock.shapefregment.FragmentFour;

/**
 * The lock-image editor: ThemeDetailActivity.bitmap inside the frame of the shape picked in the
 * grid below it.
 */
public class PIPActivity extends Activity {

    /**
     * One frame a shape fragment, in the order of the grid's cells.
     */
    int[] frames = {R.drawable.frame_four, R.drawable.frame_five, R.drawable.frame_eight};
    GridView gvShapes;
    PipGridAdapter pipGridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip);

        gvShapes = (GridView) findViewById(R.id.gvShapes);
        pipGridAdapter = new PipGridAdapter(this, frames);
        gvShapes.setAdapter(pipGridAdapter);
        // The grid opens on its first cell, so a shape shows before any tap.
        showShape(0);

        gvShapes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight is moved and the adapter redrawn before the shape changes, so both
                // follow the same position.
                pipGridAdapter.setSelectedItem(position);
                pipGridAdapter.notifyDataSetChanged();
                showShape(position);
            }
        });
    }

    /**
     * Maps a grid position to its shape fragment in the order of frames; any position past 1 gives
     * FragmentEight. replace keeps one shape in flShape at a time.
     */
    private void showShape(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new FragmentFour();
        } else if (position == 1) {
            fragment = new FragmentFive();
        } else {
            fragment = new FragmentEight();
        }
        getFragmentManager().beginTransaction().replace(R.id.flShape, fragment).commit();
    }

    /**
     * Returns a new bitmap, the source scaled by scale and blurred: each pixel the mean of the
     * pixels within radius of it (near the edges, of those that exist). The source is left as it
     * was.
     */
    public static Bitmap fastblur(Bitmap sentBitmap, float scale, int radius) {
        // At least one pixel per side, as a bitmap of zero width or height cannot be made: a
        // 100-pixel side at scale 0.004 rounds to 0 and becomes 1.
        int width = Math.max(1, Math.round(sentBitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(sentBitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(sentBitmap, width, height, false);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        // A box blur in two passes, along the rows and then down the columns.
        pixels = blurPass(blurPass(pixels, width, height, radius, true), width, height, radius, false);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * One pass of the box blur, along rows or down columns. The pixel itself (d = 0) is always in
     * range, so count is at least 1 for a radius of 0 or more, and radius 0 copies the input.
     */
    private static int[] blurPass(int[] in, int width, int height, int radius, boolean alongRows) {
        int[] out = new int[in.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int d = -radius; d <= radius; d++) {
                    int nx = alongRows ? x + d : x;
                    int ny = alongRows ? y : y + d;
                    if (nx < 0 || ny < 0 || nx >= width || ny >= height) {
                        continue;
                    }
                    int pixel = in[ny * width + nx];
                    // The unsigned shift keeps alpha in 0..255; a signed one would turn alpha of
                    // 128 and up negative.
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xff;
                    g += (pixel >> 8) & 0xff;
                    b += pixel & 0xff;
                    count++;
                }
                // Integer division rounds down: with radius 1 over 0, 0 and 255 the mean is 85.
                // Each sum is at most (2 * radius + 1) * 255.
                out[y * width + x] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | b / count;
            }
        }
        return out;
    }
}
