/*
 * Shows one intruder photo full screen and lets the user delete it. The image path is read from
 * PasswordActivity.intruderImageList at index PasswordActivity.pos, so the caller must set both
 * before starting this screen. Deleting removes the file and the list entry, then returns
 * RESULT_OK so the caller can refresh. The back icon and system back close the screen without
 * setting a result.
 */
package sellavel.pipscreenlock;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;

public class FullScreenViewActivity extends Activity {

    private ImageView showFullImg;
    private ImageView btnDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen_view);
        backButton();
        showFullImg = (ImageView) findViewById(R.id.iv_image);
        showFullImg.setImageURI(Uri.parse(PasswordActivity.intruderImageList.get(PasswordActivity.pos)));
        btnDelete=(ImageView)findViewById(R.id.ivDelete);

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(PasswordActivity.intruderImageList.get(PasswordActivity.pos));
                if (file.exists())
                    file.delete();
                // The list entry is removed even when the file was already missing, which keeps
                // the list in step with the disk.
                PasswordActivity.intruderImageList.remove(PasswordActivity.pos);

                Intent i = new Intent();
                setResult(RESULT_OK , i);
                finish();

            }
        });
    }//end of onCreate()


    public void backButton()
    {
        ImageView back = (ImageView) findViewById(R.id.ivBack);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                finish();

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
