/*
 * Turns the saved settings into one action code in Dflg.ActNo, looks up the caller in the contacts
 * when that code needs it, then opens ConectMainActivity through a one-shot PendingIntent.
 * onStartCommand does all its work in a single pass and stops the service at the end. Caller
 * details (contact id, name, stored number, photo id and bytes, e-mail count and addresses) are
 * passed only through Dflg static fields. The *Before fields cache the last looked-up number so
 * that a repeated call skips the contacts query. photodatamake loads photo bytes for
 * Dflg.phonePhotoidS and is called only after a nonzero photo id has been set.
 */
package fenronix.app.callhookplus;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.ContactsContract;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import fenronix.app.callhookplus.cont.Ccont;
import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.CallhookPlusPreference;
import fenronix.app.callhookplus.data.Dflg;

public class CallContactLinkService extends Service {
    SimpleDateFormat sdf;
    Calendar calendar;
    String strSysDate;
    String strSysDateYm;
    String strDelSysDate;
    String dbpnm0;
    private Boolean mCallMessageMailFlg;

    int DelAddDate = 7;

    int pnochtime = 40;
    CallhookPlusPreference preference;

    public class ServiceBinder extends Binder {
        CallContactLinkService getService() {
            return CallContactLinkService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding is refused by returning null.
        return null;
    }

    @Override
    public void onCreate(){
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Settings are reloaded on every start so the action code reflects the current
        // preferences.
        preference = new CallhookPlusPreference(CallContactLinkService.this, CallHookPlusManager.chppreference);
        preference.getValueAll();

        // Outside the lock branch, each digit names one enabled option in ascending order: 2
        // confirm, 3 pocket lock, 4 on-call vibration. For example, confirm plus vibration gives
        // 24.
        Dflg.ActNo = 0;
        // Lock alone gives 1, or 10 when the number filter is not "0". With Val_Payapp and a
        // filter, combinations put 1 first (confirm and pocket lock give 123). Vibration as the
        // only extra gives 4, and no extras leave 10.
        if(Dflg.Val_CallLock) {
            Dflg.ActNo = 1;
            if (!Dflg.Val_CallLockFilter.equals("0")) { //数字フィルタ
                Dflg.ActNo = 10;
            }
            if(Dflg.Val_Payapp && !Dflg.Val_CallLockFilter.equals("0")) {
                if (Dflg.Val_CallConfirm) {
                    if (Dflg.Val_PocketCallLock) {
                        if (Dflg.Val_CallOnVib) {
                            Dflg.ActNo = 1234;
                        } else {
                            Dflg.ActNo = 123;
                        }
                    } else if (Dflg.Val_CallOnVib) {
                        Dflg.ActNo = 124;
                    } else {
                        Dflg.ActNo = 12;
                    }
                } else if (Dflg.Val_PocketCallLock) {
                    if (Dflg.Val_CallOnVib) {
                        Dflg.ActNo = 134;
                    } else {
                        Dflg.ActNo = 13;
                    }
                } else if (Dflg.Val_CallOnVib) {
                    Dflg.ActNo = 4;
                }
            }
        } else if (Dflg.Val_CallConfirm) {
            if (Dflg.Val_PocketCallLock) {
                if (Dflg.Val_CallOnVib) {
                    Dflg.ActNo = 234;
                } else {
                    Dflg.ActNo = 23;
                }
            } else if (Dflg.Val_CallOnVib) {
                Dflg.ActNo = 24;
            } else {
                Dflg.ActNo = 2;
            }
        } else if (Dflg.Val_PocketCallLock) {
            if (Dflg.Val_CallOnVib) {
                Dflg.ActNo = 34;
            } else {
                Dflg.ActNo = 3;
            }
        } else if (Dflg.Val_CallOnVib) {
            Dflg.ActNo = 4;
        }

        // Code 4, vibration only, skips every caller-detail step.
        if(Dflg.ActNo != 4) {
            // No contact has id 0, so a number with no contact gets no contact's mail.
            Dflg.phoneCid = "0";
            Dflg.phoneName = getText(R.string.denwacyounasi).toString();
            Dflg.phonePhotoid = 0;
            Dflg.phonePhotoidS = "0";
            Dflg.phonePhotodata = null;

            Dflg.RenrakusakiFlg = 0;

            // The same number as the last lookup reuses the cached details. The photo bytes are
            // reloaded when the cached photo id is nonzero.
            if (Dflg.phoneNumber.equals(Dflg.phoneNumberBefore)) {
                Dflg.phoneNumberDB = Dflg.phoneNumberDBBefore;
                Dflg.phoneName = Dflg.phoneNameBefore;
                // The cached number is a contact's unless its name is the no-contact placeholder.
                Dflg.RenrakusakiFlg = Dflg.phoneName.equals(getText(R.string.denwacyounasi).toString()) ? 0 : 1;
                Dflg.phonePhotoid = Dflg.phonePhotoidBefore;
                Dflg.phonePhotoidS = Dflg.phonePhotoidSBefore;
                Dflg.phonePhotodata = Dflg.phonePhotodataBefore;
                if(Dflg.phonePhotoid != 0){
                    photodatamake();
                }
            } else {
                // With first-lock on, the cache key is not moved to this number.
                if(!Dflg.Val_CallLockFirstLock) {
                    Dflg.phoneNumberBefore = Dflg.phoneNumber;
                }
                // The *Before copies are reset to the placeholder values, so a number without a
                // matching contact is cached as a no-contact caller.
                Dflg.phoneNumberDB = Dflg.phoneNumber;
                Dflg.phoneNumberDBBefore = Dflg.phoneNumberDB;
                Dflg.phoneNameBefore = Dflg.phoneName;
                Dflg.phonePhotoidBefore = Dflg.phonePhotoid;
                Dflg.phonePhotoidSBefore = Dflg.phonePhotoidS;
                Dflg.phonePhotodataBefore = Dflg.phonePhotodata;
                // Only codes that show caller details or filter by contact query the contacts:
                // confirm, pocket lock, 10 (lock with a filter), or 5 from the missed-call path.
                if (Dflg.ActNo == 10 || Dflg.ActNo == 2 ||Dflg.ActNo == 3 || Dflg.ActNo == 13 || Dflg.ActNo == 123 || Dflg.ActNo == 134|| Dflg.ActNo == 34|| Dflg.ActNo == 124 || Dflg.ActNo == 24 || Dflg.ActNo == 23 || Dflg.ActNo == 234 || Dflg.ActNo == 5){
                    // For the confirm codes without pocket lock (2, 24, 124, 234), turning off
                    // name-and-image display skips the lookup and clears all details, including a
                    // mail count of 0.
                    if (!Dflg.Val_CallConfirmNmImg && (Dflg.ActNo == 2 || Dflg.ActNo == 24 || Dflg.ActNo == 124 || Dflg.ActNo == 234)) {
                        Dflg.phoneCid = "";
                        Dflg.phoneName = getText(R.string.denwacyounasi).toString();
                        Dflg.phonePhotoid = 0;
                        Dflg.phonePhotoidS = "0";
                        Dflg.phonePhotodata = null;
                        Dflg.maildbi = 0;
                        Dflg.emailad = "";
                    } else {
                        final String[] projection = new String[]{
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                ContactsContract.CommonDataKinds.Phone.NUMBER,
                                ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                        };
                        final String selection = null;
                        // All phone rows are queried without a selection, most recently contacted
                        // first, so the first matching row wins.
                        final String sortOrder = ContactsContract.CommonDataKinds.Phone.LAST_TIME_CONTACTED + " desc";
                        Cursor phonesdb = null;

                        Ccont.resolver = getContentResolver();
                        Ccont.client = Ccont.resolver.acquireContentProviderClient(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                        try {
                            phonesdb = Ccont.client.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, null, sortOrder);
                        } catch (RemoteException ignored) {
                        }

                        while (phonesdb.moveToNext()) {
                            dbpnm0 = phonesdb.getString(2);
                            String dbpnm;
                            // 電話番号を数字のみに
                            dbpnm = (dbpnm0.replaceAll("[^0-9]", ""));
                            if (!dbpnm.equals(Dflg.phoneNumber)) {
                                continue;
                            }
                            Dflg.RenrakusakiFlg = 1;
                            Dflg.phoneCid = String.valueOf(phonesdb.getLong(0));
                            Dflg.phoneNumberDB = phonesdb.getString(2);
                            Dflg.phoneNumberDBBefore = Dflg.phoneNumberDB;
                            Dflg.phoneName = phonesdb.getString(1);
                            Dflg.phoneNameBefore = Dflg.phoneName;
                            // A row without a usable photo id gets 0, which skips photodatamake.
                            try {
                                Dflg.phonePhotoid = phonesdb.getInt(3);
                            }catch (Exception e){
                                Dflg.phonePhotoid = 0;
                            }
                            Dflg.phonePhotoidBefore = Dflg.phonePhotoid;
                            Dflg.phonePhotoidS = String.valueOf(Dflg.phonePhotoid);
                            Dflg.phonePhotoidSBefore = Dflg.phonePhotoidS;
                            if(Dflg.phonePhotoid != 0){
                                photodatamake();
                            }
                            // Only the first matching row is used.
                            break;
                        }
                        phonesdb.close();
                        Ccont.client.release();
                        // A fresh client is acquired from the same contacts authority and reused
                        // for the e-mail query.
                        Ccont.resolver = getContentResolver();
                        Ccont.client = Ccont.resolver.acquireContentProviderClient(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                        Ccont.mailsdb = null;
                        try {
                            Ccont.mailsdb = Ccont.client.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + Dflg.phoneCid, null, null);
                        } catch (RemoteException ignored) {
                        }
                        // The row count selects one of three cases. arrayemailitems is rebuilt
                        // only in the case of several addresses.
                        Dflg.maildbi = Ccont.mailsdb.getCount();
                        if (Dflg.maildbi == 0) {//メールデータなし
                            Dflg.emailad = "";
                        } else if (Dflg.maildbi == 1) {//メールデータが1つの場合
                            Ccont.mailsdb.moveToFirst();
                            Dflg.emailad = Ccont.mailsdb.getString(Ccont.mailsdb.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                        } else { //複数ある場合
                            Ccont.emailitems = new ArrayList<>();
                            // The cursor starts before the first row, so moveToNext visits every
                            // address. emailad ends up holding the last one, and arrayemailitems
                            // holds all of them in order.
                            while (Ccont.mailsdb.moveToNext()) {
                                Dflg.emailad = Ccont.mailsdb.getString(Ccont.mailsdb.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                                Ccont.emailitems.add(Dflg.emailad);
                            }
                            Dflg.arrayemailitems = Ccont.emailitems.toArray(new String[0]);
                        }
                        Ccont.mailsdb.close();

                        if (Ccont.client != null) {
                            Ccont.client.release();
                        }
                    }
                }
            }
        }


        Intent ActivityIntent = new Intent(this, ConectMainActivity.class);
        ActivityIntent.setAction("show");
        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent. The
        // intent is sent at once and then cancelled, so it is used only once.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, ActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            pIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
        pIntent.cancel();

        // The service stops itself at the end of every start.
        stopSelf();
        return START_STICKY_COMPATIBILITY;
    }


    @Override
    public void onDestroy(){
        super.onDestroy();
        this.stopSelf();
    }


    /**
     * Reads the PHOTO blob of the data row whose id is in phonePhotoidS. When no row is found or
     * the query fails, phonePhotodata stays null, and the *Before copy is updated only when bytes
     * are found. Both clients are released after use.
     */
    private void photodatamake() {
        Uri uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, Long.parseLong(Dflg.phonePhotoidS));
        String[] columnsAF = new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO};
        String sortOrder = ContactsContract.CommonDataKinds.Phone.LAST_TIME_CONTACTED + " desc";
        Cursor c;

        Ccont.resolver2 = getContentResolver();
        Ccont.client2 = Ccont.resolver2.acquireContentProviderClient(uri);
        Dflg.phonePhotodata = null;
        try {
            c= Ccont.client2.query(uri, columnsAF, null, null, sortOrder);
            if (c.moveToFirst()) {
                Dflg.phonePhotodata = c.getBlob(0);
                Dflg.phonePhotodataBefore = Dflg.phonePhotodata;
            }
            c.close();
        } catch (Exception ignored) {

        }
        if (Ccont.client2 != null) {
            Ccont.client2.release();
        }
    }

}
