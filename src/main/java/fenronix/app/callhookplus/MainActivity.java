/*
 * Launcher activity that prepares global state and then hands off to one of two main screens,
 * chosen by Android version. onCreate touches the database, reads the installed version code and a
 * manifest meta-data value into Dflg, and records the screen size. When the stored init state is
 * still PREFERENCE_INIT, it runs setValueAll to copy every setting from the default
 * SharedPreferences into Dflg and the CallhookPlusPreference store. The chosen screen is started
 * for a result, and this activity finishes itself when that screen returns RESULT_OK.
 */
package fenronix.app.callhookplus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.WindowManager;

import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.CallhookPlusPreference;
import fenronix.app.callhookplus.data.DatabaseHelper;
import fenronix.app.callhookplus.data.Dflg;

public class MainActivity extends FragmentActivity {
    /**
     * Request code for the main screen; onActivityResult reacts only to results carrying it.
     */
    static final int REQUEST_CODE = 1;
    private static final int SUBACTIVITY = 1;

	private SharedPreferences mSP;

    /**
     * Init-state value that triggers setValueAll during onCreate.
     */
    public static final int PREFERENCE_INIT = 0;

    public static EFlag mflag;

    CallhookPlusPreference preference;
    
    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DatabaseHelper g_dbHelper;

        g_dbHelper = new DatabaseHelper(MainActivity.this);
        // Called only for its side effect; the returned database is not kept, and is closed.
        g_dbHelper.getWritableDatabase();
        g_dbHelper.close();



        // Wrapper over the store named by CallHookPlusManager.chppreference. setValueAll and the
        // version and Payapp steps all write through it.
        preference = new CallhookPlusPreference(MainActivity.this, CallHookPlusManager.chppreference);

        //********************************
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo("fenronix.app.callhookplus", PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The stored version value comes from preference, while the installed versionCode comes
        // from the package lookup above. Both are placed in Dflg.
        Dflg.Val_VerUpCode = preference.getStateVerUp(Dflg.Key_VerUpCode);
        Dflg.Val_VerCode = packageInfo.versionCode;
        ApplicationInfo appliInfo = null;
        try {
            appliInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Reads the PAYAPP_ID meta-data entry from the manifest. Val_Payapp is true only when that
        // entry equals this app's package name, and the result is saved under Key_Payapp.
        String payapp_id = appliInfo.metaData.getString("PAYAPP_ID");

        if(payapp_id.equals(getPackageName()))
            Dflg.Val_Payapp = true;
        else
            Dflg.Val_Payapp = false;


        preference.BooleanSetKeyValue(Dflg.Key_Payapp,Dflg.Val_Payapp);
        preference.getValueAll();


        //************************
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
               Display disp = wm.getDefaultDisplay();
            Dflg.displayW = disp.getWidth();
            Dflg.displayH = disp.getHeight();
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Display display = this.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            Dflg.displayW = size.x;
            Dflg.displayH = size.y;
        }

        Intent intent = null;

        // GINGERBREAD_MR1 (API 10) and below open MainActivityOld and check Key_InitState.
        // HONEYCOMB (API 11) and above open MainActivityNew and check Key_InitState_Showcaseview.
        // The ranges meet, so intent is always set before it is started.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
        	
        if (preference.getStateFirst(Dflg.Key_InitState) == PREFERENCE_INIT) {
             	setValueAll();
             }

             intent = new Intent(MainActivity.this, MainActivityOld.class);
           }
        //***************************************
        else if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (preference.getStateFirst(Dflg.Key_InitState_Showcaseview) == PREFERENCE_INIT) {
                setValueAll();
            }
           intent = new Intent(MainActivity.this, MainActivityNew.class);
        }

        // Started for a result so that onActivityResult can close this launcher once the screen
        // reports RESULT_OK.
        startActivityForResult(intent, REQUEST_CODE);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE) {
            // Any other result code, including the RESULT_CANCELED left by a plain back press,
            // keeps this activity running.
            if (resultCode == RESULT_OK) {
                this.finish();
            }
        }
    }
    
    /**
     * Reads each setting from the default SharedPreferences into its Dflg field, then writes the
     * same values to preference under the same keys. Both halves must list the same keys with the
     * same type, because a SharedPreferences getter throws ClassCastException when a key holds
     * another type.
     */
    public void setValueAll() {

		mSP = PreferenceManager.getDefaultSharedPreferences(this);

 	  	// Switches default to false when absent. CallConfirmMailCm and CallConfirmNmImg below are
 	  	// the only ones that default to true.
 	  	Dflg.Val_CallHook = mSP.getBoolean(Dflg.Key_CallHook, false);
 	  	Dflg.Val_CallLock = mSP.getBoolean(Dflg.Key_CallLock, false);
 	  	Dflg.Val_CallConfirm = mSP.getBoolean(Dflg.Key_CallConfirm, false);
 	  	Dflg.Val_PocketCallLock = mSP.getBoolean(Dflg.Key_PocketCallLock, false);
 	  	Dflg.Val_CallOnVib = mSP.getBoolean(Dflg.Key_CallOnVib, false);
 	  	Dflg.Val_CallOffVib = mSP.getBoolean(Dflg.Key_CallOffVib, false);
		Dflg.Val_MisCall = mSP.getBoolean(Dflg.Key_MisCall, false);

		Dflg.Val_AutoOnMode = mSP.getBoolean(Dflg.Key_AutoOnMode, false);

        Dflg.Val_CallLockFirstLock = mSP.getBoolean(Dflg.Key_CallLockFirstLock, false);
        Dflg.Val_CallLockAutoLock = mSP.getBoolean(Dflg.Key_CallLockAutoLock, false);

        // The filter and the sensor time are stored as strings, not numbers, with defaults "0" and
        // "1".
        Dflg.Val_CallLockFilter = mSP.getString(Dflg.Key_CallLockFilter, "0");

        Dflg.Val_CallLockVib = mSP.getBoolean(Dflg.Key_CallLockVib, false);

        Dflg.Val_CallConfirmMail = mSP.getBoolean(Dflg.Key_CallConfirmMail, false);
        Dflg.Val_CallConfirmMailCm = mSP.getBoolean(Dflg.Key_CallConfirmMailCm, true);
        Dflg.Val_CallConfirmNmImg = mSP.getBoolean(Dflg.Key_CallConfirmNmImg, true);

        Dflg.Val_PocketCallLockSensorTime = mSP.getString(Dflg.Key_PocketCallLockSensorTime,"1");
        Dflg.Val_PocketCallLockVib = mSP.getBoolean(Dflg.Key_PocketCallLockVib, false);

		// A missing start value becomes the four-character text "null", not a Java null.
		Dflg.Val_MisCallStart = mSP.getString(Dflg.Key_MisCallStart, "null");
		Dflg.Val_MisCallPoneno = mSP.getString(Dflg.Key_MisCallPoneno, "");
		Dflg.Val_MisCallDialog = mSP.getBoolean(Dflg.Key_MisCallDialog, false);
		Dflg.Val_MisCallAddListView = mSP.getBoolean(Dflg.Key_MisCallAddListView, false);

		// The missed-call window defaults to 0 to 10 when no values are stored. Both are ints, so
		// they are written back with IntSetKeyValue.
		Dflg.Val_MisCallStartSec = mSP.getInt(Dflg.Key_MisCallStartSec, 0);
		Dflg.Val_MisCallEndSec = mSP.getInt(Dflg.Key_MisCallEndSec, 10);

        // Font sizes fall back to the default constants held in Dflg.
        Dflg.Val_PhonenameFontSize = mSP.getString(Dflg.Key_PhonenameFontSize, Dflg.Val_PhonenameFontSize0);
        Dflg.Val_PhonenoFontSize = mSP.getString(Dflg.Key_PhonenoFontSize,Dflg.Val_PhonenoFontSize0);

        Dflg.Val_CallHandsFree = mSP.getBoolean(Dflg.Key_CallHandsFree, false);

        Dflg.Val_CallNcSetting = mSP.getBoolean(Dflg.Key_CallNcSetting, false);
        Dflg.Val_CallNcOff = mSP.getBoolean(Dflg.Key_CallNcOff, false);

        Dflg.Val_WidgetType3ID = mSP.getString(Dflg.Key_WidgetType3ID, "0");
        Dflg.Val_WidgetType4ID = mSP.getString(Dflg.Key_WidgetType4ID, "0");


        // The write-back follows the same order as the reads and uses the setter that matches each
        // value's type.
        preference.BooleanSetKeyValue(Dflg.Key_CallHook, Dflg.Val_CallHook);
        preference.BooleanSetKeyValue(Dflg.Key_CallLock, Dflg.Val_CallLock);
        preference.BooleanSetKeyValue(Dflg.Key_CallConfirm, Dflg.Val_CallConfirm);
        preference.BooleanSetKeyValue(Dflg.Key_PocketCallLock, Dflg.Val_PocketCallLock);
        preference.BooleanSetKeyValue(Dflg.Key_CallOnVib, Dflg.Val_CallOnVib);
        preference.BooleanSetKeyValue(Dflg.Key_CallOffVib, Dflg.Val_CallOffVib);
        preference.BooleanSetKeyValue(Dflg.Key_MisCall, Dflg.Val_MisCall);

        preference.BooleanSetKeyValue(Dflg.Key_AutoOnMode, Dflg.Val_AutoOnMode);

        preference.BooleanSetKeyValue(Dflg.Key_CallLockFirstLock,Dflg.Val_CallLockFirstLock);
        preference.BooleanSetKeyValue(Dflg.Key_CallLockAutoLock,Dflg.Val_CallLockAutoLock);

        preference.StringSetKeyValue(Dflg.Key_CallLockFilter, Dflg.Val_CallLockFilter);

        preference.BooleanSetKeyValue(Dflg.Key_CallLockVib,Dflg.Val_CallLockVib);

        preference.BooleanSetKeyValue(Dflg.Key_CallConfirmMail, Dflg.Val_CallConfirmMail);
        preference.BooleanSetKeyValue(Dflg.Key_CallConfirmMailCm, Dflg.Val_CallConfirmMailCm);
        preference.BooleanSetKeyValue(Dflg.Key_CallConfirmNmImg, Dflg.Val_CallConfirmNmImg);

        preference.StringSetKeyValue(Dflg.Key_PocketCallLockSensorTime, Dflg.Val_PocketCallLockSensorTime);
        preference.BooleanSetKeyValue(Dflg.Key_PocketCallLockVib, Dflg.Val_PocketCallLockVib);

        preference.StringSetKeyValue(Dflg.Key_MisCallStart, Dflg.Val_MisCallStart);
        preference.StringSetKeyValue(Dflg.Key_MisCallPoneno, Dflg.Val_MisCallPoneno);
        preference.BooleanSetKeyValue(Dflg.Key_MisCallDialog, Dflg.Val_MisCallDialog);
        preference.BooleanSetKeyValue(Dflg.Key_MisCallAddListView, Dflg.Val_MisCallAddListView);

        preference.IntSetKeyValue(Dflg.Key_MisCallStartSec, Dflg.Val_MisCallStartSec);
        preference.IntSetKeyValue(Dflg.Key_MisCallEndSec, Dflg.Val_MisCallEndSec);

        preference.StringSetKeyValue(Dflg.Key_PhonenameFontSize, Dflg.Val_PhonenameFontSize);
        preference.StringSetKeyValue(Dflg.Key_PhonenoFontSize, Dflg.Val_PhonenoFontSize);

        preference.BooleanSetKeyValue(Dflg.Key_CallHandsFree, Dflg.Val_CallHandsFree);

        preference.BooleanSetKeyValue(Dflg.Key_CallNcSetting, Dflg.Val_CallNcSetting);
        preference.BooleanSetKeyValue(Dflg.Key_CallNcOff, Dflg.Val_CallNcOff);

        preference.StringSetKeyValue(Dflg.Key_WidgetType3ID, Dflg.Val_WidgetType3ID);
        preference.StringSetKeyValue(Dflg.Key_WidgetType4ID, Dflg.Val_WidgetType4ID);

    }


}
