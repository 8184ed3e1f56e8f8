/*
 * Shows the picture from ThemeDetailActivity.bitmap in an ImageView over a blurred copy of itself,
 * and saves the composed frame as the lock image. The save button snapshots mainfrm, opens a
 * confirmation dialog and writes two preference values. The image goes into the LockScreenApp file
 * as a Base64 JPEG under lockimage, and imageFrom is set to pip in the time file, whose
 * SharedPreferences object is also stored in Constants.
 */
package sellavel.pipscreenlock.shapefregment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import sellavel.pipscreenlock.Constants;
import sellavel.pipscreenlock.PIPActivity;
import sellavel.pipscreenlock.R;
import sellavel.pipscreenlock.SplashActivity;
import sellavel.pipscreenlock.ThemeDetailActivity;

import java.io.ByteArrayOutputStream;

public class FragmentFive extends Fragment {
    private String _url;
    private static final int MY_REQUEST_CODE = 1;
    private LinearLayout ic_save;
    private Button done;
    public static String bmpshape;
    public static Bitmap finalEditedBitmapImage;
    private Bitmap bitmap_blur;
    private RelativeLayout mainfrm;
    private ImageView circle_shape_1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.five_fregment, container, false);
        mainfrm = (RelativeLayout) view.findViewById(R.id.mainfrm);
        // ThemeDetailActivity.bitmap must already hold the picture when this view is created,
        // because both the blurred background and the foreground read it.
        bitmap_blur = PIPActivity.fastblur(ThemeDetailActivity.bitmap, 1, 10);
        mainfrm.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap_blur));
        circle_shape_1 = (ImageView) view.findViewById(R.id.circle_shape_1);
        circle_shape_1.setImageBitmap(ThemeDetailActivity.bitmap);
        ic_save = (LinearLayout) view.findViewById(R.id.ic_save);
        ic_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The snapshot uses mainfrm's current size, so the layout must already be
                // measured. A width or height of 0 makes createBitmap throw
                // IllegalArgumentException.
                finalEditedBitmapImage =  getMainFrameBitmap(mainfrm);

                // The dialog is only shown here. The preference writes below finish within this
                // same click handler on the UI thread, so they are done before the user can press
                // done.
                donedailog();

                Constants.selectimagesharedpreferences = getActivity().getSharedPreferences("time", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor1 = Constants.selectimagesharedpreferences.edit();
                editor1.putString("imageFrom", "pip");
                editor1.apply();

                SharedPreferences preference = getActivity().getApplicationContext().getSharedPreferences("LockScreenApp", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preference.edit();

                // JPEG has no alpha channel, so any transparency in the snapshot is lost in the
                // stored image.
                editor.putString("lockimage", encodeToBase64(finalEditedBitmapImage, Bitmap.CompressFormat.JPEG, 100));
                editor.commit();

            }
        });
        return view;
    }

    /**
     * Compresses into memory and returns Base64 text. With DEFAULT flags, Android's encoder
     * inserts line breaks, so readers must decode with a compatible decoder.
     */
    public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat compressFormat, int quality) {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        image.compress(compressFormat, quality, byteArrayOS);
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
    }

    private Bitmap getMainFrameBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Shows a dialog without a title bar. Its done button closes the dialog and starts
     * SplashActivity.
     */
    private void donedailog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog);
        done = (Button) dialog.findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(getActivity(), SplashActivity.class);
                startActivity(i);
            }
        });
        dialog.show();
    }
}
