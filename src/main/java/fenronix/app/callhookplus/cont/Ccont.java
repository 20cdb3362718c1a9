/*
 * Keeps process-wide static references to the main-screen views, the settings-page rows, the
 * vibrator, cursors, content resolver and client slots and item lists, and provides static helpers
 * that read flags from Dflg and render them onto those views. The main-screen setters write
 * text-visibility flags into Dflg and pass each feature's on/off state with the master call-hook
 * flag to Vimg. When call lock is on, most dependent features are shown only if Dflg.Val_Payapp is
 * true and Dflg.Val_CallLockFilter is not "0". setPrefAll redraws one settings page at a time,
 * choosing for each row whether it is enabled and greying out disabled rows. setVib scales slider
 * values by two Dflg factors before vibrating. No view field is assigned in this class, so callers
 * must bind the views before calling any helper that touches them.
 */
package fenronix.app.callhookplus.cont;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Vibrator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import fenronix.app.callhookplus.R;
import fenronix.app.callhookplus.data.CallhookPlusPreference;
import fenronix.app.callhookplus.data.Dflg;
import fenronix.app.callhookplus.view.Vimg;

/**
 * Every member is static, so all callers in the process share one set of view references and one
 * vibrator. The class holds no instance state.
 */
public class Ccont {
    /**
     * Main-screen title labels. Like every view field below, they stay null until a caller assigns
     * them.
     */
    public static TextView TV_callhook;
    public static TextView TV_calllock;
    public static TextView TV_calllocksubtext;
    public static TextView TV_callconfirm;
    public static TextView TV_pocketcalllock1;
    public static TextView TV_pocketcalllock2;
    public static TextView TV_miscall;
    public static TextView TV_calloffvib;
    public static TextView TV_callonvib;
    public static TextView TV_setting;

    public static TextView TV_callhookflg;
    public static TextView TV_calllockflg;
    public static TextView TV_callconfirmflg;
    public static TextView TV_callonvibflg;
    public static TextView TV_calloffvibflg;
    public static TextView TV_miscallflg;
    public static TextView TV_pocketcalllockflg;

    public static String TV_Flg;

    public static TextView TV_callhookhelp;
    public static TextView TV_calllockhelp;
    public static TextView TV_callconfirmhelp;
    public static TextView TV_callonvibhelp;
    public static TextView TV_calloffvibhelp;
    public static TextView TV_miscallhelp;
    public static TextView TV_pocketcalllockhelp;

    /**
     * Main-screen icons, paired per feature with a "_page" variant. The setters in this class do
     * not touch these directly; they change icons only through the Vimg calls.
     */
    public static ImageView IV_callhook;
    public static ImageView IV_callhookauto;
    public static ImageView IV_calllock;
    public static ImageView IV_calllockauto;
    public static ImageView IV_callconfirm;
    public static ImageView IV_callconfirm_page;
    public static ImageView IV_calllock_page;
    public static ImageView IV_pocketcalllock;
    public static ImageView IV_pocketcalllock_page;
    public static ImageView IV_miscall;
    public static ImageView IV_miscall_page;
    public static ImageView IV_calloffvib;
    public static ImageView IV_calloffvib_page;
    public static ImageView IV_callonvib;
    public static ImageView IV_callonvib_page;
    public static ImageView IV_setting;
    public static ImageView IV_setting_else;
    public static ImageView IV_setting_else_page;

    /**
     * The eight main-screen button rows. setMainAllBtnEnable dereferences all of them, so each
     * must be bound first or that method throws a NullPointerException.
     */
    public static LinearLayout LL_callhookbtn;
    public static LinearLayout LL_calllockbtn;
    public static LinearLayout LL_callconfirmbtn;
    public static LinearLayout LL_pocketcalllockbtn;
    public static LinearLayout LL_miscallbtn;
    public static LinearLayout LL_callonvibbtn;
    public static LinearLayout LL_calloffvibbtn;
    public static LinearLayout LL_settingbtn;

    public static ImageView IV_calllockfilbtn;
    public static ImageView IV_miscalllistbtn;

    /**
     * Settings rows come in groups: a LinearLayout row, an optional check ImageView, a title (_1)
     * and a subtitle (_2). setPrefAll passes check rows to setPrefCheckItem and list rows to
     * setPrefListItem as these groups.
     */
    public static LinearLayout LL_callhookbtn_pref;
    public static ImageView IV_callhook_pref;
    public static TextView TV_callhook_pref_1;
    public static TextView TV_callhook_pref_2;
    public static LinearLayout LL_calllockbtn_pref;
    public static ImageView IV_calllock_pref;
    public static TextView TV_calllock_pref_1;
    public static TextView TV_calllock_pref_2;
    public static LinearLayout LL_calllockfirstlockbtn_pref;
    public static ImageView IV_calllockfirstlock_pref;
    public static TextView TV_calllockfirstlock_pref_1;
    public static TextView TV_calllockfirstlock_pref_2;
    public static LinearLayout LL_calllockautolockbtn_pref;
    public static LinearLayout LL_autoonmodebtn_pref;
    public static ImageView IV_autoonmode_pref;
    public static TextView TV_autoonmode_pref_1;
    public static TextView TV_autoonmode_pref_2;
    public static ImageView IV_calllockautolock_pref;
    public static TextView TV_calllockautolock_pref_1;
    public static TextView TV_calllockautolock_pref_2;
    public static LinearLayout LL_calllockfilterbtn_pref;
    public static TextView TV_calllockfilter_pref_1;
    public static TextView TV_calllockfilter_pref_2;
    public static LinearLayout LL_calllockvibbtn_pref;
    public static ImageView IV_calllockvib_pref;
    public static TextView TV_calllockvib_pref_1;
    public static TextView TV_calllockvib_pref_2;
    public static LinearLayout LL_calllockvibtimebtn_pref;
    public static TextView TV_calllockvibtime_pref_1;
    public static TextView TV_calllockvibtime_pref_2;
    public static LinearLayout LL_callconfirmbtn_pref;
    public static ImageView IV_callconfirm_pref;
    public static TextView TV_callconfirm_pref_1;
    public static TextView TV_callconfirm_pref_2;
    public static LinearLayout LL_callconfirmmailbtn_pref;
    public static ImageView IV_callconfirmmail_pref;
    public static TextView TV_callconfirmmail_pref_1;
    public static TextView TV_callconfirmmail_pref_2;
    public static LinearLayout LL_callconfirmmailcmbtn_pref;
    public static ImageView IV_callconfirmmailcm_pref;
    public static TextView TV_callconfirmmailcm_pref_1;
    public static TextView TV_callconfirmmailcm_pref_2;
    public static LinearLayout LL_callconfirmnmimgbtn_pref;
    public static ImageView IV_callconfirmnmimg_pref;
    public static TextView TV_callconfirmnmimg_pref_1;
    public static TextView TV_callconfirmnmimg_pref_2;
    public static LinearLayout LL_callhandsfreebtn_pref;
    public static ImageView IV_callhandsfree_pref;
    public static TextView TV_callhandsfree_pref_1;
    public static TextView TV_callhandsfree_pref_2;
    public static LinearLayout LL_pocketcalllockbtn_pref;
    public static ImageView IV_pocketcalllock_pref;
    public static TextView TV_pocketcalllock_pref_1;
    public static TextView TV_pocketcalllock_pref_2;
    public static LinearLayout LL_pocketcalllocksensortimebtn_pref;
    public static TextView TV_pocketcalllocksensortime_pref_1;
    public static TextView TV_pocketcalllocksensortime_pref_2;
    public static LinearLayout LL_pocketcalllockvibbtn_pref;
    public static ImageView IV_pocketcalllockvib_pref;
    public static TextView TV_pocketcalllockvib_pref_1;
    public static TextView TV_pocketcalllockvib_pref_2;
    public static LinearLayout LL_pocketcalllockvibtimebtn_pref;
    public static TextView TV_pocketcalllockvibtime_pref_1;
    public static TextView TV_pocketcalllockvibtime_pref_2;
    public static LinearLayout LL_callonvibbtn_pref;
    public static ImageView IV_callonvib_pref;
    public static TextView TV_callonvib_pref_1;
    public static TextView TV_callonvib_pref_2;
    public static LinearLayout LL_callonvibtimebtn_pref;
    public static TextView TV_callonvibtime_pref_1;
    public static TextView TV_callonvibtime_pref_2;
    public static LinearLayout LL_calloffvibbtn_pref;
    public static ImageView IV_calloffvib_pref;
    public static TextView TV_calloffvib_pref_1;
    public static TextView TV_calloffvib_pref_2;
    public static LinearLayout LL_calloffvibtimebtn_pref;
    public static TextView TV_calloffvibtime_pref_1;
    public static TextView TV_calloffvibtime_pref_2;
    public static LinearLayout LL_miscallbtn_pref;
    public static ImageView IV_miscall_pref;
    public static TextView TV_miscall_pref_1;
    public static TextView TV_miscall_pref_2;
    public static LinearLayout LL_miscallstartendbtn_pref;
    public static TextView TV_miscallstartend_pref_1;
    public static TextView TV_miscallstartend_pref_2;
    public static LinearLayout LL_miscalldialogbtn_pref;
    public static ImageView IV_miscalldialog_pref;
    public static TextView TV_miscalldialog_pref_1;
    public static TextView TV_miscalldialog_pref_2;
    public static LinearLayout LL_miscalladdlistviewbtn_pref;
    public static ImageView IV_miscalladdlistview_pref;
    public static TextView TV_miscalladdlistview_pref_1;
    public static TextView TV_miscalladdlistview_pref_2;
    public static LinearLayout LL_phonenamefontsizebtn_pref;
    public static TextView TV_phonenamefontsize_pref_1;
    public static TextView TV_phonenamefontsize_pref_2;
    public static LinearLayout LL_phonenofontsizebtn_pref;
    public static TextView TV_phonenofontsize_pref_1;
    public static TextView TV_phonenofontsize_pref_2;
    public static LinearLayout LL_widgettype3idbtn_pref;
    public static TextView TV_widgettype3id_pref_1;
    public static TextView TV_widgettype3id_pref_2;
    public static LinearLayout LL_widgettype4idbtn_pref;
    public static TextView TV_widgettype4id_pref_1;
    public static TextView TV_widgettype4id_pref_2;
    public static LinearLayout LL_kengenbtn_pref;
    public static Button Bt_calllocknolocklist;
    public static Button Bt_pointget;
    public static Button Bt_filterset;
    public static LinearLayout LL_callncoffbtn_pref;
    public static ImageView IV_callncoff_pref;
    public static TextView TV_callncoff_pref_1;
    public static TextView TV_callncoff_pref_2;
    public static LinearLayout LL_callncsettingbtn_pref;
    public static ImageView IV_callncsetting_pref;
    public static TextView TV_callncsetting_pref_1;
    public static TextView TV_callncsetting_pref_2;
    public static LinearLayout LL_openlicense_pref;
    public static LinearLayout LL_privacy_pref;
    public static LinearLayout LL_kiyaku_pref;
    public static LinearLayout LL_appabout_pref;
    public static Button Bt_verinfo;
    public static Button Bt_share;
    public static Button Bt_ossmeapp;
    public static Button Bt_jsotopapp;
    public static Button Bt_review;
    public static Button Bt_callhookinquiry;
    static CallhookPlusPreference preference = null;

    //vibrator
    public static Vibrator mVib;

    //mail,phonedb
    public static Cursor mailsdb;
    public static Cursor phonesdb;

    //contentProvider
    public static ContentResolver resolver = null;
    public static ContentProviderClient client = null;
    public static ContentResolver resolver2 = null;
    public static ContentProviderClient client2 = null;
    public static ContentResolver resolver3 = null;
    public static ContentProviderClient client3 = null;
    public static ContentResolver resolver4 = null;
    public static ContentProviderClient client4 = null;
    public static ArrayList<String> phoneitems;
    public static ArrayList<String> emailitems;

    /**
     * Re-renders every main-screen feature after the master call-hook flag changes. callhookval
     * alone sets each dependent text-visibility flag, including the call-lock one. Each image call
     * gets the feature's own flag plus callhookval. Unlike the single-feature setters below, this
     * method does not apply the Payapp and filter gate. For example, calllockval true with
     * Val_Payapp false still passes callconfirmval unchanged to the confirm image.
     */
    public static void setCallHook(Boolean callhookval, Boolean calllockval, Boolean callconfirmval, Boolean pocketcalllock, Boolean callonvibval, Boolean calloffvibval, Boolean miscallval)
    {
        //文字設定
        Dflg.Val_CallLock_TxtVis = callhookval;
        Dflg.Val_CallConfirm_TxtVis = callhookval;
        Dflg.Val_PocketCallLock_TxtVis = callhookval;
        Dflg.Val_CallOnVib_TxtVis = callhookval;
        Dflg.Val_CallOffVib_TxtVis = callhookval;
        Dflg.Val_MisCall_TxtVis = callhookval;

        //イメージ設定
        Vimg.setCallLockImg(calllockval,callhookval,Dflg.Val_CallLockFilter);
        Vimg.setCallConfirmImg(callconfirmval,callhookval);
        Vimg.setPocketCallLockImg(pocketcalllock,callhookval);
        Vimg.setCallOnVibImg(callonvibval,callhookval);
        Vimg.setCallOffVibImg(calloffvibval,callhookval);
        Vimg.setMisCallImg(miscallval,callhookval);
        Vimg.setSettingImg(callhookval);
    }

    /**
     * Updates only the call-lock label flag and image. Other features keep their previous
     * visibility, so a change that affects them as well needs setCallHook or the matching single
     * setters.
     */
    public static void setCallLock(Boolean callhookval, Boolean val)
    {
        //文字設定
        Dflg.Val_CallLock_TxtVis = callhookval;
        //画像を設定
        Vimg.setCallLockImg(val,callhookval,Dflg.Val_CallLockFilter);

    }

    /**
     * Chooses among three outcomes. If call lock is off, the row follows callhookval and val. If
     * call lock is on with Val_Payapp true and a filter other than "0", the result is the same. If
     * call lock is on otherwise, the text is hidden and the image gets (false,false) whatever val
     * and callhookval are. Example: calllockval true, Val_Payapp false, val true gives a hidden,
     * off confirm row.
     */
    public static void setCallConfirm(Boolean callhookval, Boolean calllockval, Boolean val)
    {
        if(calllockval) {
            // equals is called on Dflg.Val_CallLockFilter, so that field must be non-null whenever
            // calllockval is true. The literal "0" is the only value that blocks the feature.
            if (Dflg.Val_Payapp && !Dflg.Val_CallLockFilter.equals("0")){
                Dflg.Val_CallConfirm_TxtVis = callhookval;
                Vimg.setCallConfirmImg(val,callhookval);
            }else{
                Dflg.Val_CallConfirm_TxtVis = false;
                Vimg.setCallConfirmImg(false,false);
            }
        }else{
            Dflg.Val_CallConfirm_TxtVis = callhookval;
            Vimg.setCallConfirmImg(val,callhookval);
        }
    }

    /**
     * Uses the same three-way rule as setCallConfirm. Pocket lock is shown normally when call lock
     * is off. It is forced hidden and off when call lock is on and either Val_Payapp is false or
     * the filter is "0".
     */
    public static void setPocketCallLock(Boolean callhookval, Boolean calllockval, Boolean val)
    {
        if(calllockval) {
            if (Dflg.Val_Payapp && !Dflg.Val_CallLockFilter.equals("0")){
                Dflg.Val_PocketCallLock_TxtVis = callhookval;
                Vimg.setPocketCallLockImg(val,callhookval);
            }else{
                Dflg.Val_PocketCallLock_TxtVis = false;
                Vimg.setPocketCallLockImg(false,false);
            }
        }else{
            Dflg.Val_PocketCallLock_TxtVis = callhookval;
            Vimg.setPocketCallLockImg(val,callhookval);
        }
    }

    /**
     * Uses the same gate as setCallConfirm. With call lock on, no payment flag or a "0" filter
     * makes the incoming-call vibration row render as hidden and off, regardless of val.
     */
    public static void setCallOnVib(Boolean callhookval, Boolean calllockval, Boolean val)
    {
        if(calllockval) {
            if (Dflg.Val_Payapp && !Dflg.Val_CallLockFilter.equals("0")){
                Dflg.Val_CallOnVib_TxtVis = callhookval;
                Vimg.setCallOnVibImg(val,callhookval);
            }else{
                Dflg.Val_CallOnVib_TxtVis = false;
                Vimg.setCallOnVibImg(false,false);
            }
        }else{
            Dflg.Val_CallOnVib_TxtVis = callhookval;
            Vimg.setCallOnVibImg(val,callhookval);
        }
    }

    /**
     * Takes no call-lock argument, so call lock never hides the stop-vibration feature. It depends
     * only on the master flag, as page 4 of setPrefAll does.
     */
    public static void setCallOffVib(Boolean callhookval, Boolean val)
    {
        //文字設定
        Dflg.Val_CallOffVib_TxtVis = callhookval;
        Vimg.setCallOffVibImg(val,callhookval);
    }

    /**
     * Uses the same gate as setCallConfirm for the missed-call row. The forced-off branch writes
     * false to both Dflg.Val_MisCall_TxtVis and the image flags.
     */
    public static void setMisCall(Boolean callhookval, Boolean calllockval, Boolean val)
    {
        if(calllockval) {
            if (Dflg.Val_Payapp && !Dflg.Val_CallLockFilter.equals("0")){
                Dflg.Val_MisCall_TxtVis = callhookval;
                Vimg.setMisCallImg(val,callhookval);
            }else{
                Dflg.Val_MisCall_TxtVis = false;
                Vimg.setMisCallImg(false,false);
            }
        }else{
            Dflg.Val_MisCall_TxtVis = callhookval;
            Vimg.setMisCallImg(val,callhookval);
        }
    }

    /**
     * The settings icon depends only on the master flag. This method writes no text-visibility
     * flag.
     */
    public static void setSetting(Boolean callhookval)
    {
        Vimg.setSettingImg(callhookval);
    }

    /**
     * Text is chosen from val (mon when true, moff when false) even when it will not be seen.
     * txtvis changes only the colour. "#00000000" parses as ARGB with alpha 0, so hidden text
     * stays laid out and keeps the row's size but is fully transparent.
     */
    public static void setTextFlg(TextView tv, Boolean val,Boolean txtvis,String mon,String moff) {
        tv.setText(val ? mon : moff);
        if (txtvis) {
            tv.setTextColor(Color.parseColor("#000000"));
        } else {
            tv.setTextColor(Color.parseColor("#00000000"));
        }
    }

    /**
     * parent decides whether the row can be used, and val is only the checked state. A disabled
     * row still shows whether it is checked, through the *_disable images, so the stored setting
     * stays readable while greyed. Only ll is disabled. The title, subtitle and check image get
     * new colours or images but are not disabled themselves.
     */
    public static void setPrefCheckItem(
            LinearLayout ll,
            Boolean val,
            TextView tvtitle,
            TextView tvsub,
            ImageView chkimg,
            Boolean parent
    )
    {
        // Both branches assign col, so it is always set before the two setTextColor calls.
        int col;
        if(parent) {
            if (val) {
                Vimg.setImg(chkimg, Vimg.img_set_check_on);
            } else {
                Vimg.setImg(chkimg, Vimg.img_set_check_off);
            }
            col = Color.parseColor("#000000");
        }else{
            if (val) {
                Vimg.setImg(chkimg, Vimg.img_set_check_on_disable);
            } else {
                Vimg.setImg(chkimg, Vimg.img_set_check_off_disable);
            }
            col = Color.parseColor("#c9c9c9");
        }
        tvtitle.setTextColor(col);
        tvsub.setTextColor(col);
        ll.setEnabled(parent);
    }

    /**
     * Same enable and grey-out rule as setPrefCheckItem, for rows that show a value instead of a
     * check mark. The subtitle is replaced with tvsubmsg whether the row is enabled or not, so a
     * disabled row still shows its current value.
     */
    public static void setPrefListItem(
            LinearLayout ll,
            TextView tvtitle,
            TextView tvsub,
            String tvsubmsg,
            Boolean parent
    )
    {
        int col;
        if(parent) {
            col = Color.parseColor("#000000");
        }else{
            col = Color.parseColor("#c9c9c9");
        }
        tvtitle.setTextColor(col);
        tvsub.setText(tvsubmsg);
        tvsub.setTextColor(col);
        ll.setEnabled(parent);
    }

    /**
     * Joins the three parts with full-width parentheses around the middle one. For example
     * ("A","B","C") gives "A（B）C". A null argument is appended as the text "null" by Java string
     * concatenation.
     */
    public static String getPrefListItem_subtxt(
            String items0,
            String items1,
            String items2
    )
    {
        String submsg = items0;
        submsg += "（";
        submsg += items1;
        submsg += "）";
        submsg += items2;
        return submsg;
    }

    /**
     * Builds "start～end" from the two Dflg integers, so 5 and 30 give "5～30". The order of the two
     * values is not checked.
     */
    public static String getMisCallStartEnd()
    {
        String msg;
        msg = String.valueOf(Dflg.Val_MisCallStartSec);
        msg+= "～";
        msg+= String.valueOf(Dflg.Val_MisCallEndSec);
        return msg;
    }

    /**
     * Switches all eight main-screen rows together, for example to block input while the screen
     * changes. It does not change the settings-page rows.
     */
    public static void setMainAllBtnEnable(Boolean enabled)
    {
        LL_callhookbtn.setEnabled(enabled);
        LL_calllockbtn.setEnabled(enabled);
        LL_callconfirmbtn.setEnabled(enabled);
        LL_pocketcalllockbtn.setEnabled(enabled);
        LL_callonvibbtn.setEnabled(enabled);
        LL_calloffvibbtn.setEnabled(enabled);
        LL_miscallbtn.setEnabled(enabled);
        LL_settingbtn.setEnabled(enabled);
    }

    // fragmenttype: 0=通話制限, 1=発着信チェック, 2=ポケットロック制限, 3=着信時バイブ, 4=着信停止バイブ, 5=不在着信, 6=ウィジェット
    public static void setPrefAll(int fragmenttype)
    {
        // val is reused in each branch as the enabling condition of that page's main check row.
        Boolean val = false;
        Boolean calllock_vis=false;
        Boolean calllockvib_vis=false;
        Boolean pocketcalllock_vis=false;
        Boolean pocketcalllockvib_vis=false;
        Boolean callonvib_vis=false;
        Boolean miscall_vis=false;
        Boolean callhandsfree_vis = false;
        Boolean callhandsfree_enable = false;
        Boolean callconfirm_vis=false;
        Boolean callhook_pref = Dflg.Val_CallHook;
        Boolean calllock_pref = Dflg.Val_CallLock;
        Boolean callconfirm_pref = Dflg.Val_CallConfirm;
        Boolean pocketcalllock_pref = Dflg.Val_PocketCallLock;
        Boolean callonvib_pref = Dflg.Val_CallOnVib;
        Boolean calloffvib_pref = Dflg.Val_CallOffVib;
        Boolean miscall_pref = Dflg.Val_MisCall;
        if( fragmenttype == 0) {
            //通話制限
            setPrefCheckItem(LL_calllockbtn_pref, calllock_pref, TV_calllock_pref_1, TV_calllock_pref_2, IV_calllock_pref, callhook_pref);
            // The first-lock row needs the master flag, call lock and Val_Payapp all true.
            // Example: callhook true, lock true, Val_Payapp false gives val false, so that row is
            // greyed.
            val = callhook_pref && calllock_pref;
            // The lock vibration-time row becomes enabled only when call lock and its vibration
            // flag are both on. Otherwise calllockvib_vis keeps its initial false.
            if (Dflg.Val_CallLock){
                calllockvib_vis = Dflg.Val_CallLockVib;
            }
            if (!Dflg.Val_Payapp) {
                val = false;
            }
            setPrefCheckItem(LL_calllockfirstlockbtn_pref, Dflg.Val_CallLockFirstLock, TV_calllockfirstlock_pref_1, TV_calllockfirstlock_pref_2, IV_calllockfirstlock_pref, val);
            // The auto-lock row is enabled by Dflg.Val_AutoOnMode alone. Neither the master flag
            // nor call lock affects it.
            setPrefCheckItem(LL_calllockautolockbtn_pref, Dflg.Val_CallLockAutoLock, TV_calllockautolock_pref_1, TV_calllockautolock_pref_2, IV_calllockautolock_pref, Dflg.Val_AutoOnMode);
            // The filter and lock-vibration rows depend on call lock only, so they can be enabled
            // while the master flag is off.
            setPrefListItem(LL_calllockfilterbtn_pref, TV_calllockfilter_pref_1, TV_calllockfilter_pref_2, Dflg.CallLockFilter_Subtxt, Dflg.Val_CallLock);
            setPrefCheckItem(LL_calllockvibbtn_pref, Dflg.Val_CallLockVib, TV_calllockvib_pref_1, TV_calllockvib_pref_2, IV_calllockvib_pref, Dflg.Val_CallLock);
            setPrefListItem(LL_calllockvibtimebtn_pref, TV_calllockvibtime_pref_1, TV_calllockvibtime_pref_2, Dflg.CallLockVibTime_Subtxt, calllockvib_vis);
        }
        if( fragmenttype == 1) {
            //発着信チェック
            val = callhook_pref && !calllock_pref;
            if (calllock_pref){
                callconfirm_pref = false;
            }
            // The main row shows the real Dflg.Val_CallConfirm as its checked state. The three
            // child rows use the locally overridden callconfirm_pref only as their enabling
            // condition.
            setPrefCheckItem(LL_callconfirmbtn_pref, Dflg.Val_CallConfirm, TV_callconfirm_pref_1, TV_callconfirm_pref_2, IV_callconfirm_pref, val);
            setPrefCheckItem(LL_callconfirmmailbtn_pref, Dflg.Val_CallConfirmMail, TV_callconfirmmail_pref_1, TV_callconfirmmail_pref_2,IV_callconfirmmail_pref, callconfirm_pref);
            setPrefCheckItem(LL_callconfirmmailcmbtn_pref, Dflg.Val_CallConfirmMailCm, TV_callconfirmmailcm_pref_1, TV_callconfirmmailcm_pref_2,IV_callconfirmmailcm_pref, callconfirm_pref);
            setPrefCheckItem(LL_callconfirmnmimgbtn_pref, Dflg.Val_CallConfirmNmImg, TV_callconfirmnmimg_pref_1, TV_callconfirmnmimg_pref_2, IV_callconfirmnmimg_pref, callconfirm_pref);
        }
        if( fragmenttype == 2) {
            //ポケットロック制限
            val = callhook_pref && !calllock_pref;
            if (calllock_pref){
                pocketcalllock_pref = false;
                pocketcalllockvib_vis = false;
            }else{
                // The vibration-time row needs pocket lock and its vibration flag both on, unless
                // call lock forces it off.
                pocketcalllockvib_vis = Dflg.Val_PocketCallLock && Dflg.Val_PocketCallLockVib;
            }
            // The sensor-time and vibration rows are enabled by pocketcalllock_pref, which is
            // false whenever call lock is on. The vibration-time row uses pocketcalllockvib_vis,
            // which was computed above.
            setPrefCheckItem(LL_pocketcalllockbtn_pref, Dflg.Val_PocketCallLock, TV_pocketcalllock_pref_1, TV_pocketcalllock_pref_2, IV_pocketcalllock_pref, val);
            setPrefListItem(LL_pocketcalllocksensortimebtn_pref, TV_pocketcalllocksensortime_pref_1, TV_pocketcalllocksensortime_pref_2, Dflg.PocketCallLockSensorTime_Subtxt, pocketcalllock_pref);
            setPrefCheckItem(LL_pocketcalllockvibbtn_pref, Dflg.Val_PocketCallLockVib, TV_pocketcalllockvib_pref_1, TV_pocketcalllockvib_pref_2, IV_pocketcalllockvib_pref, pocketcalllock_pref);
            setPrefListItem(LL_pocketcalllockvibtimebtn_pref, TV_pocketcalllockvibtime_pref_1, TV_pocketcalllockvibtime_pref_2, Dflg.PocketCallLockVibTime_Subtxt, pocketcalllockvib_vis);
        }
        if( fragmenttype == 3) {
            //着信時バイブ
            val = callhook_pref && !calllock_pref;
            if (calllock_pref){
                callonvib_pref = false;
            }
            // The vibration-time row is enabled by the feature flag copy, which call lock has
            // already cleared when it is on.
            setPrefCheckItem(LL_callonvibbtn_pref, Dflg.Val_CallOnVib, TV_callonvib_pref_1, TV_callonvib_pref_2, IV_callonvib_pref, val);
            setPrefListItem(LL_callonvibtimebtn_pref, TV_callonvibtime_pref_1, TV_callonvibtime_pref_2, Dflg.CallOnVibTime_Subtxt, callonvib_pref);
        }
        if( fragmenttype == 4) {
            //着信停止バイブ
            setPrefCheckItem(LL_calloffvibbtn_pref, Dflg.Val_CallOffVib, TV_calloffvib_pref_1, TV_calloffvib_pref_2, IV_calloffvib_pref, callhook_pref);
            setPrefListItem(LL_calloffvibtimebtn_pref, TV_calloffvibtime_pref_1, TV_calloffvibtime_pref_2, Dflg.CallOffVibTime_Subtxt,calloffvib_pref);
        }
        if( fragmenttype == 5) {
            //不在着信
            val = callhook_pref && !calllock_pref;
            if (calllock_pref){
                miscall_pref = false;
            }
            setPrefCheckItem(LL_miscallbtn_pref, Dflg.Val_MisCall, TV_miscall_pref_1, TV_miscall_pref_2, IV_miscall_pref, val);
            // The subtitle is whatever string Dflg.Val_MisCallStartEnd holds. getMisCallStartEnd
            // builds a string of that start～end form from the two second values.
            setPrefListItem(LL_miscallstartendbtn_pref, TV_miscallstartend_pref_1, TV_miscallstartend_pref_2, Dflg.Val_MisCallStartEnd, miscall_pref);
            setPrefCheckItem(LL_miscalldialogbtn_pref, Dflg.Val_MisCallDialog, TV_miscalldialog_pref_1, TV_miscalldialog_pref_2, IV_miscalldialog_pref, miscall_pref);
            setPrefCheckItem(LL_miscalladdlistviewbtn_pref, Dflg.Val_MisCallAddListView, TV_miscalladdlistview_pref_1, TV_miscalladdlistview_pref_2, IV_miscalladdlistview_pref, miscall_pref);
        }
        //ウィジェット
        if( fragmenttype == 6) {
            // Both font-size rows on the widget page are enabled only by the master flag. Their
            // subtitles come from the prepared Dflg text.
            setPrefListItem(LL_phonenamefontsizebtn_pref, TV_phonenamefontsize_pref_1, TV_phonenamefontsize_pref_2, Dflg.PhonenameFontSize_Subtxt,callhook_pref);
            setPrefListItem(LL_phonenofontsizebtn_pref, TV_phonenofontsize_pref_1, TV_phonenofontsize_pref_2, Dflg.PhonenoFontSize_Subtxt,callhook_pref);
        }
    }

    /**
     * Stores resource ids, not resolved strings, in the Dflg title fields. A Val_MojiType of 0
     * selects the _e set, and any other value selects the _j set. Labels change only when a caller
     * reads these ids and applies them to views.
     */
    public static void setMojitype_title_int()
    {
        if(Dflg.Val_MojiType == 0) {
            Dflg.callhook_title_int         = R.string.callhook_e;
            Dflg.calllock_title_int         = R.string.calllock_e;
            Dflg.callconfirm_title_int      = R.string.callconfirm_e;
            Dflg.pocketcalllock_title_int   = R.string.pocketcalllock_e;
            Dflg.pocketcalllock1_title_int   = R.string.pocketcalllock_e1;
            Dflg.pocketcalllock2_title_int   = R.string.pocketcalllock_e2;
            Dflg.callonvib_title_int        = R.string.callonvib_e;
            Dflg.calloffvib_title_int       = R.string.calloffvib_e;
            Dflg.miscall_title_int          = R.string.miscall_e;
            Dflg.setting_title_int          = R.string.setting_e;
        }else{
            Dflg.callhook_title_int         = R.string.callhook_j;
            Dflg.calllock_title_int         = R.string.calllock_j;
            Dflg.callconfirm_title_int      = R.string.callconfirm_j;
            Dflg.pocketcalllock_title_int   = R.string.pocketcalllock_j;
            Dflg.pocketcalllock1_title_int   = R.string.pocketcalllock_j1;
            Dflg.pocketcalllock2_title_int   = R.string.pocketcalllock_j2;
            Dflg.callonvib_title_int        = R.string.callonvib_j;
            Dflg.calloffvib_title_int       = R.string.calloffvib_j;
            Dflg.miscall_title_int          = R.string.miscall_j;
            Dflg.setting_title_int          = R.string.setting_j;
        }
    }

    // type 0: seekbarval0 の長さで1回振動、それ以外: 10個の値をパターンとして振動
    public static void setVib(int type,int seekbarval0, int seekbarval1,int seekbarval2,int seekbarval3,int seekbarval4,
                              int seekbarval5, int seekbarval6,int seekbarval7,int seekbarval8,int seekbarval9)
    {
        // Type 0 gives a single pulse from seekbarval0 and ignores the other nine values. Any
        // other type, not just 1, plays all ten values as a pattern.
        if(type == 0){
            int sbvali = seekbarval0;
            // Dflg.vib_waru is a double, so the division keeps its fraction. The scaled value is
            // then cut toward zero by the int cast, so a scaled length of 250.9 vibrates for
            // 250 ms. mVib must be assigned before any setVib call.
            double sbval = sbvali/Dflg.vib_waru;
            sbval *= Dflg.vib_kake;
            sbvali = (int)sbval;
            mVib.vibrate(sbvali);
        }else{
            // Each slider value gets the same scaling as in type 0 and is truncated to long. With
            // Android's Vibrator pattern form, entries alternate wait and vibrate durations
            // starting with a wait, so seekbarval0 is an initial delay and seekbarval1 the first
            // pulse.
            long[] pattern = new long[]{
                    (long)(seekbarval0/Dflg.vib_waru * Dflg.vib_kake),
                    (long)(seekbarval1/Dflg.vib_waru * Dflg.vib_kake),
                    (long)(seekbarval2/Dflg.vib_waru * Dflg.vib_kake),
                    (long)(seekbarval3/Dflg.vib_waru * Dflg.vib_kake),
                    (long)(seekbarval4/Dflg.vib_waru * Dflg.vib_kake),
                    (long)(seekbarval5/Dflg.vib_waru * Dflg.vib_kake),
                    (long)(seekbarval6/Dflg.vib_waru * Dflg.vib_kake),
                    (long)(seekbarval7/Dflg.vib_waru * Dflg.vib_kake),
                    (long)(seekbarval8/Dflg.vib_waru * Dflg.vib_kake),
                    (long)(seekbarval9/Dflg.vib_waru * Dflg.vib_kake)
            };
            // A repeat index of -1 plays the pattern once without looping.
            mVib.vibrate(pattern, -1 );
        }
    }

    public static void setVibCallOnVib()
    {

    }

    public static void setVibCallOffVib()
    {

    }
}
