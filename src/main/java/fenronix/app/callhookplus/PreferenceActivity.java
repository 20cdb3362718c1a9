/*
 * Runs a settings screen: stored values are loaded into static Dflg fields, and one onClick
 * handles two header switches, a seven-icon strip over a ViewPager, and the rows on its pages. A
 * switch tap flips its Dflg flag, writes it through CallhookPlusPreference, then calls a setPref_
 * method that works out, from CallHook, CallLock, Val_Payapp and the call-lock filter, whether
 * each row is greyed. List rows open choice dialogs, missed-call and font-size rows open nested
 * DialogFragments that report back through doPositiveClick_ methods, and vibration-time rows open
 * VibActivity, whose result repaints the row named by Dflg.ActNo.
 */
package fenronix.app.callhookplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import fenronix.app.callhookplus.cont.Ccont;
import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.CallhookPlusPreference;
import fenronix.app.callhookplus.data.Dflg;
import fenronix.app.callhookplus.view.Vimg;

/**
 * Serves as the click listener for the header rows, the page icons and every settings row held in
 * Ccont, so the single onClick below dispatches all taps by comparing the tapped view against
 * those fields. Most state lives in static fields here and in Dflg, so the static setPref_ methods
 * and the static nested dialog classes can read and write it without holding an activity instance.
 */
public class PreferenceActivity extends FragmentActivity implements View.OnClickListener
        , PreferenceDialogFragment.OnResumePreferenceDialogFragmentListener //fragment通信
        , PreferenceFragment0.PreferenceFragment0Callback, PreferenceFragment1.PreferenceFragment1Callback
        , PreferenceFragment2.PreferenceFragment2Callback, PreferenceFragment3.PreferenceFragment3Callback
        , PreferenceFragment4.PreferenceFragment4Callback, PreferenceFragment5.PreferenceFragment5Callback
        , PreferenceFragment6.PreferenceFragment6Callback {
    /**
     * Holds the dialog built by SingleChoiceAlertDialogShow; the item listener reads this field at
     * tap time to dismiss it, so the field must be assigned before any item can be tapped, which
     * create and show guarantee.
     */
    AlertDialog alertDialog = null;
    /**
     * Request code for every VibActivity launch; onActivityResult ignores other codes, and
     * Dflg.ActNo tells which of the four vibration rows started the launch.
     */
    private static final int SUB_ACTIVITY = 1001;

    ViewPager viewPager;
    /**
     * Shorthand layout constants; MP gives the divider views their full height in the small-screen
     * branch of onCreate.
     */
    static final int MP = ViewGroup.LayoutParams.MATCH_PARENT;
    static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Pixel size for the page icons on small screens; onCreate later reuses the width field for
     * the divider width once the icon params are already built.
     */
    int iconwidth1;
    int iconheight1;
    /**
     * Range hint text built by ElsephonesizeDialogFragment, shown in its dialog and reused as the
     * toast text when doPositiveClick_phonesize reports a rejected size.
     */
    static String phonesizehani;
    /**
     * Selects which font size the size dialog edits, 0 for the contact name and 1 for the phone
     * number. onClick sets it before showing the dialog; the dialog's onCreateDialog, its OK
     * handler and doPositiveClick_phonesize all read it again.
     */
    static int phonesizeflg;

    /**
     * Storage wrapper created in onCreate; it is static so the nested dialog classes and the
     * static paint methods can reach it, for example to reload stored seconds when the missed-call
     * input is rejected.
     */
    static CallhookPlusPreference preference;
    LinearLayout mLinearLayout1;
    String msid;    //メッセージＩＤ
    String msg2;    //メッセージ（メッセージに差し込む場合）
    /**
     * Dialog title, rebuilt in each onCreateDialog of both dialog classes before it is passed to
     * setTitle.
     */
    static String msg1;   //メッセージ
    /**
     * The four step buttons of the missed-call dialog: button1 and button2 raise and lower the
     * start field, button3 and button4 the end field.
     */
    static Button btn1, btn2, btn3, btn4;
    /**
     * Shared by both dialog classes; whichever dialog ran onCreateDialog last owns these fields,
     * and the missed-call checks read the opposite field through them.
     */
    static EditText edit1, edit2;    //EditView
    static TextView txtv1;        //TextView
    /**
     * Raw text of the two missed-call fields captured in the OK handler; an empty string marks a
     * missing value and rejects the input.
     */
    static String edit1Value, edit2Value;    //EditViewの値を取得
    /**
     * Bounds for the missed-call seconds: the start may be MinSec to MaxSec, and the end must be
     * at least 1, at least the start, and at most MaxSec.
     */
    static int MinSec = 0;
    static int MaxSec = 10;
    /**
     * Result of the last OK press in either dialog, 0 for accepted and 1 for rejected;
     * doPositiveClick_phonesize reads it right after the size dialog sets it.
     */
    static int errorcd = 0;
    /**
     * Upper font-size bound kept as a string because it is also pasted into the range hint; the
     * checks parse it with Integer.valueOf each time.
     */
    static String phonesizemax = "50";

    /**
     * Fills the Dflg choice arrays, loads the stored values, wires the header rows and page icons
     * to onClick, then installs the pager and paints the header. The two setPref_CallHook calls
     * paint one header row each, and ActNo is cleared before setvibsubtxt so that call only
     * rebuilds the four vibration subtexts without repainting any row.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);

        // The label and value arrays are parallel: SingleChoiceAlertDialogShow takes the label and
        // the stored value by the same index, so each pair must have the same length. Widget types
        // 3 and 4 share one pair of resources.
        Dflg.CallLockFilter_Items = getResources().getStringArray(R.array.list_cl_contact_entries);
        Dflg.CallLockFilter_Items_Val = getResources().getStringArray(R.array.list_cl_contact_entryvalues);
        Dflg.PocketCallLockSensorTime_Items = getResources().getStringArray(R.array.list_sensortime_entries);
        Dflg.PocketCallLockSensorTime_Items_Val = getResources().getStringArray(R.array.list_sensortime_entryvalues);
        Dflg.WidgetType3ID_Items = getResources().getStringArray(R.array.list_wgid_entries);
        Dflg.WidgetType3ID_Items_Val = getResources().getStringArray(R.array.list_wgid_entryvalues);
        Dflg.WidgetType4ID_Items = getResources().getStringArray(R.array.list_wgid_entries);
        Dflg.WidgetType4ID_Items_Val = getResources().getStringArray(R.array.list_wgid_entryvalues);
        //plus標準
        preference = new CallhookPlusPreference(this, CallHookPlusManager.chppreference);
        // getValueAll runs before the first setPref_ call below, and those paint methods read the
        // Dflg values straight away.
        preference.getValueAll();   //SharedPreference取得

        // Ccont keeps static references to the header views so that setPref_CallHook, which does
        // no view lookup of its own, can repaint them later.
        Ccont.LL_callhookbtn_pref = (LinearLayout) findViewById(R.id.callhookbtn);  //コール画面仕様
        Ccont.LL_callhookbtn_pref.setOnClickListener(this);
        Ccont.TV_callhook_pref_1 = (TextView) findViewById(R.id.textView2);
        Ccont.TV_callhook_pref_2 = (TextView) findViewById(R.id.textView3);
        Ccont.IV_callhook_pref = (ImageView) findViewById(R.id.callhookchk);
        Ccont.LL_autoonmodebtn_pref = (LinearLayout) findViewById(R.id.autoonmodebtn);  //自動起動
        Ccont.LL_autoonmodebtn_pref.setOnClickListener(this);
        Ccont.TV_autoonmode_pref_1 = (TextView) findViewById(R.id.textView4);
        Ccont.TV_autoonmode_pref_2 = (TextView) findViewById(R.id.textView5);
        Ccont.IV_autoonmode_pref = (ImageView) findViewById(R.id.autoonmodechk);
        Ccont.LL_kengenbtn_pref = (LinearLayout) findViewById(R.id.kengenbtn);  //起動できない場合の対応
        Ccont.LL_kengenbtn_pref.setOnClickListener(this);
        Ccont.IV_calllock_page = (ImageView) findViewById(R.id.iv_callhook_page);
        Ccont.IV_callconfirm_page = (ImageView) findViewById(R.id.imageView2);
        Ccont.IV_pocketcalllock_page = (ImageView) findViewById(R.id.imageView3);
        Ccont.IV_callonvib_page = (ImageView) findViewById(R.id.imageView4);
        Ccont.IV_calloffvib_page = (ImageView) findViewById(R.id.imageView5);
        Ccont.IV_miscall_page = (ImageView) findViewById(R.id.imageView6);
        Ccont.IV_setting_else_page = (ImageView) findViewById(R.id.imageView7);
        Ccont.IV_calllock_page.setOnClickListener(this);
        Ccont.IV_callconfirm_page.setOnClickListener(this);
        Ccont.IV_pocketcalllock_page.setOnClickListener(this);
        Ccont.IV_callonvib_page.setOnClickListener(this);
        Ccont.IV_calloffvib_page.setOnClickListener(this);
        Ccont.IV_miscall_page.setOnClickListener(this);
        Ccont.IV_setting_else_page.setOnClickListener(this);
        // Screens 480 high or lower get small icons with 30-pixel margins on every side; taller
        // screens keep the sizes from the layout file.
        if (Dflg.displayH <= 480) {
            Resources res = getResources();
            int marg = 30;
            iconwidth1 = res.getDimensionPixelSize(R.dimen.pref_iv_small);
            iconheight1 = res.getDimensionPixelSize(R.dimen.pref_iv_small);
            //アイコンそのものの設定
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconwidth1, iconheight1);
            params.weight = 1.0f;
            params.setMargins(marg, marg, marg, marg);
            Ccont.IV_calllock_page.setLayoutParams(params);
            Ccont.IV_callconfirm_page.setLayoutParams(params);
            Ccont.IV_pocketcalllock_page.setLayoutParams(params);
            Ccont.IV_callonvib_page.setLayoutParams(params);
            Ccont.IV_calloffvib_page.setLayoutParams(params);
            Ccont.IV_miscall_page.setLayoutParams(params);
            Ccont.IV_setting_else_page.setLayoutParams(params);
            //縦線の設定
            View divider1 = findViewById(R.id.v1);
            View divider2 = findViewById(R.id.v2);
            View divider3 = findViewById(R.id.v3);
            View divider4 = findViewById(R.id.v4);
            View divider5 = findViewById(R.id.v5);
            View divider6 = findViewById(R.id.v6);
            // The icon width field is reused here for the divider width; the icon params above
            // were built already, so the icons keep their own size.
            iconwidth1 = res.getDimensionPixelSize(R.dimen.pref_v);
            // Dividers span the strip's height minus 30-pixel top and bottom margins and have no
            // side margins.
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(iconwidth1, MP);
            dividerParams.weight = 1.0f;
            dividerParams.setMargins(0, marg, 0, marg);
            divider1.setLayoutParams(dividerParams);
            divider2.setLayoutParams(dividerParams);
            divider3.setLayoutParams(dividerParams);
            divider4.setLayoutParams(dividerParams);
            divider5.setLayoutParams(dividerParams);
            divider6.setLayoutParams(dividerParams);
        }

        //ViewPager
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Pager positions 0 to 6 match the seven icons, the cases in the listener below and the
        // cases in onClick.
        viewPager.setAdapter(new PreferencePagerAdapter(getSupportFragmentManager()));
        // On each page change every icon is first reset to its _c image, then only the selected
        // page's icon gets its _a image and that page's rows are repainted. Page 0 is painted in
        // mode 1 and the other pages in mode 0, the same choice onClick makes after the CallHook
        // toggle.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Rebuilds the vibration subtexts first, because the page repaint below passes
                // those Dflg strings to Ccont.
                setvibsubtxt();     //サブ文言の再設定
                Vimg.setImg(Ccont.IV_calllock_page, Vimg.img_cl_72c);
                Vimg.setImg(Ccont.IV_callconfirm_page, Vimg.img_cc_72c);
                Vimg.setImg(Ccont.IV_pocketcalllock_page, Vimg.img_pcl_72c);
                Vimg.setImg(Ccont.IV_callonvib_page, Vimg.img_con_72c);
                Vimg.setImg(Ccont.IV_calloffvib_page, Vimg.img_cof_72c);
                Vimg.setImg(Ccont.IV_miscall_page, Vimg.img_mc_72c);
                Vimg.setImg(Ccont.IV_setting_else_page, Vimg.img_set_else_c);
                switch (position) {
                    case 0:
                        Vimg.setImg(Ccont.IV_calllock_page, Vimg.img_cl_72a);
                        setPref_CallLock(1);
                        break;
                    case 1:
                        Vimg.setImg(Ccont.IV_callconfirm_page, Vimg.img_cc_72a);
                        setPref_CallConfirm(0);
                        break;
                    case 2:
                        Vimg.setImg(Ccont.IV_pocketcalllock_page, Vimg.img_pcl_72a);
                        setPref_PocketCallLock(0);
                        break;
                    case 3:
                        Vimg.setImg(Ccont.IV_callonvib_page, Vimg.img_con_72a);
                        setPref_CallOnVib(0);
                        break;
                    case 4:
                        Vimg.setImg(Ccont.IV_calloffvib_page, Vimg.img_cof_72a);
                        setPref_CallOffVib(0);
                        break;
                    case 5:
                        Vimg.setImg(Ccont.IV_miscall_page, Vimg.img_mc_72a);
                        setPref_MisCall(0);
                        break;
                    case 6:
                        Vimg.setImg(Ccont.IV_setting_else_page, Vimg.img_set_else_a);
                        setPref_Else(0);
                        break;
                }
            }
        });
        //Preference初期設定
        setPref_CallHook(0);
        setPref_CallHook(1);
        // ActNo 0 makes the switch at the end of setvibsubtxt skip every row, since only cases 1
        // to 4 repaint.
        Dflg.ActNo = 0;
        setvibsubtxt();
    }

    /**
     * Dispatches taps by comparing the view with each Ccont field in turn through separate if
     * statements. A toggle flips its Dflg boolean, writes it through preference, then repaints the
     * page that owns the row with a mode number that decides which dependent rows are greyed. List
     * rows open a dialog instead, and vibration-time rows open VibActivity.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(Ccont.LL_callhookbtn_pref)) {
            // The master switch feeds the greyed state of rows on every page, so after saving it
            // the header row and whichever page is showing are repainted, using the same modes as
            // the page-change listener.
            Dflg.Val_CallHook = (!Dflg.Val_CallHook);
            preference.BooleanSetKeyValue(Dflg.Key_CallHook, Dflg.Val_CallHook);
            setPref_CallHook(0);
            // Each case returns, so none of the later comparisons run after a CallHook tap; only a
            // position outside 0 to 6 would fall through to them.
            switch (viewPager.getCurrentItem()) {
                case 0:
                    setPref_CallLock(1);
                    return;
                case 1:
                    setPref_CallConfirm(0);
                    return;
                case 2:
                    setPref_PocketCallLock(0);
                    return;
                case 3:
                    setPref_CallOnVib(0);
                    return;
                case 4:
                    setPref_CallOffVib(0);
                    return;
                case 5:
                    setPref_MisCall(0);
                    return;
                case 6:
                    setPref_Else(0);
                    return;
            }
        }
        if (view.equals(Ccont.LL_autoonmodebtn_pref)) {
            // The ternary is a plain negation of the stored flag, the same idiom used by the other
            // toggles below.
            Dflg.Val_AutoOnMode = (Dflg.Val_AutoOnMode ? false : true);  //画面起動時に自動起動
            preference.BooleanSetKeyValue(Dflg.Key_AutoOnMode, Dflg.Val_AutoOnMode);
            setPref_CallHook(1);
            // The auto-lock row on the call-lock page is repainted here as well, because its last
            // argument is Val_AutoOnMode rather than a flag computed by setPref_CallLock.
            Ccont.setPrefCheckItem(Ccont.LL_calllockautolockbtn_pref, Dflg.Val_CallLockAutoLock
                    , Ccont.TV_calllockautolock_pref_1, Ccont.TV_calllockautolock_pref_2, Ccont.IV_calllockautolock_pref
                    , Dflg.Val_AutoOnMode);
            preference.startWidgetType();   //ウィジェット自動起動
        }
        if (view.equals(Ccont.LL_kengenbtn_pref)) {
            //起動できない場合の対応（アプリの権限に遷移）
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
        // Icon taps only move the pager; the listener from onCreate then swaps the icons and
        // repaints. Selecting the page already shown reports no page change, so nothing is
        // repainted then.
        if (view.equals(Ccont.IV_calllock_page)) {
            viewPager.setCurrentItem(0);
        }
        if (view.equals(Ccont.IV_callconfirm_page)) {
            viewPager.setCurrentItem(1);
        }
        if (view.equals(Ccont.IV_pocketcalllock_page)) {
            viewPager.setCurrentItem(2);
        }
        if (view.equals(Ccont.IV_callonvib_page)) {
            viewPager.setCurrentItem(3);
        }
        if (view.equals(Ccont.IV_calloffvib_page)) {
            viewPager.setCurrentItem(4);
        }
        if (view.equals(Ccont.IV_miscall_page)) {
            viewPager.setCurrentItem(5);
        }
        if (view.equals(Ccont.IV_setting_else_page)) {
            viewPager.setCurrentItem(6);
        }

        // Every call-lock toggle repaints with mode 2, so the dependent rows follow CallLock
        // without the CallHook condition that mode 1 adds when the page is selected.
        if (view.equals(Ccont.LL_calllockbtn_pref)) {
            Dflg.Val_CallLock = (Dflg.Val_CallLock ? false : true);   //プラス仕様：通話履歴がcallockpuls
            preference.BooleanSetKeyValue(Dflg.Key_CallLock, Dflg.Val_CallLock);
            setPref_CallLock(2);
        }
        if (view.equals(Ccont.LL_calllockfirstlockbtn_pref)) {
            Dflg.Val_CallLockFirstLock = (Dflg.Val_CallLockFirstLock ? false : true);   //プラス仕様：１着信目からロック
            preference.BooleanSetKeyValue(Dflg.Key_CallLockFirstLock, Dflg.Val_CallLockFirstLock);
            setPref_CallLock(2);
        }
        if (view.equals(Ccont.LL_calllockautolockbtn_pref)) {
            Dflg.Val_CallLockAutoLock = (Dflg.Val_CallLockAutoLock ? false : true);   //プラス仕様：表示時ロック
            preference.BooleanSetKeyValue(Dflg.Key_CallLockAutoLock, Dflg.Val_CallLockAutoLock);
            // Only this row is repainted, again with Val_AutoOnMode as its last argument, so the
            // rest of the page keeps its current state.
            Ccont.setPrefCheckItem(Ccont.LL_calllockautolockbtn_pref, Dflg.Val_CallLockAutoLock
                    , Ccont.TV_calllockautolock_pref_1, Ccont.TV_calllockautolock_pref_2, Ccont.IV_calllockautolock_pref
                    , Dflg.Val_AutoOnMode);
            preference.startWidgetType();   //ウィジェット自動起動

        }
        if (view.equals(Ccont.LL_calllockfilterbtn_pref)) {
            // getCallLockFilter runs before the stored filter value is parsed as the preselected
            // index, so Dflg.CallLockFilter_Item_Val must hold an integer string. This row uses
            // PreferenceDialogFragment with type 1 rather than SingleChoiceAlertDialogShow.
            preference.getCallLockFilter();
            PreferenceDialogFragment dialogFragment = new PreferenceDialogFragment();
            dialogFragment.setType(1); //type1（連絡先フィルター）呼び出しの時
            dialogFragment.setTitle(getText(R.string.filterset).toString());
            //選択したitmem1，selected1に入れる（PreferenceActoivityとfragmentの受け渡し）
            dialogFragment.setItmes(Dflg.CallLockFilter_Items);
            dialogFragment.setSelected(Integer.valueOf(Dflg.CallLockFilter_Item_Val));
            dialogFragment.show(getSupportFragmentManager(), "dialog");
        }
        if (view.equals(Ccont.LL_calllockvibbtn_pref)) {
            Dflg.Val_CallLockVib = (Dflg.Val_CallLockVib ? false : true);   //プラス仕様：お知らせバイブ
            preference.BooleanSetKeyValue(Dflg.Key_CallLockVib, Dflg.Val_CallLockVib);
            // Mode 3 follows the same branch as mode 2 in setPref_CallLock, so the vibration-time
            // row takes the new CallLockVib value at once.
            setPref_CallLock(3);
        }
        if (view.equals(Ccont.LL_calllockvibtimebtn_pref)) {
            // ActNo 1 tells setvibsubtxt, once VibActivity returns OK, to repaint the call-lock
            // vibration row; the values 2, 3 and 4 below do the same for the other three vibration
            // rows.
            Dflg.ActNo = 1;
            Intent intent = new Intent(PreferenceActivity.this, VibActivity.class);
            startActivityForResult(intent, SUB_ACTIVITY);
        }

        if (view.equals(Ccont.LL_callconfirmbtn_pref)) {
            Dflg.Val_CallConfirm = (Dflg.Val_CallConfirm ? false : true);   //プラス仕様：コール結果一覧表示
            preference.BooleanSetKeyValue(Dflg.Key_CallConfirm, Dflg.Val_CallConfirm);
            // Mode 1 keeps the mail and name rows on Val_CallConfirm itself, without the CallHook
            // and CallLock cut that mode 0 applies.
            setPref_CallConfirm(1);
        }
        if (view.equals(Ccont.LL_callconfirmmailbtn_pref)) {
            Dflg.Val_CallConfirmMail = (Dflg.Val_CallConfirmMail ? false : true);   //プラス仕様：メールで通知
            preference.BooleanSetKeyValue(Dflg.Key_CallConfirmMail, Dflg.Val_CallConfirmMail);
            setPref_CallConfirm(1);
        }
        if (view.equals(Ccont.LL_callconfirmmailcmbtn_pref)) {
            Dflg.Val_CallConfirmMailCm = (Dflg.Val_CallConfirmMailCm ? false : true);   //プラス仕様：名前も表示
            preference.BooleanSetKeyValue(Dflg.Key_CallConfirmMailCm, Dflg.Val_CallConfirmMailCm);
            setPref_CallConfirm(1);
        }
        if (view.equals(Ccont.LL_callconfirmnmimgbtn_pref)) {
            Dflg.phoneNumberBefore = "";
            Dflg.Val_CallConfirmNmImg = (Dflg.Val_CallConfirmNmImg ? false : true);   //プラス仕様：名前も表示
            preference.BooleanSetKeyValue(Dflg.Key_CallConfirmNmImg, Dflg.Val_CallConfirmNmImg);
            setPref_CallConfirm(1);
        }

        if (view.equals(Ccont.LL_pocketcalllockbtn_pref)) {
            Dflg.Val_PocketCallLock = (Dflg.Val_PocketCallLock ? false : true);   //着信自動ロック
            preference.BooleanSetKeyValue(Dflg.Key_PocketCallLock, Dflg.Val_PocketCallLock);
            // Mode 1 skips the mode 0 cut, so the sensor and vibration rows follow
            // Val_PocketCallLock directly unless the paid filter override forces them on.
            setPref_PocketCallLock(1);
        }
        if (view.equals(Ccont.LL_pocketcalllocksensortimebtn_pref)) {
            // The stored sensor time must be an integer string because it is parsed as the
            // preselected index; type 2 adds the seconds unit to the dialog title.
            preference.getPocketCallLockSensorTime();
            SingleChoiceAlertDialogShow(2, getText(R.string.kinsetu).toString(), Dflg.PocketCallLockSensorTime_Items
                    , Integer.valueOf(Dflg.PocketCallLockSensorTime_Item_Val));

        }
        if (view.equals(Ccont.LL_pocketcalllockvibbtn_pref)) {
            Dflg.Val_PocketCallLockVib = (Dflg.Val_PocketCallLockVib ? false : true);   //着信自動ロック時にバイブで通知
            preference.BooleanSetKeyValue(Dflg.Key_PocketCallLockVib, Dflg.Val_PocketCallLockVib);
            setPref_PocketCallLock(3);
        }
        if (view.equals(Ccont.LL_pocketcalllockvibtimebtn_pref)) {
            Dflg.ActNo = 2;
            Intent intent = new Intent(PreferenceActivity.this, VibActivity.class);
            startActivityForResult(intent, SUB_ACTIVITY);
        }
        if (view.equals(Ccont.LL_callonvibbtn_pref)) {
            Dflg.Val_CallOnVib = (Dflg.Val_CallOnVib ? false : true);   //プラス仕様：コール開始時のバイブ
            preference.BooleanSetKeyValue(Dflg.Key_CallOnVib, Dflg.Val_CallOnVib);
            setPref_CallOnVib(1);
        }
        if (view.equals(Ccont.LL_callonvibtimebtn_pref)) {
            Dflg.ActNo = 3;
            Intent intent = new Intent(PreferenceActivity.this, VibActivity.class);
            startActivityForResult(intent, SUB_ACTIVITY);
        }
        if (view.equals(Ccont.LL_calloffvibbtn_pref)) {
            Dflg.Val_CallOffVib = (Dflg.Val_CallOffVib ? false : true);   //プラス仕様：コール終了時のバイブ
            preference.BooleanSetKeyValue(Dflg.Key_CallOffVib, Dflg.Val_CallOffVib);
            setPref_CallOffVib(1);
        }
        if (view.equals(Ccont.LL_calloffvibtimebtn_pref)) {
            Dflg.ActNo = 4;
            Intent intent = new Intent(PreferenceActivity.this, VibActivity.class);
            startActivityForResult(intent, SUB_ACTIVITY);
        }

        if (view.equals(Ccont.LL_miscallbtn_pref)) {
            Dflg.Val_MisCall = (Dflg.Val_MisCall ? false : true);
            preference.BooleanSetKeyValue(Dflg.Key_MisCall, Dflg.Val_MisCall);
            // The missed-call subtext is rebuilt from the stored seconds before the repaint, so
            // the range row shows the current start and end wrapped in the leading and trailing
            // phrases; the two toggles below do the same.
            Dflg.Val_MisCallStartEnd = Ccont.getMisCallStartEnd() + getText(R.string.byou).toString();
            Dflg.Val_MisCallStartEnd = Ccont.getPrefListItem_subtxt(getText(R.string.gohashin_sub1).toString()
                    , Dflg.Val_MisCallStartEnd, getText(R.string.gohashin_sub2).toString());
            setPref_MisCall(1);
        }
        if (view.equals(Ccont.LL_miscallstartendbtn_pref)) {
            MiscallstartendDialogFragmentShow();
        }
        if (view.equals(Ccont.LL_miscalldialogbtn_pref)) {
            Dflg.Val_MisCallDialog = (Dflg.Val_MisCallDialog ? false : true);
            preference.BooleanSetKeyValue(Dflg.Key_MisCallDialog, Dflg.Val_MisCallDialog);
            Dflg.Val_MisCallStartEnd = Ccont.getMisCallStartEnd() + getText(R.string.byou).toString();
            Dflg.Val_MisCallStartEnd = Ccont.getPrefListItem_subtxt(getText(R.string.gohashin_sub1).toString()
                    , Dflg.Val_MisCallStartEnd, getText(R.string.gohashin_sub2).toString());
            setPref_MisCall(1);
        }
        if (view.equals(Ccont.LL_miscalladdlistviewbtn_pref)) {
            Dflg.Val_MisCallAddListView = (Dflg.Val_MisCallAddListView ? false : true);
            preference.BooleanSetKeyValue(Dflg.Key_MisCallAddListView, Dflg.Val_MisCallAddListView);
            Dflg.Val_MisCallStartEnd = Ccont.getMisCallStartEnd() + getText(R.string.byou).toString();
            Dflg.Val_MisCallStartEnd = Ccont.getPrefListItem_subtxt(getText(R.string.gohashin_sub1).toString()
                    , Dflg.Val_MisCallStartEnd, getText(R.string.gohashin_sub2).toString());
            setPref_MisCall(1);
        }

        if (view.equals(Ccont.LL_phonenamefontsizebtn_pref)) {
            // phonesizeflg must be set before the dialog is shown, because onCreateDialog reads it
            // to choose the title, the current value and the lower bound.
            phonesizeflg = 0;
            ElsephonesizeDialogFragmentShow();
        }
        if (view.equals(Ccont.LL_phonenofontsizebtn_pref)) {
            phonesizeflg = 1;
            ElsephonesizeDialogFragmentShow();
        }
        if (view.equals(Ccont.LL_callhandsfreebtn_pref)) {
            Dflg.Val_CallHandsFree = (Dflg.Val_CallHandsFree ? false : true);
            preference.BooleanSetKeyValue(Dflg.Key_CallHandsFree, Dflg.Val_CallHandsFree);
            setPref_Else(1);
        }
        // Toggling NcSetting also changes whether the NcOff row is greyed, since setPref_Else
        // enables that row only when CallHook and NcSetting are both on.
        if (view.equals(Ccont.LL_callncsettingbtn_pref)) {
            Dflg.Val_CallNcSetting = (Dflg.Val_CallNcSetting ? false : true);
            preference.BooleanSetKeyValue(Dflg.Key_CallNcSetting, Dflg.Val_CallNcSetting);
            setPref_Else(1);
        }
        if (view.equals(Ccont.LL_callncoffbtn_pref)) {
            Dflg.Val_CallNcOff = (Dflg.Val_CallNcOff ? false : true);
            preference.BooleanSetKeyValue(Dflg.Key_CallNcOff, Dflg.Val_CallNcOff);
            setPref_Else(1);
        }
        if (view.equals(Ccont.LL_widgettype3idbtn_pref)) {
            preference.getWidgetType3ID();
            // The stored widget ID is parsed as the preselected index; types 6 and 7 store the
            // chosen ID and then call the matching startWidgetType method.
            SingleChoiceAlertDialogShow(6, getText(R.string.type3ico).toString(), Dflg.WidgetType3ID_Items
                    , Integer.valueOf(Dflg.WidgetType3ID_Item_Val));
        }
        if (view.equals(Ccont.LL_widgettype4idbtn_pref)) {
            preference.getWidgetType4ID();
            SingleChoiceAlertDialogShow(7, getText(R.string.type4ico).toString(), Dflg.WidgetType4ID_Items
                    , Integer.valueOf(Dflg.WidgetType4ID_Item_Val));
        }

        //リンク
        if (view.equals(Ccont.LL_kiyaku_pref)) {
            // The link target comes from a string resource and opens with ACTION_VIEW in whichever
            // app handles that URI; the privacy link below works the same way.
            String url = getText(R.string.uri_callhookkiyaku).toString();
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        if (view.equals(Ccont.LL_privacy_pref)) {
            String url = getText(R.string.uri_callhookprivacy).toString();
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        if (view.equals(Ccont.LL_openlicense_pref)) {
            // 読み込むファイル
            String fileName = "res/data/NOTICE.txt";
            // Assetsオブジェクト取得
            AssetManager as = getResources().getAssets();
            BufferedReader br = null;
            // 読み込むファイルの文字列
            StringBuilder sb = new StringBuilder();
            // The inner try closes the reader even when reading stops partway; an IOException from
            // opening, reading or closing reaches the outer catch, so the dialog only appears
            // after the whole file was read.
            try {
                try {
                    // ファイル読み込み
                    InputStream is = as.open(fileName);
                    br = new BufferedReader(new InputStreamReader(is));
                    String str;
                    // 全行を読み込むまでループ
                    while ((str = br.readLine()) != null) {
                        // readLine strips line endings, so a newline is appended after each line
                        // to keep the file's line breaks in the dialog text.
                        sb.append(str + "\n");
                    }
                } finally {
                    if (br != null) {
                        br.close();
                    }
                }

                //オープンライセンスを表示
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle(getString(R.string.openlicense));
                alert.setMessage(sb.toString());
                // The OK button has an empty handler, so pressing it only closes the dialog.
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int idx) {
                    }
                });
                alert.show();
            } catch (IOException e) {
                // A read failure only shows a short toast and no dialog opens.
                Toast.makeText(this, "読み込み失敗", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * onActivityResultメソッド
     * 派生先のアクティビティ終了時に呼ばれる
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only VibActivity results are handled. RESULT_OK repaints the row chosen by ActNo through
        // setvibsubtxt, and any other result leaves that row as it was. ActNo is reset in both
        // cases, so later setvibsubtxt calls from page changes rebuild text without repainting a
        // row.
        if (requestCode == SUB_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                setvibsubtxt();
            }
            Dflg.ActNo = 0;
        }
    }

    /**
     * Builds the current-setting subtext for the four vibration rows, then repaints at most one
     * row, picked by Dflg.ActNo. Each block shows a single vibration length in seconds when its
     * type is 0 and the pattern label otherwise, and then wraps it with the leading and trailing
     * phrases through getPrefListItem_subtxt.
     */
    public void setvibsubtxt() {
        //通話履歴
        if (Dflg.Val_VibType_Calllock == 0) {
            // A stored single length of 0 is replaced by 2 and written back, so the text never
            // shows a zero length; the other three blocks do the same.
            if (Dflg.Val_VibTypeS_Calllock == 0) {
                Dflg.Val_VibTypeS_Calllock = 2;
                preference.IntSetKeyValue(Dflg.Key_VibTypeS_Calllock, Dflg.Val_VibTypeS_Calllock);
            }
            // Formatting in Locale.US keeps a point as the decimal separator; the result is then
            // trimmed, so 2.00 becomes 2, 1.50 becomes 1.5, and 0.25 stays 0.25. The substring
            // positions assume one digit before the point, as in these examples.
            String sbvals = String.format(Locale.US, "%.2f", Dflg.Val_VibTypeS_Calllock / Dflg.vib_waru);
            if (sbvals.substring(1, 4).equals(".00")) {
                sbvals = sbvals.substring(0, 1);
            } else if (sbvals.substring(3, 4).equals("0")) {
                sbvals = sbvals.substring(0, 3);
            }
            Dflg.CallLockVibTime_Subtxt = getText(R.string.vibsingle).toString();
            Dflg.CallLockVibTime_Subtxt += ":";
            Dflg.CallLockVibTime_Subtxt += sbvals;
            Dflg.CallLockVibTime_Subtxt += getText(R.string.byou).toString();
        } else {
            Dflg.CallLockVibTime_Subtxt = getText(R.string.vibpattern).toString();
        }
        Dflg.CallLockVibTime_Subtxt = Ccont.getPrefListItem_subtxt(getText(R.string.genzaiset).toString()
                , Dflg.CallLockVibTime_Subtxt, getText(R.string.des).toString());
        //着信自動ロック
        if (Dflg.Val_VibType_Pocketcalllock == 0) {
            if (Dflg.Val_VibTypeS_Pocketcalllock == 0) {
                Dflg.Val_VibTypeS_Pocketcalllock = 2;
                preference.IntSetKeyValue(Dflg.Key_VibTypeS_Pocketcalllock, Dflg.Val_VibTypeS_Pocketcalllock);
            }
            String sbvals = String.format(Locale.US, "%.2f", Dflg.Val_VibTypeS_Pocketcalllock / Dflg.vib_waru);
            if (sbvals.substring(1, 4).equals(".00")) {
                sbvals = sbvals.substring(0, 1);
            } else if (sbvals.substring(3, 4).equals("0")) {
                sbvals = sbvals.substring(0, 3);
            }
            Dflg.PocketCallLockVibTime_Subtxt = getText(R.string.vibsingle).toString();
            Dflg.PocketCallLockVibTime_Subtxt += ":";
            Dflg.PocketCallLockVibTime_Subtxt += sbvals;
            Dflg.PocketCallLockVibTime_Subtxt += getText(R.string.byou).toString();
        } else {
            Dflg.PocketCallLockVibTime_Subtxt = getText(R.string.vibpattern).toString();
        }
        Dflg.PocketCallLockVibTime_Subtxt = Ccont.getPrefListItem_subtxt(getText(R.string.genzaiset).toString()
                , Dflg.PocketCallLockVibTime_Subtxt, getText(R.string.des).toString());
        //コール開始時のバイブ（プラス）
        if (Dflg.Val_VibType_Callonvib == 0) {
            if (Dflg.Val_VibTypeS_Callonvib == 0) {
                Dflg.Val_VibTypeS_Callonvib = 2;
                preference.IntSetKeyValue(Dflg.Key_VibTypeS_Callonvib, Dflg.Val_VibTypeS_Callonvib);
            }
            String sbvals = String.format(Locale.US, "%.2f", Dflg.Val_VibTypeS_Callonvib / Dflg.vib_waru);
            if (sbvals.substring(1, 4).equals(".00")) {
                sbvals = sbvals.substring(0, 1);
            } else if (sbvals.substring(3, 4).equals("0")) {
                sbvals = sbvals.substring(0, 3);
            }
            Dflg.CallOnVibTime_Subtxt = getText(R.string.vibsingle).toString();
            Dflg.CallOnVibTime_Subtxt += ":";
            Dflg.CallOnVibTime_Subtxt += sbvals;
            Dflg.CallOnVibTime_Subtxt += getText(R.string.byou).toString();
        } else {
            Dflg.CallOnVibTime_Subtxt = getText(R.string.vibpattern).toString();
        }
        Dflg.CallOnVibTime_Subtxt = Ccont.getPrefListItem_subtxt(getText(R.string.genzaiset).toString()
                , Dflg.CallOnVibTime_Subtxt, getText(R.string.des).toString());
        //コール終了時のバイブ（プラス）
        if (Dflg.Val_VibType_Calloffvib == 0) {
            if (Dflg.Val_VibTypeS_Calloffvib == 0) {
                Dflg.Val_VibTypeS_Calloffvib = 2;
                preference.IntSetKeyValue(Dflg.Key_VibTypeS_Calloffvib, Dflg.Val_VibTypeS_Calloffvib);
            }
            String sbvals = String.format(Locale.US, "%.2f", Dflg.Val_VibTypeS_Calloffvib / Dflg.vib_waru);
            if (sbvals.substring(1, 4).equals(".00")) {
                sbvals = sbvals.substring(0, 1);
            } else if (sbvals.substring(3, 4).equals("0")) {
                sbvals = sbvals.substring(0, 3);
            }
            Dflg.CallOffVibTime_Subtxt = getText(R.string.vibsingle).toString();
            Dflg.CallOffVibTime_Subtxt += ":";
            Dflg.CallOffVibTime_Subtxt += sbvals;
            Dflg.CallOffVibTime_Subtxt += getText(R.string.byou).toString();
        } else {
            Dflg.CallOffVibTime_Subtxt = getText(R.string.vibpattern).toString();
        }
        Dflg.CallOffVibTime_Subtxt = Ccont.getPrefListItem_subtxt(getText(R.string.genzaiset).toString()
                , Dflg.CallOffVibTime_Subtxt, getText(R.string.des).toString());

        // Only the row whose VibActivity just returned is repainted, with that feature's own on
        // flag as the last argument; ActNo 0 matches no case and repaints nothing.
        switch (Dflg.ActNo) {
            case 1:
                Ccont.setPrefListItem(Ccont.LL_calllockvibtimebtn_pref, Ccont.TV_calllockvibtime_pref_1, Ccont.TV_calllockvibtime_pref_2
                        , Dflg.CallLockVibTime_Subtxt, Dflg.Val_CallLockVib);
                break;
            case 2:
                Ccont.setPrefListItem(Ccont.LL_pocketcalllockvibtimebtn_pref, Ccont.TV_pocketcalllockvibtime_pref_1, Ccont.TV_pocketcalllockvibtime_pref_2
                        , Dflg.PocketCallLockVibTime_Subtxt, Dflg.Val_PocketCallLockVib);
                break;
            case 3:
                Ccont.setPrefListItem(Ccont.LL_callonvibtimebtn_pref, Ccont.TV_callonvibtime_pref_1, Ccont.TV_callonvibtime_pref_2
                        , Dflg.CallOnVibTime_Subtxt, Dflg.Val_CallOnVib);
                break;
            case 4:
                Ccont.setPrefListItem(Ccont.LL_calloffvibtimebtn_pref, Ccont.TV_calloffvibtime_pref_1, Ccont.TV_calloffvibtime_pref_2
                        , Dflg.CallOffVibTime_Subtxt, Dflg.Val_CallOffVib);
                break;
        }
    }

    //通話履歴録バイブ時間などの選択画面
    public void SingleChoiceAlertDialogShow(final int type, String title, String[] itmes, int selected) {
        // Shows a single-choice list with the given row preselected and handles the first tap by
        // type: 2 stores the pocket sensor time, 6 and 7 store widget IDs, and the other types
        // store nothing. Every tap dismisses the dialog, so one tap is one choice. Only type 2
        // gets the seconds unit added to its title.
        if (type == 2) {
            title = title + "（" + getText(R.string.byou).toString() + "）";
        }
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(title)
                .setSingleChoiceItems(itmes, selected, new DialogInterface.OnClickListener() {
                    // item is the tapped index into itmes, and the same index reads the parallel
                    // _Items_Val array, which is why each label and value pair must have equal
                    // length.
                    public void onClick(DialogInterface dialog, int item) {
                        switch (type) {
                            case 0:
                                break;
                            case 1:
                                break;
                            case 2:     //着信自動ロック時間
                                // The subtext is the label plus the seconds unit, and the row is
                                // repainted with Val_PocketCallLock as its last argument rather
                                // than the flags setPref_PocketCallLock computes.
                                Dflg.Val_PocketCallLockSensorTime = Dflg.PocketCallLockSensorTime_Items_Val[item];
                                preference.StringSetKeyValue(Dflg.Key_PocketCallLockSensorTime, Dflg.Val_PocketCallLockSensorTime);
                                Dflg.PocketCallLockSensorTime_Subtxt = Ccont.getPrefListItem_subtxt(getText(R.string.genzaiset).toString()
                                        , Dflg.PocketCallLockSensorTime_Items[item] + getText(R.string.byou).toString()
                                        , getText(R.string.des).toString());
                                Ccont.setPrefListItem(Ccont.LL_pocketcalllocksensortimebtn_pref, Ccont.TV_pocketcalllocksensortime_pref_1, Ccont.TV_pocketcalllocksensortime_pref_2
                                        , Dflg.PocketCallLockSensorTime_Subtxt, Dflg.Val_PocketCallLock);
                                break;
                            case 3:
                                break;
                            case 4:
                                break;
                            case 5:
                                break;
                            case 6:
                                Dflg.Val_WidgetType3ID = Dflg.WidgetType3ID_Items_Val[item];
                                preference.StringSetKeyValue(Dflg.Key_WidgetType3ID, Dflg.Val_WidgetType3ID);
                                Dflg.WidgetType3ID_Subtxt = Ccont.getPrefListItem_subtxt(getText(R.string.genzaiset).toString()
                                        , Dflg.WidgetType3ID_Items[item], getText(R.string.des).toString());
                                Ccont.setPrefListItem(Ccont.LL_widgettype3idbtn_pref, Ccont.TV_widgettype3id_pref_1, Ccont.TV_widgettype3id_pref_2
                                        , Dflg.WidgetType3ID_Subtxt, Dflg.Val_CallHook);
                                preference.startWidgetType3();

                                break;
                            case 7:
                                Dflg.Val_WidgetType4ID = Dflg.WidgetType4ID_Items_Val[item];
                                preference.StringSetKeyValue(Dflg.Key_WidgetType4ID, Dflg.Val_WidgetType4ID);
                                Dflg.WidgetType4ID_Subtxt = Ccont.getPrefListItem_subtxt(getText(R.string.genzaiset).toString()
                                        , Dflg.WidgetType4ID_Items[item], getText(R.string.des).toString());
                                Ccont.setPrefListItem(Ccont.LL_widgettype4idbtn_pref, Ccont.TV_widgettype4id_pref_1, Ccont.TV_widgettype4id_pref_2
                                        , Dflg.WidgetType4ID_Subtxt, Dflg.Val_CallHook);
                                preference.startWidgetType4();

                                break;
                        }
                        // alertDialog is read at tap time, after the assignment below has run, so
                        // it refers to this dialog.
                        alertDialog.dismiss();
                    }
                });
        // 表示
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Repaints one header row: mode 0 the CallHook row and any other mode the auto-start row, each
     * from its own Dflg flag.
     */
    public void setPref_CallHook(int btnno) {
        if (btnno == 0) {
            Ccont.setPrefCheckItem(Ccont.LL_callhookbtn_pref, Dflg.Val_CallHook, Ccont.TV_callhook_pref_1
                    , Ccont.TV_callhook_pref_2, Ccont.IV_callhook_pref, true);
        } else {
            Ccont.setPrefCheckItem(Ccont.LL_autoonmodebtn_pref, Dflg.Val_AutoOnMode, Ccont.TV_autoonmode_pref_1
                    , Ccont.TV_autoonmode_pref_2, Ccont.IV_autoonmode_pref, true);
        }
    }

    /**
     * Paints the call-lock page. The last argument to each Ccont call chooses between the ON
     * display and greyed text. Mode 0 greys every dependent row.
     * Mode 1 enables them only when both CallLock and CallHook are on. Any other mode enables them when
     * CallLock alone is on. The vibration-time row also needs CallLockVib, and the first-lock row
     * also needs Val_Payapp.
     */
    public void setPref_CallLock(int btnno) {
        Boolean cllog = false;
        Boolean vib = false;
        Boolean valoff = false;
        Boolean callhook = false;
        Boolean val = false;
        Boolean val1 = false;
        callhook = Dflg.Val_CallHook;
        if (btnno == 0) {
            val = false;
        } else if (btnno == 1) {
            val = (Dflg.Val_CallLock ? Dflg.Val_CallHook : Dflg.Val_CallLock);  //ON表示とグレーアウト文言
        } else {
            val = Dflg.Val_CallLock;
        }
        val1 = (val ? Dflg.Val_CallLockVib : false);
        valoff = val;
        valoff = (Dflg.Val_Payapp ? valoff : false);
        // The CallLock row itself depends on CallHook alone and is painted the same way in every
        // mode.
        Ccont.setPrefCheckItem(Ccont.LL_calllockbtn_pref, Dflg.Val_CallLock, Ccont.TV_calllock_pref_1
                , Ccont.TV_calllock_pref_2, Ccont.IV_calllock_pref, callhook);
        Ccont.setPrefCheckItem(Ccont.LL_calllockfirstlockbtn_pref, Dflg.Val_CallLockFirstLock, Ccont.TV_calllockfirstlock_pref_1
                , Ccont.TV_calllockfirstlock_pref_2, Ccont.IV_calllockfirstlock_pref, valoff);
        // The filter row shows the stored filter subtext and is greyed by the mode-derived flag,
        // like the vibration switch below.
        Ccont.setPrefListItem(Ccont.LL_calllockfilterbtn_pref, Ccont.TV_calllockfilter_pref_1, Ccont.TV_calllockfilter_pref_2
                , Dflg.CallLockFilter_Subtxt, val);
        Ccont.setPrefCheckItem(Ccont.LL_calllockvibbtn_pref, Dflg.Val_CallLockVib, Ccont.TV_calllockvib_pref_1
                , Ccont.TV_calllockvib_pref_2, Ccont.IV_calllockvib_pref, val);
        Ccont.setPrefListItem(Ccont.LL_calllockvibtimebtn_pref, Ccont.TV_calllockvibtime_pref_1
                , Ccont.TV_calllockvibtime_pref_2, Dflg.CallLockVibTime_Subtxt, val1);
    }

    /**
     * Paints the call-confirm page. The main row is enabled only when CallHook is on and CallLock
     * off. The mail and name-image rows use Val_CallConfirm, and in mode 0 only under that same
     * condition. A paid install with a filter other than "0" forces both flags true: CallHook on,
     * CallLock on, mode 0 gives false for both with filter "0", and true for both with filter "1".
     */
    public static void setPref_CallConfirm(int btnno) {
        Boolean cllog = false;
        Boolean callhook = false;
        Boolean callconfirmmailcm = false;
        Boolean val = false;
        Boolean val1 = false;
        Boolean val2 = false;
        callhook = Dflg.Val_CallHook;
        val2 = Dflg.Val_CallLock;
        callconfirmmailcm = Dflg.Val_CallConfirmMail;
        val1 = Dflg.Val_CallConfirm;
        val = (callhook ? !val2 : callhook);  //ON表示とグレーアウト文言
        if (btnno == 0) {
            val1 = ((!callhook || val2) ? false : val1);
        }
        // Without Val_Payapp the mail-name value is set to true in Dflg only, with nothing written
        // through preference, and its row gets false as its last argument.
        if (Dflg.Val_Payapp == false) {
            Dflg.Val_CallConfirmMailCm = true;
            callconfirmmailcm = false;
        } else {
            // Val_CallLockFilter is compared with the string "0", so it must be non-null whenever
            // Val_Payapp is true; the other pages rely on the same condition.
            if (!Dflg.Val_CallLockFilter.equals("0")) {
                val1 = true;
                val = true;
            }
        }
        Ccont.setPrefCheckItem(Ccont.LL_callconfirmbtn_pref, Dflg.Val_CallConfirm, Ccont.TV_callconfirm_pref_1
                , Ccont.TV_callconfirm_pref_2, Ccont.IV_callconfirm_pref, val);
        Ccont.setPrefCheckItem(Ccont.LL_callconfirmmailbtn_pref, Dflg.Val_CallConfirmMail, Ccont.TV_callconfirmmail_pref_1
                , Ccont.TV_callconfirmmail_pref_2, Ccont.IV_callconfirmmail_pref, val1);
        Ccont.setPrefCheckItem(Ccont.LL_callconfirmmailcmbtn_pref, Dflg.Val_CallConfirmMailCm, Ccont.TV_callconfirmmailcm_pref_1
                , Ccont.TV_callconfirmmailcm_pref_2, Ccont.IV_callconfirmmailcm_pref, callconfirmmailcm);
        Ccont.setPrefCheckItem(Ccont.LL_callconfirmnmimgbtn_pref, Dflg.Val_CallConfirmNmImg, Ccont.TV_callconfirmnmimg_pref_1
                , Ccont.TV_callconfirmnmimg_pref_2, Ccont.IV_callconfirmnmimg_pref, val1);
    }

    /**
     * Paints the pocket-lock page. The main row follows the CallHook-on and CallLock-off rule,
     * while the sensor-time, vibration and vibration-time rows share one flag from
     * Val_PocketCallLock, forced false in mode 0 when CallHook is off or CallLock is on. A paid
     * install with a filter other than "0" forces both flags true.
     */
    public static void setPref_PocketCallLock(int btnno) {
        Boolean cllog = false;
        Boolean vib = false;
        Boolean valoff = false;
        Boolean callhook = false;
        Boolean val = false;
        Boolean val1 = false;
        Boolean pleboff = false;
        Boolean val2 = false;
        callhook = Dflg.Val_CallHook;
        val2 = Dflg.Val_CallLock;
        val1 = Dflg.Val_PocketCallLock;
        pleboff = Dflg.Val_PocketCallLockVib;
        val = (callhook ? !val2 : callhook);  //ON表示とグレーアウト文言
        if (btnno == 0) {
            val1 = ((!callhook || val2) ? false : val1);
            pleboff = false;
        }
        if (btnno > 1) {
            pleboff = (val1 ? Dflg.Val_PocketCallLockVib : false);
        }
        if (Dflg.Val_Payapp) {
            if (!Dflg.Val_CallLockFilter.equals("0")) {
                val1 = true;
                val = true;
                pleboff = Dflg.Val_PocketCallLockVib;
            }
        }
        Ccont.setPrefCheckItem(Ccont.LL_pocketcalllockbtn_pref, Dflg.Val_PocketCallLock
                , Ccont.TV_pocketcalllock_pref_1, Ccont.TV_pocketcalllock_pref_2
                , Ccont.IV_pocketcalllock_pref, val);
        Ccont.setPrefListItem(Ccont.LL_pocketcalllocksensortimebtn_pref, Ccont.TV_pocketcalllocksensortime_pref_1
                , Ccont.TV_pocketcalllocksensortime_pref_2, Dflg.PocketCallLockSensorTime_Subtxt, val1);
        Ccont.setPrefCheckItem(Ccont.LL_pocketcalllockvibbtn_pref, Dflg.Val_PocketCallLockVib
                , Ccont.TV_pocketcalllockvib_pref_1, Ccont.TV_pocketcalllockvib_pref_2, Ccont.IV_pocketcalllockvib_pref, val1);
        Ccont.setPrefListItem(Ccont.LL_pocketcalllockvibtimebtn_pref, Ccont.TV_pocketcalllockvibtime_pref_1
                , Ccont.TV_pocketcalllockvibtime_pref_2, Dflg.PocketCallLockVibTime_Subtxt, val1);
    }

    /**
     * Paints the call-start vibration page. The time row uses Val_CallOnVib, cut to false in mode
     * 0 when CallHook is off or CallLock on. The paid filter override only enables the main row,
     * so mode 1 with CallHook on, CallLock on and CallOnVib on greys the main row but still
     * enables the time row.
     */
    public static void setPref_CallOnVib(int btnno) {
        Boolean cllog = false;
        Boolean vib = false;
        Boolean valoff = false;
        Boolean callhook = false;
        Boolean val = false;
        callhook = Dflg.Val_CallHook;
        Boolean val2 = Dflg.Val_CallLock;
        Boolean val1 = Dflg.Val_CallOnVib;
        val = (callhook ? !val2 : callhook);  //ON表示とグレーアウト文言
        if (btnno == 0) {
            val1 = ((!callhook || val2) ? false : val1);
        }
        if (Dflg.Val_Payapp) {
            if (!Dflg.Val_CallLockFilter.equals("0")) {
                val = true;
            }
        }
        Ccont.setPrefCheckItem(Ccont.LL_callonvibbtn_pref, Dflg.Val_CallOnVib, Ccont.TV_callonvib_pref_1, Ccont.TV_callonvib_pref_2, Ccont.IV_callonvib_pref, val);
        Ccont.setPrefListItem(Ccont.LL_callonvibtimebtn_pref, Ccont.TV_callonvibtime_pref_1, Ccont.TV_callonvibtime_pref_2
                , Dflg.CallOnVibTime_Subtxt, val1);
    }

    /**
     * Here the main row depends only on CallHook and the time row only on Val_CallOffVib;
     * CallLock, Val_Payapp and the filter play no part on this page.
     */
    public static void setPref_CallOffVib(int btnno) {
        Boolean cllog = false;
        Boolean vib = false;
        Boolean valoff = false;
        Boolean callhook = false;
        Boolean val = false;
        Boolean val1 = false;
        callhook = Dflg.Val_CallHook;
        Boolean val2 = Dflg.Val_CallLock;
        val1 = Dflg.Val_CallOffVib;

        Ccont.setPrefCheckItem(Ccont.LL_calloffvibbtn_pref, Dflg.Val_CallOffVib, Ccont.TV_calloffvib_pref_1, Ccont.TV_calloffvib_pref_2, Ccont.IV_calloffvib_pref, callhook);
        Ccont.setPrefListItem(Ccont.LL_calloffvibtimebtn_pref, Ccont.TV_calloffvibtime_pref_1, Ccont.TV_calloffvibtime_pref_2
                , Dflg.CallOffVibTime_Subtxt, val1);
    }

    //MISSED CALL
    public static void setPref_MisCall(int btnno) {
        Boolean cllog = false;
        Boolean vib = false;
        Boolean valoff = false;
        Boolean callhook = false;
        Boolean val = false;
        Boolean val1 = false;
        Boolean calllock = false;
        Boolean val2 = false;
        callhook = Dflg.Val_CallHook;
        calllock = Dflg.Val_CallLock;
        val2 = Dflg.Val_MisCall;
        // The main row is enabled when CallHook is on and CallLock off. The range, dialog and list
        // rows share a flag from Val_MisCall, cut to false in mode 0 under the opposite condition,
        // and a paid install with a filter other than "0" forces both flags true.
        val = (callhook ? !calllock : callhook);  //ON表示とグレーアウト文言
        if (btnno == 0) {
            val2 = ((!callhook || calllock) ? false : val2);
        }
        if (Dflg.Val_Payapp) {
            if (!Dflg.Val_CallLockFilter.equals("0")) {
                val = true;
                val2 = true;
            }
        }

        Ccont.setPrefCheckItem(Ccont.LL_miscallbtn_pref, Dflg.Val_MisCall
                , Ccont.TV_miscall_pref_1, Ccont.TV_miscall_pref_2, Ccont.IV_miscall_pref, val);
        // Val_MisCallStartEnd is the full subtext string built by onClick or
        // doPositiveClick_miscall, not a number of seconds.
        Ccont.setPrefListItem(Ccont.LL_miscallstartendbtn_pref, Ccont.TV_miscallstartend_pref_1, Ccont.TV_miscallstartend_pref_2, Dflg.Val_MisCallStartEnd, val2);
        Ccont.setPrefCheckItem(Ccont.LL_miscalldialogbtn_pref, Dflg.Val_MisCallDialog
                , Ccont.TV_miscalldialog_pref_1, Ccont.TV_miscalldialog_pref_2, Ccont.IV_miscalldialog_pref, val2);
        Ccont.setPrefCheckItem(Ccont.LL_miscalladdlistviewbtn_pref, Dflg.Val_MisCallAddListView
                , Ccont.TV_miscalladdlistview_pref_1, Ccont.TV_miscalladdlistview_pref_2, Ccont.IV_miscalladdlistview_pref, val2);
    }

    /**
     * Paints the last page: both font-size rows, hands-free and NC setting are enabled by
     * CallHook, and the NcOff row only when CallHook and CallNcSetting are both on, so CallHook on
     * with NcSetting off greys only the NcOff row.
     */
    public static void setPref_Else(int btnno) {
        Boolean val = false;
        Boolean val1 = false;
        Boolean val2 = false;
        val2 = Dflg.Val_CallHook;
        Boolean callncsetting = Dflg.Val_CallNcSetting;
        val = (val2 ? Dflg.Val_CallNcSetting : val2);
        Ccont.setPrefListItem(Ccont.LL_phonenamefontsizebtn_pref, Ccont.TV_phonenamefontsize_pref_1
                , Ccont.TV_phonenamefontsize_pref_2, Dflg.PhonenameFontSize_Subtxt, val2);
        Ccont.setPrefListItem(Ccont.LL_phonenofontsizebtn_pref, Ccont.TV_phonenofontsize_pref_1
                , Ccont.TV_phonenofontsize_pref_2, Dflg.PhonenoFontSize_Subtxt, val2);
        Ccont.setPrefCheckItem(Ccont.LL_callhandsfreebtn_pref, Dflg.Val_CallHandsFree
                , Ccont.TV_callhandsfree_pref_1, Ccont.TV_callhandsfree_pref_2, Ccont.IV_callhandsfree_pref, val2);
        Ccont.setPrefCheckItem(Ccont.LL_callncsettingbtn_pref, Dflg.Val_CallNcSetting
                , Ccont.TV_callncsetting_pref_1, Ccont.TV_callncsetting_pref_2, Ccont.IV_callncsetting_pref, val2);
        Ccont.setPrefCheckItem(Ccont.LL_callncoffbtn_pref, Dflg.Val_CallNcOff
                , Ccont.TV_callncoff_pref_1, Ccont.TV_callncoff_pref_2, Ccont.IV_callncoff_pref, val);
    }

    //ストップウォッチ欄変更
    public static class MiscallstartendDialogFragment extends DialogFragment implements TextWatcher {
        /**
         * Tracks which missed-call field an edit belongs to: 1 for start, 2 for end, 0 when
         * neither has focus. Focus changes set it, and the step buttons set it before stepping
         * because a button tap need not move focus; textcheck reads it to choose which rule to
         * apply.
         */
        int etxtNo;

        @Override
        public void onCancel(DialogInterface dialog) {
        }

        /**
         * Only warns with a toast and never rejects the text. Empty text is skipped, and so is the
         * check while the other field is empty.
         */
        public void textcheck(String sValue) {
            if (!sValue.equals("")) {
                int txti = Integer.parseInt(sValue);
                //開始欄
                if (etxtNo == 1 && !edit2.getText().toString().equals("")) {
                    int etxt = Integer.parseInt(edit2.getText().toString());
                    // Start rule: the start must lie from MinSec up to the end value, so start 7
                    // with end 5 warns with the range 0-5.
                    if (txti < MinSec || txti > etxt) {
                        String msg = getText(R.string.nyuryokuhane).toString();
                        // An end field holding 0 is set to 1 first, so the hint shows 0-1 instead
                        // of a range that ends at 0.
                        if (etxt == 0) {
                            edit2.setText("1");
                            etxt = 1;
                        }
                        msg = getText(R.string.nyuryokuhane).toString() + "「" + String.valueOf(MinSec) + "-" + String.valueOf(etxt) + "」";
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    }
                }
                //終了欄
                if (etxtNo == 2 && !edit1.getText().toString().equals("")) {
                    int etxt = Integer.parseInt(edit1.getText().toString());
                    // End rule: the end must be at least 1, at least the start, and at most
                    // MaxSec, so start 3 with end 2 warns with 3-10 and end 0 warns with 1-10.
                    if (txti == 0 || txti < etxt || txti > MaxSec) {
                        String msg = getText(R.string.nyuryokuhane).toString();
                        if (txti == 0) {
                            msg += "「1-10」";
                        } else {
                            msg += "「" + String.valueOf(etxt) + "-10」";
                        }
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        /**
         * Adds 1 up to MaxSec, so 9 becomes 10 and 10 stays 10. An empty field counts as MinSec.
         * The new value is checked.
         */
        public void textup(EditText etxt) {
            String sValue = etxt.getText().toString();
            int iValue = sValue.equals("") ? MinSec : Integer.parseInt(sValue);
            if (iValue >= MaxSec) {
                iValue = MaxSec;
            } else {
                iValue = iValue + 1;
            }
            etxt.setText(String.valueOf(iValue));
            textcheck(String.valueOf(iValue));
        }

        /**
         * Subtracts 1 down to MinSec, so 1 becomes 0 in the start field. In the end field a step
         * from 1 would give 0, so it stays 1; an empty end field counts as MinSec and stays 0
         * because the floor branch skips that step. The new value is checked.
         */
        public void textdown(EditText etxt) {
            String sValue = etxt.getText().toString();
            int iValue = sValue.equals("") ? MinSec : Integer.parseInt(sValue);
            if (iValue <= MinSec) {
                iValue = MinSec;
            } else {
                iValue = iValue - 1;
                if (etxtNo == 2 && iValue == 0) {
                    iValue = 1;
                }
            }
            etxt.setText(String.valueOf(iValue));
            textcheck(String.valueOf(iValue));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every change, including setText from textup and textdown, so stepped values
            // are checked as well as typed ones.
            textcheck(s.toString());
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            View layout = getActivity().getLayoutInflater().inflate(R.layout.fragment_preference_5_miscall, null, false);
            edit1 = (EditText) layout.findViewById(R.id.editText1);
            edit1.addTextChangedListener(this);
            edit1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        // 選択時
                        etxtNo = 1;
                    } else {
                        // 非選択時
                        etxtNo = 0;
                    }
                }
            });
            // etxtNo is still 0 while the stored values are filled in, so these setText calls pass
            // through textcheck without being checked.
            edit1.setText(String.valueOf(Dflg.Val_MisCallStartSec));
            edit2 = (EditText) layout.findViewById(R.id.editText2);
            edit2.addTextChangedListener(this);
            edit2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        // 選択時
                        etxtNo = 2;
                    } else {
                        // 非選択時
                        etxtNo = 0;
                    }
                }
            });
            // A stored end of 0 is shown as MaxSec, and Dflg takes that value in memory although
            // nothing is written until an accepted OK.
            if (Dflg.Val_MisCallEndSec == 0) {
                Dflg.Val_MisCallEndSec = MaxSec;
            }
            edit2.setText(String.valueOf(Dflg.Val_MisCallEndSec));
            btn1 = (Button) layout.findViewById(R.id.button1);
            btn2 = (Button) layout.findViewById(R.id.button2);
            btn3 = (Button) layout.findViewById(R.id.button3);
            btn4 = (Button) layout.findViewById(R.id.button4);
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etxtNo = 1;
                    textup(edit1);
                }
            });
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etxtNo = 1;
                    textdown(edit1);
                }
            });
            btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etxtNo = 2;
                    textup(edit2);
                }
            });
            btn4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etxtNo = 2;
                    textdown(edit2);
                }
            });
            // The title is the label plus the allowed input range with the seconds unit.
            msg1 = getText(R.string.gohashin).toString();
            msg1 += " （" + getText(R.string.nyuryokuhane).toString();
            msg1 += "「0-10" + getText(R.string.byou).toString() + "」）";
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            return builder.setView(layout)
                    .setTitle(msg1)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            //開始秒数
                            errorcd = 0;
                            edit1Value = edit1.getText().toString();
                            if (!edit1Value.equals("")) {
                                Dflg.Val_MisCallStartSec = Integer.parseInt(edit1Value);
                            } else {
                                // The fallbacks for empty fields never reach storage, since
                                // errorcd is already 1 and the stored values are reloaded below.
                                errorcd = 1;
                                Dflg.Val_MisCallStartSec = MinSec;
                            }
                            //終了秒数
                            edit2Value = edit2.getText().toString();
                            if (!edit2Value.equals("")) {
                                Dflg.Val_MisCallEndSec = Integer.parseInt(edit2Value);
                            } else {
                                errorcd = 1;
                                Dflg.Val_MisCallEndSec = 3;
                            }
                            // Rejected cases are an end of 0 or above MaxSec, a start outside MinSec
                            // to MaxSec, or a start after the end, for example 5 to 3. Rejected
                            // values go back to the stored ones.
                            if (Dflg.Val_MisCallEndSec == 0 || Dflg.Val_MisCallEndSec > MaxSec) {
                                errorcd = 1;
                            }
                            if (Dflg.Val_MisCallStartSec < MinSec || Dflg.Val_MisCallStartSec > MaxSec) {
                                errorcd = 1;
                            }
                            if (Dflg.Val_MisCallStartSec > Dflg.Val_MisCallEndSec) {
                                errorcd = 1;
                            }
                            // Only fully valid input is saved through the activity; a rejected OK
                            // closes the dialog without a message and reloads Dflg from
                            // preference, so the row keeps its old text.
                            if (errorcd != 1) {
                                ((PreferenceActivity) getActivity()).doPositiveClick_miscall();
                            } else {
                                Dflg.Val_MisCallStartSec = preference.IntGetKeyValue(Dflg.Key_MisCallStartSec);
                                Dflg.Val_MisCallEndSec = preference.IntGetKeyValue(Dflg.Key_MisCallEndSec);
                            }
                        }
                    })
                    .setNegativeButton(R.string.app_msg_cancel, new DialogInterface.OnClickListener() {
                        // Cancel changes nothing, because values are copied into Dflg only in the
                        // OK handler.
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .create();
        }
    }

    /**
     * Writes the accepted start and end seconds, rebuilds the range subtext from them and repaints
     * the missed-call page in mode 1.
     */
    public void doPositiveClick_miscall() {
        preference.IntSetKeyValue(Dflg.Key_MisCallStartSec, Dflg.Val_MisCallStartSec);
        preference.IntSetKeyValue(Dflg.Key_MisCallEndSec, Dflg.Val_MisCallEndSec);
        Dflg.Val_MisCallStartEnd = Ccont.getPrefListItem_subtxt(getText(R.string.gohashin_sub1).toString()
                , Ccont.getMisCallStartEnd() + getText(R.string.byou).toString(), getText(R.string.gohashin_sub2).toString());
        setPref_MisCall(1);
    }

    //表示文字の大きさ
    public static class ElsephonesizeDialogFragment extends DialogFragment implements TextWatcher {
        /**
         * Focus changes set etxtNo to 1 or 0 for the size field. This dialog's text watcher does
         * nothing, so the size is checked only when OK is pressed.
         */
        int etxtNo;

        @Override
        public void onCancel(DialogInterface dialog) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            View layout = getActivity().getLayoutInflater().inflate(R.layout.fragment_preference_6_else, null, false);
            edit1 = (EditText) layout.findViewById(R.id.editText1);
            edit1.addTextChangedListener(this);
            edit1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        // 選択時
                        etxtNo = 1;
                    } else {
                        // 非選択時
                        etxtNo = 0;
                    }
                }
            });
            txtv1 = (TextView) layout.findViewById(R.id.textView1);
            //表示文字を変数に
            if (phonesizeflg == 0) {
                msg1 = getText(R.string.renrakusaki_nm).toString();      //連絡先名前
                // The stored size string is shown as it is, and the hint pairs the lower bound
                // from Dflg with phonesizemax.
                edit1.setText(Dflg.Val_PhonenameFontSize);
                phonesizehani = getText(R.string.nyuryokuhane).toString() + "(" + Dflg.Val_PhonenameFontSize0 + "-" + phonesizemax + ")";
            } else {
                msg1 = getText(R.string.renrakusaki_no).toString();      //連絡先電話
                edit1.setText(Dflg.Val_PhonenoFontSize);
                phonesizehani = getText(R.string.nyuryokuhane).toString() + "(" + Dflg.Val_PhonenoFontSize0 + "-" + phonesizemax + ")";
            }
            // selectAll lets typing replace the current value at once.
            edit1.selectAll();

            txtv1.setText(phonesizehani);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            return builder.setView(layout)
                    .setTitle(msg1)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            errorcd = 0;
                            int phonesizei = 0;
                            try {
                                // Text that does not parse leaves phonesizei at 0, which then goes
                                // through the same range check as any other value.
                                phonesizei = Integer.valueOf(edit1.getText().toString());
                            } catch (Exception e) {
                            }
                            // A size is accepted when it lies from the lower bound to phonesizemax
                            // inclusive, so 51 fails against the maximum of 50. A rejected size
                            // leaves Dflg unchanged, and doPositiveClick_phonesize runs in both
                            // cases, reading errorcd to decide between storing and warning.
                            if (phonesizeflg == 0) {
                                if (Integer.valueOf(Dflg.Val_PhonenameFontSize0) > phonesizei) {
                                    errorcd = 1;
                                } else if (Integer.valueOf(phonesizemax) < phonesizei) {
                                    errorcd = 1;
                                }
                                if (errorcd == 0) {
                                    Dflg.Val_PhonenameFontSize = String.valueOf(phonesizei);
                                }
                            } else {
                                if (Integer.valueOf(Dflg.Val_PhonenoFontSize0) > phonesizei) {
                                    errorcd = 1;
                                } else if (Integer.valueOf(phonesizemax) < phonesizei) {
                                    errorcd = 1;
                                }
                                if (errorcd == 0) {
                                    Dflg.Val_PhonenoFontSize = String.valueOf(phonesizei);
                                }
                            }
                            ((PreferenceActivity) getActivity()).doPositiveClick_phonesize();
                        }
                    })
                    .setNegativeButton(R.string.app_msg_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .create();
        }
    }

    public void doPositiveClick_phonesize() {
        // errorcd and phonesizehani come from the dialog that just closed; a rejected size only
        // shows the range hint as a toast.
        if (errorcd == 1) {
            Toast.makeText(getApplicationContext(), phonesizehani, Toast.LENGTH_LONG).show();
        } else {
            // The size string is written and its subtext rebuilt only for the field named by
            // phonesizeflg.
            if (phonesizeflg == 0) {
                preference.StringSetKeyValue(Dflg.Key_PhonenameFontSize, Dflg.Val_PhonenameFontSize);
                Dflg.PhonenameFontSize_Subtxt = Ccont.getPrefListItem_subtxt(getText(R.string.genzaiset).toString()
                        , Dflg.Val_PhonenameFontSize, getText(R.string.des).toString());
            } else {
                preference.StringSetKeyValue(Dflg.Key_PhonenoFontSize, Dflg.Val_PhonenoFontSize);
                Dflg.PhonenoFontSize_Subtxt = Ccont.getPrefListItem_subtxt(getText(R.string.genzaiset).toString()
                        , Dflg.Val_PhonenoFontSize, getText(R.string.des).toString());
            }
        }
        // The page is repainted in both outcomes so each row shows its current subtext.
        setPref_Else(1);
    }


    /**
     * Both dialogs use the tag "dialog", the same tag the filter dialog uses in onClick.
     */
    public void MiscallstartendDialogFragmentShow() {
        MiscallstartendDialogFragment dialog = new MiscallstartendDialogFragment();
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    public void ElsephonesizeDialogFragmentShow() {
        ElsephonesizeDialogFragment dialog = new ElsephonesizeDialogFragment();
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void OnResumePreferenceDialogFragment() {
        onResume();
    }
}
