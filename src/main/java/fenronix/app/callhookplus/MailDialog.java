/*
 * Mail-sending activity with no layout of its own. On first creation it builds a message body,
 * then either launches a mail app at once or first shows a picker of addresses. State travels
 * through static fields here and in Dflg: onCreate fills subject and body, the nested fragment
 * reads them and writes the chosen address to Dflg.emailad, and createSendMailIntent turns that
 * address into a mailto intent. The picker's OK button and its cancel both end by finishing the
 * activity.
 */
package fenronix.app.callhookplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import java.util.ArrayList;

import fenronix.app.callhookplus.data.Dflg;

public class MailDialog extends FragmentActivity {
	static String subject, body,body_callhook;
    static String 	kaigyo = "\n";
    static int kaigyokai = 6;
    static ArrayList<String> emailitems = null;

    private static SharedPreferences mSP;

    static Button btnmail;

    static ContentResolver resolver = null;
    static ContentProviderClient client;
    static Cursor phonesdb;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the picker, which keeps the mail built before.
        if (savedInstanceState != null) return;

        subject = "";
        body = "";

        // The body is filled only when ActNo is not 6 and both mail flags are set. The & on
        // booleans evaluates both sides. Otherwise the body stays empty.
        if (Dflg.ActNo != 6) {

            if(Dflg.Val_CallConfirmMail & Dflg.Val_CallConfirmMailCm) {

                body_callhook = getText(R.string.mailcm_naiyou).toString();
                // With kaigyokai = 6 the body starts with 1 + 6 = 7 newlines, which leaves blank
                // space above the appended text.
                body = kaigyo;
                for (int i = 0; i < kaigyokai; i++) {
                    body += kaigyo;
                }

                body = body +
                        body_callhook;
            }
        }




        // ActNo is reset after the check above, so its value affects only this launch.
        Dflg.ActNo = 0;

        if (Dflg.maildbi < 2) { //メールアドレス1件だと確認出ないで送信するよ
            startActivity(createSendMailIntent(Dflg.emailad, subject, body));
            this.finish();
        }
        else {
            EmailDialogFragmentShow();
        }

    }

    public void doPositiveClick() {
        this.finish();
    }

    public void doNegativeClick() {
        this.finish();
    }

    public void doOnCancel() {
        this.finish();
    }

    public void EmailDialogFragmentShow() {
        new EmailDialogFragment().show(getSupportFragmentManager(), "dialog");
    }

    //********************************* Email関連

    public static class EmailDialogFragment extends DialogFragment {
        @Override
        public void onCancel(DialogInterface dialog) {
            MailDialog activity = (MailDialog)getActivity();
            activity.doOnCancel();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The picker expects at least one address, since items[0] is read. Dflg.emailad is
            // preset to the first entry, so pressing OK without a tap sends to the preselected
            // item.
            final String[] items = Dflg.arrayemailitems;
            Dflg.emailad = items[0];

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            return builder
                    .setTitle(getText(R.string.mailad).toString())
                    .setSingleChoiceItems(items, 0,
                            new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int item) {
                                    Dflg.emailad = items[item];
                                }
                            })
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The intent uses the subject and body built in onCreate. The host is
                            // then finished through doOnCancel.
                            startActivity(MailDialog.createSendMailIntent(Dflg.emailad, MailDialog.subject, MailDialog.body));
                            MailDialog activity = (MailDialog)getActivity();
                            activity.doOnCancel();
                        }
                    })
                    .create();
        }
    }








    public static Intent createSendMailIntent(String mailto, String subject, String body) {
        return createSendMailIntent(new String[]{ mailto }, new String[0], new String[0], subject, body);
    }

    public static Intent createSendMailIntent(String[] mailto, String subject, String body) {
        return createSendMailIntent(mailto, new String[0], new String[0], subject, body);
    }

    /**
     * Both shorter overloads delegate here. The mailto URI is built from Dflg.emailad, so callers
     * set that field first. Subject and body go in as standard extras, and ACTION_SENDTO is
     * answered by apps that handle the mailto scheme.
     */
    public static Intent createSendMailIntent(String[] mailto, String[] cc, String[] bcc, String subject, String body) {
        Uri uri = Uri.parse("mailto:" + Dflg.emailad);

        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, body);

        return intent;
    }

}
