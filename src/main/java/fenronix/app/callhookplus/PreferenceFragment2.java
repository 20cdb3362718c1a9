/*
 * Builds the second settings page from fragment_preference_2 and wires four rows to the host
 * activity through PreferenceFragment2Callback. Each row's views are stored in static Ccont
 * fields, which every rebuild overwrites. Two rows have a check image; the two time rows have only
 * text. Beyond the wiring, it sets the first row's title from two joined strings, makes sure the
 * sensor time choice in Dflg has a value, and builds that choice's summary text into a Dflg field.
 * onAttach must run first so the callback exists when a row is tapped.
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

@SuppressLint("DefaultLocale")
public class PreferenceFragment2 extends Fragment {

    //Callback
    private PreferenceFragment2Callback preferencefragment2callback;

    //マネージャ
    CallhookPlusPreference preference;
    View mainview;
    //オーバーライドメソッド ****************************************************************************************************************************************
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Callback の準備
        if (!(activity instanceof PreferenceFragment2Callback)) {
            // Rejects a host activity that lacks the callback, so attaching fails before any row
            // can be tapped.
            throw new ClassCastException("activity \ufffd\ufffd Fragment\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd.");
        }
        preferencefragment2callback = (PreferenceFragment2Callback) activity;
    }


    //フラグメントの作成開始リクエストに応答する
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //レイアウト
        mainview = inflater.inflate(R.layout.fragment_preference_2, null);
        preference = new CallhookPlusPreference(getActivity(), CallHookPlusManager.chppreference);

        //設定項目のボタンとビューを取得
        Ccont.LL_pocketcalllockbtn_pref = (LinearLayout)mainview.findViewById(R.id.pocketcalllockbtn);
        Ccont.LL_pocketcalllockbtn_pref.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { if(preferencefragment2callback!=null) preferencefragment2callback.onClick(v);
            }
        });
        Ccont.TV_pocketcalllock_pref_1 = (TextView)mainview.findViewById(R.id.textView1);
        Ccont.TV_pocketcalllock_pref_2 = (TextView)mainview.findViewById(R.id.textView2);
        Ccont.IV_pocketcalllock_pref = (ImageView)mainview.findViewById(R.id.pocketcalllockchk);
        // The title is the strings pocketcalllock_e1 and pocketcalllock_e2 joined with no
        // separator; for example, "A" and "B" give "AB".
        Ccont.TV_pocketcalllock_pref_1.setText(getText(R.string.pocketcalllock_e1).toString() + getText(R.string.pocketcalllock_e2).toString());


        //ポケットセンサー有効時間のセット
        preference.getPocketCallLockSensorTime();

        //設定項目のボタンとビューを取得
        Ccont.LL_pocketcalllocksensortimebtn_pref = (LinearLayout)mainview.findViewById(R.id.pocketcalllocksensortimebtn);
        Ccont.LL_pocketcalllocksensortimebtn_pref.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Calls the callback directly, so this row and the two time and vibration rows
                // below rely on onAttach having set it before any tap.
                preferencefragment2callback.onClick(v);
            }
        });
        Ccont.TV_pocketcalllocksensortime_pref_1 = (TextView)mainview.findViewById(R.id.textView3);
        Ccont.TV_pocketcalllocksensortime_pref_2 = (TextView)mainview.findViewById(R.id.textView4);

        // If no sensor time has been chosen yet, the first entry of PocketCallLockSensorTime_Items
        // becomes the choice and its stored value becomes the string "0". A value that is already
        // set is left alone.
        if(Dflg.PocketCallLockSensorTime_Item == null){
            Dflg.PocketCallLockSensorTime_Item = Dflg.PocketCallLockSensorTime_Items[0];
            Dflg.PocketCallLockSensorTime_Item_Val = "0";
        }
        // The summary is made by Ccont.getPrefListItem_subtxt from the genzaiset string, the
        // chosen item and the des string, and is kept in Dflg instead of being set on a TextView
        // here.
        Dflg.PocketCallLockSensorTime_Subtxt = Ccont.getPrefListItem_subtxt(getText(R.string.genzaiset).toString(), Dflg.PocketCallLockSensorTime_Item, getText(R.string.des).toString());


        //設定項目のボタンとビューを取得
        Ccont.LL_pocketcalllockvibbtn_pref = (LinearLayout)mainview.findViewById(R.id.pocketcalllockvibbtn);
        Ccont.LL_pocketcalllockvibbtn_pref.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                preferencefragment2callback.onClick(v);
            }
        });
        Ccont.TV_pocketcalllockvib_pref_1 = (TextView)mainview.findViewById(R.id.textView5);
        Ccont.TV_pocketcalllockvib_pref_2 = (TextView)mainview.findViewById(R.id.textView6);
        // Like the first row, the vibration row has a check image; the time rows at textView3-4
        // and textView7-8 have none.
        Ccont.IV_pocketcalllockvib_pref = (ImageView)mainview.findViewById(R.id.pocketcalllockvibchk);

        //設定項目のボタンとビューを取得
        Ccont.LL_pocketcalllockvibtimebtn_pref = (LinearLayout)mainview.findViewById(R.id.pocketcalllockvibtimebtn);
        Ccont.LL_pocketcalllockvibtimebtn_pref.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                preferencefragment2callback.onClick(v);
            }
        });
        Ccont.TV_pocketcalllockvibtime_pref_1 = (TextView)mainview.findViewById(R.id.textView7);
        Ccont.TV_pocketcalllockvibtime_pref_2 = (TextView)mainview.findViewById(R.id.textView8);
        // Returns the inflated root that the Ccont fields point into.
        return mainview;
    }

    //フラグメントと関連付けられたアクティビティの onCreate() 処理が終了したことを通知する。
    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    //フラグメントが開始状態になるときに呼ばれる。
    @Override
    public void onStart () {
        super.onStart();
    }



    /**
     * Implemented by the host activity; all four rows pass their own view to this one method.
     */
    public interface PreferenceFragment2Callback {
        public abstract void onClick (View v);
    }

}
