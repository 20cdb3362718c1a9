/*
 * Builds the call-lock settings page and hands every row click to the host activity through
 * PreferenceFragment0Callback, which onAttach requires the host to implement. onCreateView
 * inflates the layout, stores each row's layout, title, summary and check views in static Ccont
 * fields, and gives every row the same forwarding listener. The stored contact filter is read
 * before the filter row's summary text is built into Dflg.CallLockFilter_Subtxt.
 * Ccont.setPrefAll(0) runs last, so it can use the views and summary set above it.
 */
package fenronix.app.callhookplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenronix.app.callhookplus.cont.Ccont;
import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.CallhookPlusPreference;
import fenronix.app.callhookplus.data.Dflg;

/**
 * Call-lock settings page (page 0). Each row's click goes to the host activity, and the row views
 * are stored in static Ccont fields, so each new inflate replaces the references to the previous
 * view.
 */
@SuppressLint("DefaultLocale")
public class PreferenceFragment0 extends Fragment {

    //Callback
    private PreferenceFragment0Callback preferencefragment0callback;

    //マネージャ
    CallhookPlusPreference preference;
    View mainview;

    /**
     * The explicit instanceof check fails when the fragment is attached, with a message naming the
     * interface, rather than at the first row click.
     */
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof PreferenceFragment0Callback)) {
            throw new ClassCastException("activity must implement PreferenceFragment0Callback.");
        }
        preferencefragment0callback = (PreferenceFragment0Callback) activity;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root gets no layout params from the
        // container; the fragment manager attaches the returned view itself.
        mainview = inflater.inflate(R.layout.fragment_preference_0, null);
        // A new preference object is made on each view creation and is used below to read the call
        // lock filter.
        preference = new CallhookPlusPreference(getActivity(), CallHookPlusManager.chppreference);

        // One listener serves every row and passes the clicked row view on unchanged, so the host
        // tells rows apart by the view and not by separate listeners.
        View.OnClickListener rowclick = new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(preferencefragment0callback!=null) preferencefragment0callback.onClick(v);
            }
        };

        //コールロック
        Ccont.LL_calllockbtn_pref = (LinearLayout)mainview.findViewById(R.id.calllockbtn);
        // Each toggle row follows the same pattern: the layout takes the click, _1 is the title,
        // _2 the summary and the ImageView the check mark.
        Ccont.LL_calllockbtn_pref.setOnClickListener(rowclick);
        Ccont.TV_calllock_pref_1 = (TextView)mainview.findViewById(R.id.textView1);
        Ccont.TV_calllock_pref_2 = (TextView)mainview.findViewById(R.id.textView2);
        Ccont.IV_calllock_pref = (ImageView)mainview.findViewById(R.id.calllockchk);

        //１着信目からロック
        Ccont.LL_calllockfirstlockbtn_pref = (LinearLayout)mainview.findViewById(R.id.calllockfirstlockbtn);
        Ccont.LL_calllockfirstlockbtn_pref.setOnClickListener(rowclick);
        Ccont.TV_calllockfirstlock_pref_1 = (TextView)mainview.findViewById(R.id.textView3);
        Ccont.TV_calllockfirstlock_pref_2 = (TextView)mainview.findViewById(R.id.textView4);
        Ccont.IV_calllockfirstlock_pref = (ImageView)mainview.findViewById(R.id.calllockfirstlockchk);

        //自動ロック
        Ccont.LL_calllockautolockbtn_pref = (LinearLayout)mainview.findViewById(R.id.calllockautolockbtn);
        Ccont.LL_calllockautolockbtn_pref.setOnClickListener(rowclick);
        Ccont.TV_calllockautolock_pref_1 = (TextView)mainview.findViewById(R.id.textView5);
        Ccont.TV_calllockautolock_pref_2 = (TextView)mainview.findViewById(R.id.textView6);
        Ccont.IV_calllockautolock_pref = (ImageView)mainview.findViewById(R.id.calllockautolockchk);

        //連絡先フィルター
        preference.getCallLockFilter();
        // Unlike the toggle rows, the filter row has no check image; its state is shown through
        // the summary text.
        Ccont.LL_calllockfilterbtn_pref = (LinearLayout)mainview.findViewById(R.id.calllockfilterbtn);
        Ccont.LL_calllockfilterbtn_pref.setOnClickListener(rowclick);
        Ccont.TV_calllockfilter_pref_1 = (TextView)mainview.findViewById(R.id.textView7);
        Ccont.TV_calllockfilter_pref_2 = (TextView)mainview.findViewById(R.id.textView8);
        // When no filter item is set after the read, the first label and the value "0" are used,
        // so the summary never holds a null label.
        if (Dflg.CallLockFilter_Item == null) {
            Dflg.CallLockFilter_Item = Dflg.CallLockFilter_Items[0];
            Dflg.CallLockFilter_Item_Val = "0";
        }
        // The summary joins the genzaiset text, the item label and the des text;
        // PreferenceDialogFragment builds the same string when a type 1 dialog picks an item.
        Dflg.CallLockFilter_Subtxt = Ccont.getPrefListItem_subtxt(
                getText(R.string.genzaiset).toString(), Dflg.CallLockFilter_Item, getText(R.string.des).toString());

        //お知らせバイブ
        Ccont.LL_calllockvibbtn_pref = (LinearLayout)mainview.findViewById(R.id.calllockvibbtn);
        Ccont.LL_calllockvibbtn_pref.setOnClickListener(rowclick);
        Ccont.TV_calllockvib_pref_1 = (TextView)mainview.findViewById(R.id.textView9);
        Ccont.TV_calllockvib_pref_2 = (TextView)mainview.findViewById(R.id.textView10);
        Ccont.IV_calllockvib_pref = (ImageView)mainview.findViewById(R.id.calllockvibchk);

        //バイブ時間
        Ccont.LL_calllockvibtimebtn_pref = (LinearLayout)mainview.findViewById(R.id.calllockvibtimebtn);
        // The vibration time row has only a title and a summary, with no check image.
        Ccont.LL_calllockvibtimebtn_pref.setOnClickListener(rowclick);
        Ccont.TV_calllockvibtime_pref_1 = (TextView)mainview.findViewById(R.id.textView11);
        Ccont.TV_calllockvibtime_pref_2 = (TextView)mainview.findViewById(R.id.textView12);

        // Page 0 is shown when settings open, before any onPageSelected, so it paints its own rows.
        Ccont.setPrefAll(0);
        return mainview;
    }

    /**
     * Every row click arrives through this single method, so the host must tell rows apart by the
     * View passed in.
     */
    public interface PreferenceFragment0Callback {
        /**
         * The single method receives the clicked row view.
         */
        public abstract void onClick (View v);
    }

}
