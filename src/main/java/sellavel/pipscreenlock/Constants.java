/*
 * Holds process-wide static state shared between screens: SharedPreferences handles that
 * activities assign before use, the passcode being confirmed, list holders and drawable arrays.
 * Nothing here is loaded from storage; each field starts null, empty or at its literal value until
 * an activity writes it.
 */
package sellavel.pipscreenlock;

import android.content.SharedPreferences;

import java.util.ArrayList;

public class Constants
{
	public static SharedPreferences passwordtypesharedpreferences,securityquestionsharedpreferences, backgroundsharedpreferences, soundsharedpreferences, vibratesharedpreferences, namesharedpreferences, smartpinsharedpreferences, selectimagesharedpreferences, selectimageshapesharedpreferences, backgroundsharesharedpreferences, colorsharedpreferences, confirmpasswordsharedpreferences, camerasharedpreferences, captureintrudersharedpreferences, preventuninstallationsharedpreferences, passwordsharedpreferences;
	
	private static SharedPreferences mPref = null;

	public static String DEVICE_ID = "";
	/**
	 * ConfirmPasswordActivity builds this one digit per key press; it is null until the first
	 * press there.
	 */
	public static String confirm_passcode;

	public static String packageforShare = "https://play.google.com/store/apps/details?id=sellavel.pipscreenlock&hl=en";

	public static ArrayList<String> listIcon_back = new ArrayList<>();
	public static ArrayList<String> listName_back = new ArrayList<>();
	public static ArrayList<String> listUrl_back = new ArrayList<>();

	public static ArrayList<String> listIcon = new ArrayList<>();
	public static ArrayList<String> listName = new ArrayList<>();
	public static ArrayList<String> listUrl = new ArrayList<>();

	public static Integer[] mThumbIds = {R.drawable.thumb1,};
	public static Integer[] wallpaper = {R.drawable.w1,};

	public static String acc_link = "";
}
