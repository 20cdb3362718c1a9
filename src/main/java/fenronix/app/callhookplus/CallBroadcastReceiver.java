/*
 * Reacts to phone-state and outgoing-call broadcasts. It first loads every saved setting into the
 * static fields of Dflg, then records the number and start time of calls for missed-call
 * detection. The stored CallFlg value chooses the branch. When it is 0, an outgoing call with the
 * lock, confirm, pocket-lock or on-call vibration option set is cancelled and handed to
 * CallContactLinkService, and an IDLE state may vibrate, start the missed-call service or switch
 * the call lock back on. Dflg.ActNo carries an action code between this receiver and the services,
 * and every IDLE state ends by resetting CallFlg to 0 and saving it.
 */
package fenronix.app.callhookplus;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import fenronix.app.callhookplus.cont.Ccont;
import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.CallhookPlusPreference;
import fenronix.app.callhookplus.data.Dflg;

public class CallBroadcastReceiver extends BroadcastReceiver {

    /**
     * Although static, it is set to null near the start of every onReceive, so it only ever holds
     * the state read from the current broadcast.
     */
    private static String lastKnowPhoneState = null;

    String msg;
    CallhookPlusPreference preference;
    private Vibrator mVib;

    @Override
    @SuppressLint("SimpleDateFormat")
    public void onReceive(Context context, Intent intent) {
        // A new preference object is built per broadcast, and getValueAll must run before any Dflg
        // setting below is read.
        preference = new CallhookPlusPreference(context, CallHookPlusManager.chppreference);
        preference.getValueAll();

        // This is null when the broadcast carries no such extra.
        Dflg.phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);//着信発信番号取得

        if(Dflg.Val_MisCall) {
            // Only a non-null number overwrites the saved missed-call number, so a later broadcast
            // without the extra keeps the number already stored.
            if(Dflg.phoneNumber != null) {
                preference.StringSetKeyValue(Dflg.Key_MisCallPoneno, Dflg.phoneNumber);
            }
        }

        String new_phone_state = null;
        String defString = null;
        lastKnowPhoneState = null;

        // Only PHONE_STATE broadcasts set a state. For any other action, such as a new outgoing
        // call, lastKnowPhoneState stays null.
        if (intent != null && intent.getAction().equals("android.intent.action.PHONE_STATE")) {
            if (intent.hasExtra(TelephonyManager.EXTRA_STATE)) {
                defString = TelephonyManager.EXTRA_STATE_RINGING;
                new_phone_state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            }

            if (new_phone_state != null
                    && new_phone_state.equals(defString)) {
                if (lastKnowPhoneState != null
                        && lastKnowPhoneState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {

                }
            }
            lastKnowPhoneState = new_phone_state;
        }
        // Appending a null String writes the text "null", so phoneState is never null and matches
        // none of the IDLE or OFFHOOK checks when no state was read.
        StringBuilder PhoneState = new StringBuilder();
        PhoneState.append(lastKnowPhoneState);
        String phoneState = PhoneState.toString();

        if (Dflg.Val_CallHook){
            // A nonzero action code left by an earlier broadcast or service run cancels this
            // broadcast's call and is then cleared, so it acts only once.
            if (Dflg.ActNo > 0) {
                setResultData(null);
                Dflg.ActNo = 0;
            }

            // CallFlg is read back from preferences rather than taken from the loaded fields. A
            // nonzero value takes the else branch, where only end-of-call vibration can happen.
            Dflg.CallFlg = preference.IntGetKeyValue(Dflg.Key_CallFlg);

            if (Dflg.CallFlg == 0) {
                if ((Dflg.Val_CallLock || Dflg.Val_CallConfirm || Dflg.Val_PocketCallLock || Dflg.Val_CallOnVib)
                        && intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) //発信で所法がある場合
                {
                    // The dialed number is saved before the call is cancelled and the service
                    // started.
                    preference.StringSetKeyValue(Dflg.Key_PhoneNumber, Dflg.phoneNumber);
                    // A null result data on the ordered outgoing-call broadcast stops the call
                    // from being placed.
                    setResultData(null);
                    context.startService(new Intent(context, CallContactLinkService.class));
                }

                // The pickup time is stored as text in the pattern yyyy/MM/dd HH:mm:ss. The IDLE
                // branch parses Val_MisCallStart with the same pattern, so the two patterns must
                // stay identical.
                if (phoneState.equals("OFFHOOK") && Dflg.Val_MisCall) {
                    Dflg.sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    Dflg.calendar = Calendar.getInstance();
                    Dflg.strSysDate = Dflg.sdf.format(Dflg.calendar.getTime());
                    preference.StringSetKeyValue(Dflg.Key_MisCallStart, Dflg.strSysDate);
                }

                if (phoneState.equals("IDLE") ) //通話が終了した場合
                { //終了/着信(通話せず))
                    // End-of-call vibration in this branch runs only when the confirm option is
                    // off.
                    if (Dflg.Val_CallOffVib && !Dflg.Val_CallConfirm) {
                        if (Dflg.Val_CallNcSetting) {
                            // The flag is written before NotificationChangeService is started.
                            preference.BooleanSetKeyValue(Dflg.Key_CallNcSetting_cofv, true);
                            context.startService(new Intent(context, NotificationChangeService.class));
                        }

                        // The vibrator is assigned before Ccont.setVib is called.
                        Ccont.mVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        // Type 0 uses one stored value. A stored 0 is replaced by 2 and saved, so
                        // the first use writes a default, and setVib then gets (0, 2, 0, …).
                        if (Dflg.Val_VibType_Calloffvib == 0) {
                            Dflg.Val_VibTypeS_Calloffvib = preference.IntGetKeyValue(Dflg.Key_VibTypeS_Calloffvib);
                            if (Dflg.Val_VibTypeS_Calloffvib == 0) {
                                Dflg.Val_VibTypeS_Calloffvib = 2;
                                preference.IntSetKeyValue(Dflg.Key_VibTypeS_Calloffvib, Dflg.Val_VibTypeS_Calloffvib);
                            }
                            Ccont.setVib(Dflg.Val_VibType_Calloffvib, Dflg.Val_VibTypeS_Calloffvib, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                        }
                        else {
                            // Any other type reads vib_max stored entries into a fresh array. The
                            // call below reads indexes 0 to 9, so vib_max must be at least 10.
                            Dflg.Val_VibTypeP_Calloffvib = new int[Dflg.vib_max];
                            for (int i = 0; i < Dflg.vib_max; i++) {
                                Dflg.Val_VibTypeP_Calloffvib[i] = preference.IntGetKeyValue(Dflg.Key_VibTypeP_Calloffvib[i]);
                            }

                            Ccont.setVib(Dflg.Val_VibType_Calloffvib
                                    , Dflg.Val_VibTypeP_Calloffvib[0]
                                    , Dflg.Val_VibTypeP_Calloffvib[1]
                                    , Dflg.Val_VibTypeP_Calloffvib[2]
                                    , Dflg.Val_VibTypeP_Calloffvib[3]
                                    , Dflg.Val_VibTypeP_Calloffvib[4]
                                    , Dflg.Val_VibTypeP_Calloffvib[5]
                                    , Dflg.Val_VibTypeP_Calloffvib[6]
                                    , Dflg.Val_VibTypeP_Calloffvib[7]
                                    , Dflg.Val_VibTypeP_Calloffvib[8]
                                    , Dflg.Val_VibTypeP_Calloffvib[9]
                            );
                            }
                    }

                    // The text "null" marks that no start time is stored.
                    if (Dflg.Val_MisCall && !Dflg.Val_MisCallStart.equals("null")) {

                        Dflg.sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        Dflg.calendar = Calendar.getInstance();

                        // On a ParseException, Val_MisCallStartDate keeps whatever date it held
                        // before.
                        try {
                            Dflg.Val_MisCallStartDate = Dflg.sdf.parse(Dflg.Val_MisCallStart);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Dflg.Val_MisCallEnd = Dflg.sdf.format(Dflg.Val_MisCallStartDate.getTime());

                        long SEC = 1000;
                        // Whole seconds between now and the start, truncated by integer division.
                        // Example: start at 12:00:00 and now 12:00:07.800 gives 7800 / 1000 = 7.
                        long ldate = (Dflg.calendar.getTime().getTime() - Dflg.Val_MisCallStartDate.getTime()) / SEC;


                        // An end limit of 0 is replaced by 10 and saved.
                        if(Dflg.Val_MisCallEndSec == 0){
                            Dflg.Val_MisCallEndSec = 10;
                            preference.IntSetKeyValue(Dflg.Key_MisCallEndSec,Dflg.Val_MisCallEndSec);
                        }

                        // The window is inclusive at both ends. With a start limit of 3 and an end
                        // limit of 10, a 7-second call counts as missed and an 11-second call does
                        // not.
                        if (ldate >= Dflg.Val_MisCallStartSec && ldate <= Dflg.Val_MisCallEndSec) {

                            if (Dflg.Val_CallNcSetting) {
                                preference.BooleanSetKeyValue(Dflg.Key_CallNcSetting_mc, true);
                                context.startService(new Intent(context, NotificationChangeService.class));
                            }

                            preference.LongSetKeyValue(Dflg.Key_MisCallStartEndSec, ldate);

                            // The number saved earlier is reloaded because Dflg.phoneNumber was
                            // overwritten by this broadcast's extra, which may be null.
                            Dflg.phoneNumber = preference.StringGetKeyValue(Dflg.Key_MisCallPoneno);
                            // ActNo 5 makes CallContactLinkServiceMisCall open the missed-call
                            // dialog; the service resets it.
                            Dflg.ActNo = 5;
                            // The service is started after ActNo is set, so it sees code 5.
                            context.startService(new Intent(context, CallContactLinkServiceMisCall.class));
                        }

                        // After the check, the in-memory start value holds the duration in seconds
                        // instead of a date, and the saved number is cleared.
                        Dflg.Val_MisCallStart = String.valueOf(ldate);
                        preference.StringSetKeyValue(Dflg.Key_MisCallPoneno, null);
                    }
                    // Auto-on saves both the hook and lock settings as on, shows a toast and calls
                    // startWidgetType.
                    if(Dflg.Val_AutoOnMode && Dflg.Val_CallLockAutoLock) {
                        preference.BooleanSetKeyValue(Dflg.Key_CallHook, true);
                        preference.BooleanSetKeyValue(Dflg.Key_CallLock, true);
                        Toast.makeText(context, "CallLock\n　ON", Toast.LENGTH_SHORT).show();
                        preference.startWidgetType();
                    }
                }
            }
            else{
                // In this branch, end-of-call vibration is not gated on the confirm option. It
                // uses the same single-value default and array rules as above.
                if(phoneState.equals("IDLE") && Dflg.Val_CallOffVib){
                    if (Dflg.Val_CallNcSetting) {
                        preference.BooleanSetKeyValue(Dflg.Key_CallNcSetting_cofv, true);
                        context.startService(new Intent(context, NotificationChangeService.class));
                    }
                    Ccont.mVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Dflg.Val_VibType_Calloffvib == 0) {
                        Dflg.Val_VibTypeS_Calloffvib = preference.IntGetKeyValue(Dflg.Key_VibTypeS_Calloffvib);
                        if (Dflg.Val_VibTypeS_Calloffvib == 0) {
                            Dflg.Val_VibTypeS_Calloffvib = 2;
                            preference.IntSetKeyValue(Dflg.Key_VibTypeS_Calloffvib, Dflg.Val_VibTypeS_Calloffvib);
                        }
                        Ccont.setVib(Dflg.Val_VibType_Calloffvib, Dflg.Val_VibTypeS_Calloffvib, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                    }
                    else {
                        Dflg.Val_VibTypeP_Calloffvib = new int[Dflg.vib_max];
                        for (int i = 0; i < Dflg.vib_max; i++) {
                            Dflg.Val_VibTypeP_Calloffvib[i] = preference.IntGetKeyValue(Dflg.Key_VibTypeP_Calloffvib[i]);
                        }

                        Ccont.setVib(Dflg.Val_VibType_Calloffvib
                                , Dflg.Val_VibTypeP_Calloffvib[0]
                                , Dflg.Val_VibTypeP_Calloffvib[1]
                                , Dflg.Val_VibTypeP_Calloffvib[2]
                                , Dflg.Val_VibTypeP_Calloffvib[3]
                                , Dflg.Val_VibTypeP_Calloffvib[4]
                                , Dflg.Val_VibTypeP_Calloffvib[5]
                                , Dflg.Val_VibTypeP_Calloffvib[6]
                                , Dflg.Val_VibTypeP_Calloffvib[7]
                                , Dflg.Val_VibTypeP_Calloffvib[8]
                                , Dflg.Val_VibTypeP_Calloffvib[9]
                        );
                    }
                }
            }
        }
        else {
            // With the hook off, an IDLE state under auto-on switches the hook and the lock back
            // on.
            if (phoneState.equals("IDLE") && Dflg.Val_AutoOnMode && Dflg.Val_CallLockAutoLock) {
                preference.BooleanSetKeyValue(Dflg.Key_CallHook, true);
                preference.BooleanSetKeyValue(Dflg.Key_CallLock, true);
                Toast.makeText(context, "CallLock\n　ON", Toast.LENGTH_SHORT).show();
                preference.startWidgetType();
            }
        }
        // This reset happens whatever the hook setting is, so the next call starts in the CallFlg
        // 0 branch.
        if (phoneState.equals("IDLE")) {
            Dflg.CallFlg = 0;
            preference.IntSetKeyValue(Dflg.Key_CallFlg, Dflg.CallFlg);
        }
        // The contact-found flag is cleared at the end of every broadcast.
        Dflg.RenrakusakiFlg = 0;
    }
}
