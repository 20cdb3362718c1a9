/*
 * Decides, each time this activity starts, whether to dial the stored number, block the attempt
 * with a toast, ask for confirmation, or first wait on the proximity sensor. State is shared
 * through the statically imported Dflg fields (ActNo, CallFlg, phoneNumber, phoneNumberBefore and
 * the Val_ settings), and CallFlg is also written to preferences under Key_CallFlg. onCreate loads
 * the preferences and branches on ActNo and the lock filter. Every path reaches CallStart,
 * StartCallLockToastShow, a dialog fragment or BackgroundTask, and these end in dofinish, which
 * unregisters the sensor, resets ActNo and finishes.
 */
package fenronix.app.callhookplus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import fenronix.app.callhookplus.cont.Ccont;
import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.CallhookPlusPreference;
import fenronix.app.callhookplus.view.Vimg;

import static fenronix.app.callhookplus.data.Dflg.*;

public class ConectMainActivity extends FragmentActivity implements SensorEventListener {

    /**
     * Created in BackgroundTask.onPreExecute and dismissed by its delayed runnable; it stays null
     * on paths that skip the sensor wait.
     */
    private ProgressDialog progressdialog = null;
    private final Handler handler = new Handler();
    private KeyguardManager _KeyguardManager;
    /**
     * Set by onSensorChanged: true when the proximity reading equals the sensor's maximum range,
     * false when something is nearer. The delayed runnable reads it to choose between placing the
     * call and showing the stop dialog.
     */
    private Boolean mSensorCallFlg;
    private SensorManager sensormanager;
    /**
     * True means the filtering logic in onCreate runs; false means a hands-free call was already
     * started on the lock screen, so onCreate only finishes.
     */
    private Boolean mScreenLockFlg = false;
    CallhookPlusPreference preference;
    private boolean _bScreenLocked = false;

    /**
     * Static so the static dialog fragments and setTxtcolor can reach them; the text views are
     * only valid after a dialog's onCreateDialog has assigned them.
     */
    static String msg, msg1, msg2, msg3, subject, body;
    static Bitmap icon=null;
    static TextView textphonename, textphonenumber;
    
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preference = new CallhookPlusPreference(this,
                CallHookPlusManager.chppreference);
        preference.getValueAll();
        // CallFlg starts at 0 (blocked) and is persisted first, so every allow branch below must
        // set it to 1 explicitly.
        CallFlg = 0;
        preference.IntSetKeyValue(Key_CallFlg, CallFlg);

        // Hands-free mode dials at once when the keyguard is restricting input, skipping all
        // filtering and dialogs.
        if (Val_CallHandsFree) {
            _KeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            _bScreenLocked = _KeyguardManager.inKeyguardRestrictedInputMode();
            if (_bScreenLocked) {
                CallStart();
                mScreenLockFlg = false;
            } else {
                mScreenLockFlg = true;
            }
        } else {
            mScreenLockFlg = true;
        }
        // The photo from any earlier start is dropped so a dialog shows no picture unless icomake
        // decodes a new one.
        icon=null;
        if (mScreenLockFlg) {
            // ActNo 1 always blocks, apart from the first-lock repeat that StartCallLockToastShow
            // lets through.
            if (ActNo == 1) {
                StartCallLockToastShow();
            } else if (ActNo == 10) {
                // Filter 1 allows the call when RenrakusakiFlg is 0, filter 2 when it is not 0,
                // filter 3 when the number is enabled in the phone list, and any other value
                // blocks.
                int calllockfilter = Integer.valueOf(Val_CallLockFilter);
                if (calllockfilter == 1) {
                    if (RenrakusakiFlg == 0) {
                        CallFlg = 1;
                    } else {
                        CallFlg = 0;
                    }
                    preference.IntSetKeyValue(Key_CallFlg, CallFlg);
                } else if (calllockfilter == 2) {
                    if (RenrakusakiFlg == 0) {
                        CallFlg = 0;
                    } else {
                        CallFlg = 1;
                    }
                    preference.IntSetKeyValue(Key_CallFlg, CallFlg);
                } else if (calllockfilter == 3) {
                    calllockfilter3();
                } else {
                    CallFlg = 0;
                    preference.IntSetKeyValue(Key_CallFlg, CallFlg);
                }
                // With first-lock enabled, a repeat attempt to the number that was just blocked
                // goes through.
                if (Val_CallLockFirstLock && CallFlg == 0
                        && phoneNumber.equals(phoneNumberBefore)) {
                    CallFlg = 1;
                }
                preference.IntSetKeyValue(Key_CallFlg, CallFlg);
                if (CallFlg == 0) {
                    StartCallLockToastShow();
                } else {
                    CallStart();
                }
            } else if (ActNo == 13 || ActNo == 123 || ActNo == 134
                    || ActNo == 1234 || ActNo == 234 || ActNo == 23
                    || ActNo == 3 || ActNo == 34) {
                // For the multi-digit codes, 13, 123, 134 and 1234 consult the phone list, while
                // 234, 23, 3 and 34 allow the call outright; an allowed call then waits on the
                // proximity sensor instead of dialing immediately.
                if (ActNo == 13 || ActNo == 123 || ActNo == 134
                        || ActNo == 1234) {
                    calllockfilter3();
                } else {
                    CallFlg = 1;
                    preference.IntSetKeyValue(Key_CallFlg, CallFlg);
                }
                preference.IntSetKeyValue(Key_CallFlg, CallFlg);
                if (CallFlg == 0) {
                    StartCallLockToastShow();
                } else {
                    // Registration is skipped on devices without a proximity sensor;
                    // mSensorCallFlg then stays true, so the delayed runnable always proceeds to
                    // the call.
                    sensormanager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                    List<Sensor> sensors = sensormanager
                            .getSensorList(Sensor.TYPE_PROXIMITY);
                    if (sensors.size() > 0) {
                        sensormanager.registerListener(this, sensors.get(0),
                                SensorManager.SENSOR_DELAY_UI);
                    }
                    mSensorCallFlg = true;

                    msg1 = getText(R.string.kinsetusensersado).toString();
                    msg2 = "";
                    msg2 = getText(R.string.sibaraku).toString();

                    // Marks the pocket-lock path before starting the notification service; each
                    // path sets its own key (_pcl, _conv, _cl, _cc) to true before doing so.
                    if (Val_CallNcSetting) {
                        preference.BooleanSetKeyValue(Key_CallNcSetting_pcl,
                                true);
                        startService(new Intent(this, NotificationChangeService.class));
    
                    }
                    
                    // Shows a spinner, decodes the contact photo off the UI thread, then schedules
                    // the sensor check after the configured delay.
                    new BackgroundTask(this, msg1, msg2).execute();
                }
            } else {
                // Any other ActNo falls here: confirmation dialog if enabled, otherwise only ActNo
                // 4 dials directly and the rest finish without a call.
                if (Val_CallConfirm) {
                    CallConfirmDialogFragmentShow();
                } else {
                    if (ActNo == 4) {
                        CallStart();
                    } else {
                        dofinish();
                    }
                }
            }
        } else {
            dofinish();
        }
    }

    // Allows the call when the number is registered as enabled in the phone list
    public void calllockfilter3() {
        String[] projection0 = { "phonenm", };
        selection = "phonenm=? AND doflg=1";
        fil = new String[] { phoneNumber };
        Cursor c = getContentResolver().query(
                CallHookPlusManager.CallLockPhoneNoList.CONTENT_URI_PHONEMST,
                projection0, selection, fil, null);
        // A matching row sets CallFlg to 1; with no match CallFlg keeps its prior value, which is
        // 0 for both callers in onCreate because of the reset at its start.
        if (c.getCount() > 0) {
            CallFlg = 1;
        }
        c.close();
        preference.IntSetKeyValue(Key_CallFlg, CallFlg);
    }

    /**
     * Shared exit for every path. Resetting ActNo to 0 means a later start without a new ActNo
     * falls into the default branch of onCreate.
     */
    public void dofinish() {
        if (sensormanager != null) {
            sensormanager.unregisterListener(this);
        }
        ActNo = 0;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also unregisters here because the activity can be destroyed without passing through
        // dofinish, for example while the delayed runnable is still pending.
        if (sensormanager != null) {
            sensormanager.unregisterListener(this);
        }
    }
 
    /**
     * Fills the static icon from phonePhotodata; undecodable bytes give null from BitmapFactory,
     * and exceptions are swallowed, so icon may stay null and ImageView.setImageBitmap then shows
     * nothing.
     */
    public void icomake() {
        if (phonePhotodata != null) {
            try{
            icon = BitmapFactory.decodeByteArray(phonePhotodata, 0,
                    phonePhotodata.length);
            }catch(Exception ex2){
                
            }
        }
    }

    /**
     * Uses white text on API level 10 and below and dark grey text above it. Must run after
     * onCreateDialog has set textphonename and textphonenumber, or it throws NullPointerException.
     */
    public static void setTxtcolor() {
        if (Build.VERSION.SDK_INT <= 10) {
            textphonename.setTextColor(Color.parseColor("#ffffff"));
            textphonenumber.setTextColor(Color.parseColor("#ffffff"));
        } else {
            textphonename.setTextColor(Color.parseColor("#333333"));
            textphonenumber.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Example: a sensor with maximum range 5.0 reporting 5.0 sets the flag true; a reading of
        // 0.0 sets it false.
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            if (event.values[0] == event.sensor.getMaximumRange()) {
                mSensorCallFlg = true;
            } else {
                mSensorCallFlg = false;
            }
        }
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Dials the number and ends the activity. Before dialing it optionally starts the notification
     * service and vibration, then persists CallFlg as 1.
     */
    public void CallStart() {
        if (Val_CallOnVib && Val_CallNcSetting) {
            preference.BooleanSetKeyValue(Key_CallNcSetting_conv, true);
            startService(new Intent(this, NotificationChangeService.class));
        }
        if (Val_CallOnVib) {
            Ccont.mVib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (Val_VibType_Callonvib == 0) {
                Val_VibTypeS_Callonvib = preference
                        .IntGetKeyValue(Key_VibTypeS_Callonvib);
                // A stored single vibration type of 0 counts as unset: 2 is used and written back.
                if (Val_VibTypeS_Callonvib == 0) {
                    Val_VibTypeS_Callonvib = 2;
                    preference.IntSetKeyValue(Key_VibTypeS_Callonvib,
                            Val_VibTypeS_Callonvib);
                }
                Ccont.setVib(Val_VibType_Callonvib, Val_VibTypeS_Callonvib, 0,
                        0, 0, 0, 0, 0, 0, 0, 0);
            } else {
                // The pattern array has vib_max entries, but indexes 0 to 9 are passed to setVib,
                // so vib_max must be at least 10 or this throws ArrayIndexOutOfBoundsException.
                Val_VibTypeP_Callonvib = new int[vib_max];
                for (int si = 0; si < vib_max; si++) {
                    Val_VibTypeP_Callonvib[si] = preference
                            .IntGetKeyValue(Key_VibTypeP_Callonvib[si]);
                }
                Ccont.setVib(Val_VibType_Callonvib, Val_VibTypeP_Callonvib[0],
                        Val_VibTypeP_Callonvib[1], Val_VibTypeP_Callonvib[2],
                        Val_VibTypeP_Callonvib[3], Val_VibTypeP_Callonvib[4],
                        Val_VibTypeP_Callonvib[5], Val_VibTypeP_Callonvib[6],
                        Val_VibTypeP_Callonvib[7], Val_VibTypeP_Callonvib[8],
                        Val_VibTypeP_Callonvib[9]);
            }
        }
        // CallFlg is persisted as 1 before dialing; a failed dial puts it back to 0.
        CallFlg = 1;
        preference.IntSetKeyValue(Key_CallFlg, CallFlg);
        
        try {
            // The number is re-read from preferences here, so the dialed number is the stored
            // Key_PhoneNumber even if the static phoneNumber differed.
            phoneNumber = preference.StringGetKeyValue(Key_PhoneNumber);
            Intent intentrecall = new Intent(Intent.ACTION_CALL);
            intentrecall.setData(Uri.fromParts("tel", phoneNumber, null));
            startActivity(intentrecall);
            // If startActivity throws, phoneNumberBefore keeps its value and the next attempt sees
            // the old state. ActNo is reset by dofinish below.
            phoneNumberBefore="";
        } catch (Exception ex2) {
            ex2.printStackTrace();
            CallFlg = 0;
            preference.IntSetKeyValue(Key_CallFlg, CallFlg);
        }
        // With first-lock on, a completed call clears the remembered name and display number along
        // with phoneNumberBefore, so the next attempt is filtered afresh.
        if (Val_CallLockFirstLock) {
            phoneNameBefore="";
            phoneNumberDBBefore="";
        }
        dofinish();
    }
    
    /**
     * Blocks the attempt unless first-lock is on and this number was blocked just before, in which
     * case it dials instead.
     */
    public void StartCallLockToastShow() {
        if (phoneNumber.equals(phoneNumberBefore) && Val_CallLockFirstLock) {
            CallStart();
        } else {
            if (Val_CallNcSetting) {
                preference.BooleanSetKeyValue(Key_CallNcSetting_cl,
                        true);
                startService(new Intent(this, NotificationChangeService.class));
            }
            if(Val_CallLockVib){
                Ccont.mVib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                if(Val_VibType_Calllock==0){
                    Val_VibTypeS_Calllock=preference.IntGetKeyValue(Key_VibTypeS_Calllock);
                    Ccont.setVib(Val_VibType_Calllock, Val_VibTypeS_Calllock,0,0,0,0,0,0,0,0,0);
                }else{
                    Val_VibTypeP_Calllock=new int[vib_max];
                    for(int si=0;si<vib_max;si++){
                        Val_VibTypeP_Calllock[si]=preference.IntGetKeyValue(Key_VibTypeP_Calllock[si]);
                    }
                    Ccont.setVib(Val_VibType_Calllock,Val_VibTypeP_Calllock[0],Val_VibTypeP_Calllock[1],Val_VibTypeP_Calllock[2],
                            Val_VibTypeP_Calllock[3],Val_VibTypeP_Calllock[4],Val_VibTypeP_Calllock[5],Val_VibTypeP_Calllock[6],
                            Val_VibTypeP_Calllock[7],Val_VibTypeP_Calllock[8],Val_VibTypeP_Calllock[9]);
                }
            }
            // Remembering the blocked number is what makes the first-lock check in onCreate and at
            // the top of this method let the next identical attempt through.
            phoneNumberBefore = phoneNumber;
            msg = "";
            msg = getText(R.string.hassingatyusi).toString();
            LayoutInflater inflater 
            = LayoutInflater.from(this);
            View layout = inflater.inflate(R.layout.calllock_toast, null);
            ImageView image = (ImageView) layout.findViewById(R.id.image);
            // The toast icon follows the same filter values as onCreate: 1, 2 and 3 get their own
            // image, and anything else gets the generic one.
            int calllockfilter=Integer.valueOf(Val_CallLockFilter);
            switch(calllockfilter){
            case 1:
                Vimg.setImg(image, Vimg.img_cl_72f1_nc);
                break;
            case 2:
                Vimg.setImg(image, Vimg.img_cl_72f2_nc);
                break;
            case 3:
                Vimg.setImg(image, Vimg.img_cl_72f3_nc);
                break;
            default:
                Vimg.setImg(image, Vimg.img_cl_72b_nc);
                break;
            }
            TextView text = (TextView) layout.findViewById(R.id.text);
            text.setText("CallLock"+"\n"+msg);
            // makeText supplies the toast's text and duration; setView then replaces the default
            // view with the inflated layout holding the icon and text.
            Toast toast = Toast.makeText(this, text.getText(), Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();

            dofinish();
        }
    }

    public void StopCallDialogFragmentShow() {
        new StopCallDialogFragment().show(getSupportFragmentManager(), "dialog");
    }
    public void CallConfirmDialogFragmentShow() {
        if (Val_CallNcSetting) {
            preference.BooleanSetKeyValue(Key_CallNcSetting_cc,
                    true);
            startService(new Intent(this, NotificationChangeService.class));
        }
        new CallConfirmDialogFragment().show(getSupportFragmentManager(), "dialog");
    }
    /**
     * Dialog callbacks: confirming dials, while pressing the negative button or cancelling
     * persists CallFlg 0 and finishes.
     */
    public void doPositiveClick() {
        CallStart();
    }
    public void doNegativeClick() {
        CallFlg = 0;
        preference.IntSetKeyValue(Key_CallFlg, CallFlg);
        dofinish();
    }
    public void doOnCancel() {
        CallFlg = 0;
        preference.IntSetKeyValue(Key_CallFlg, CallFlg);
        dofinish();
    }
    /**
     * Hands over to the mail screen and ends this activity without calling.
     */
    public void EmailDialogFragmentShow() {
        startActivity(new Intent(this, MailDialog.class));
        dofinish();
    }
    /**
     * Stop dialog shown after the pocket-lock sensor wait. Its callbacks cast getActivity() to
     * ConectMainActivity, so it must only be shown from this activity.
     */
    public static class StopCallDialogFragment extends DialogFragment {
        @Override
        public void onCancel(DialogInterface dialog) {
            ConectMainActivity activity = (ConectMainActivity) getActivity();
            activity.doOnCancel();
        }
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            LayoutInflater inflater = getActivity()
                    .getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_dialog, null, 
                    false);
            // The photo is decoded only when phonePhotoidS is not "0"; otherwise icon stays null
            // from onCreate.
            if (!phonePhotoidS.equals("0")) {
                ConectMainActivity activity = (ConectMainActivity) getActivity();
                activity.icomake();
            }
            if (!Val_CallConfirmMail) {
            }
            textphonename = (TextView) layout.findViewById(R.id.textphonename);
            textphonename.setText(phoneName);
            // Font sizes are stored as strings and parsed here; a non-numeric value throws
            // NumberFormatException while the dialog is being built.
            textphonename
                    .setTextSize(Integer.parseInt(Val_PhonenameFontSize));
            textphonenumber = (TextView) layout.findViewById(R.id.textphonenumber);
            textphonenumber.setText(phoneNumberDB);
            textphonenumber
                    .setTextSize(Integer.parseInt(Val_PhonenoFontSize));
            ImageView image = (ImageView) layout.findViewById(R.id.image);
            image.setImageBitmap(icon);
            setTxtcolor();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            msg1 = "";
            msg1 = "PocketCallLock" + "\n"
                    + getText(R.string.hassingatyusi).toString();
            // Its only button uses the negative slot and leads to the same blocked result as
            // cancelling.
            return builder.setView(layout).setTitle(msg1)
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ConectMainActivity activity = (ConectMainActivity) getActivity();
                            activity.doNegativeClick();
                        }
                    }).create();
        }
    }
    /**
     * Confirmation dialog for an outgoing call; its positive button dials through doPositiveClick.
     */
    public static class CallConfirmDialogFragment extends DialogFragment {
        @Override
        public void onCancel(DialogInterface dialog) {
            ConectMainActivity activity = (ConectMainActivity) getActivity();
            activity.doOnCancel();
        }
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            LayoutInflater inflater = getActivity()
                    .getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_dialog, null, 
                    false);
            if (!phonePhotoidS.equals("0")) {
                ConectMainActivity activity = (ConectMainActivity) getActivity();
                activity.icomake();
            }
            Button btnmail = null;
            // With the mail option on, the mail layout replaces the one inflated above, and the
            // text and image lookups below read from it.
            if (Val_CallConfirmMail) {
                layout = inflater.inflate(R.layout.custom_dialog_mail, null,
                        false);
                btnmail = (Button) layout.findViewById(R.id.btnmail);
                btnmail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConectMainActivity activity = (ConectMainActivity) getActivity();
                        activity.EmailDialogFragmentShow();
                    }
                });
            }
            textphonename = (TextView) layout.findViewById(R.id.textphonename);
            textphonename.setText(phoneName);
            textphonename
                    .setTextSize(Integer.parseInt(Val_PhonenameFontSize));
            textphonenumber = (TextView) layout.findViewById(R.id.textphonenumber);
            textphonenumber.setText(phoneNumberDB);
            textphonenumber
                    .setTextSize(Integer.parseInt(Val_PhonenoFontSize));
            ImageView image = (ImageView) layout.findViewById(R.id.image);
            image.setImageBitmap(icon);
            setTxtcolor();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            msg1 = "";
            msg2 = "";
            msg3 = "";
            msg1 = getText(R.string.hassinsimasuka).toString();
            msg2 = getText(R.string.hassin).toString();
            msg3 = getText(R.string.app_msg_cancel).toString();
            // Positive dials, negative blocks and persists CallFlg 0; dismissing the dialog goes
            // through onCancel with the same blocked outcome.
            return builder.setView(layout).setTitle(msg1)
                    .setPositiveButton(msg2, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ConectMainActivity activity = (ConectMainActivity) getActivity();
                            activity.doPositiveClick();
                        }
                    }).setNegativeButton(msg3, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ConectMainActivity activity = (ConectMainActivity) getActivity();
                            activity.doNegativeClick();
                        }
                    }).create();
        }
    }
    /**
     * Inner, non-static class, so it uses the activity's progressdialog, handler and icomake
     * directly.
     */
    public class BackgroundTask extends AsyncTask<Void, Integer, Boolean> {
        private Context context = null;
        private String title, msg;
        public BackgroundTask(Context context, String title, String msg) {
            this.context = context;
            this.title = title;
            this.msg = msg;
        }
        protected void onPreExecute() {
            progressdialog = new ProgressDialog(context);
            progressdialog.setCancelable(false);
            progressdialog.setIndeterminate(true);
            progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressdialog.setTitle(title);
            progressdialog.setMessage(msg);
            progressdialog.show();
        }
        /**
         * Decoding writes the static icon on the worker thread; the dialogs read it only after
         * onPostExecute has scheduled the runnable.
         */
        protected Boolean doInBackground(Void... params) {
            if (!phonePhotoidS.equals("0")) {
                icomake();
            }
            return true;
        }
        protected void onPostExecute(Boolean result) {
            long timei;
            PocketCallLockSensorTime_Items = getResources().getStringArray(R.array.list_sensortime_entries);
            PocketCallLockSensorTime_Items_Val = getResources().getStringArray(R.array.list_sensortime_entryvalues);
            int items=PocketCallLockSensorTime_Items.length;
            String val=String.valueOf(Val_PocketCallLockSensorTime);
            // Delay in milliseconds, 2000 by default. The stored setting is matched against the
            // entry-values array, and the entry at the same index is parsed as a number and
            // multiplied by vib_kake; for example, a matching entry "3" gives 3 × vib_kake.
            timei=2000;
            for(int i=0;i<items;i++){
                if(PocketCallLockSensorTime_Items_Val[i].equals(val)){
                    timei=(long)(Double.valueOf(PocketCallLockSensorTime_Items[i])*vib_kake);
                    break;
                }
            }
            // The runnable holds the activity, so it still runs after a delay even if the activity
            // is finishing; the isFinishing check below covers only the stop branch.
            handler.postDelayed(showMessageTask, timei);
        }
        private final Runnable showMessageTask = new Runnable() {
            @Override
            public void run() {
                progressdialog.dismiss();
                Intent intent = getIntent();
                // Proceeds to confirm or dial when there is no intent, when the action is not
                // "show", or when nothing is near the sensor; only a "show" start with the sensor
                // covered is stopped.
                if ((intent == null)
                        || (!("show".equals(intent.getAction())) || mSensorCallFlg) ) {
                    mSensorCallFlg = true;
                    if (Val_CallConfirm) {
                        CallConfirmDialogFragmentShow();
                    } else {
                        CallStart();
                    }
                } else {
                    if (!isFinishing()) {
                        if (Val_CallNcSetting) {
                            preference.BooleanSetKeyValue(
                                    Key_CallNcSetting_pcl,
                                    Val_CallNcSetting_pcl);
                        }
                        // Stop branch: optionally writes the pocket-lock notification setting and
                        // vibrates with the single or pattern type before showing the stop dialog.
                        if (Val_PocketCallLockVib) {
                            if (Val_PocketCallLockVib) {
                                Ccont.mVib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                if (Val_VibType_Pocketcalllock == 0) {
                                    Val_VibTypeS_Pocketcalllock = preference
                                            .IntGetKeyValue(Key_VibTypeS_Pocketcalllock);
                                    Ccont.setVib(Val_VibType_Pocketcalllock,
                                            Val_VibTypeS_Pocketcalllock, 0, 0,
                                            0, 0, 0, 0, 0, 0, 0);
                                } else {
                                    Val_VibTypeP_Pocketcalllock = new int[vib_max];
                                    for (int si = 0; si < vib_max; si++) {
                                        Val_VibTypeP_Pocketcalllock[si] = preference
                                                .IntGetKeyValue(Key_VibTypeP_Pocketcalllock[si]);
                                    }
                                    Ccont.setVib(Val_VibType_Pocketcalllock,
                                            Val_VibTypeP_Pocketcalllock[0],
                                            Val_VibTypeP_Pocketcalllock[1],
                                            Val_VibTypeP_Pocketcalllock[2],
                                            Val_VibTypeP_Pocketcalllock[3],
                                            Val_VibTypeP_Pocketcalllock[4],
                                            Val_VibTypeP_Pocketcalllock[5],
                                            Val_VibTypeP_Pocketcalllock[6],
                                            Val_VibTypeP_Pocketcalllock[7],
                                            Val_VibTypeP_Pocketcalllock[8],
                                            Val_VibTypeP_Pocketcalllock[9]);
                                }
                            }
                        }
                        // The stop dialog's OK and cancel both persist CallFlg 0 and finish the
                        // activity.
                        StopCallDialogFragmentShow();
                    }
                }
            }
        };
    }
}
