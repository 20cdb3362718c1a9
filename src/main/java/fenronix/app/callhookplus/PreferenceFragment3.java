/*
 * Builds the third settings page from fragment_preference_3 with two rows: a vibration switch row
 * that has a check image, and a vibration time row with text only. Their views go into static
 * Ccont fields, which are replaced on every view rebuild. Taps on both rows go to the host
 * activity through PreferenceFragment3Callback. onAttach stores that callback and must run before
 * any tap.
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

@SuppressLint("DefaultLocale")
public class PreferenceFragment3 extends Fragment {

    //Callback
    private PreferenceFragment3Callback preferencefragment3callback;

    //マネージャ
    CallhookPlusPreference preference;
    View mainview;
    //オーバーライドメソッド ****************************************************************************************************************************************
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Callback の準備
        if (!(activity instanceof PreferenceFragment3Callback)) {
            // Attaching fails at once if the host activity does not implement the callback.
            throw new ClassCastException("activity \ufffd\ufffd Fragment\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd.");
        }
        preferencefragment3callback = (PreferenceFragment3Callback) activity;
    }


    //フラグメントの作成開始リクエストに応答する
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //レイアウト
        mainview = inflater.inflate(R.layout.fragment_preference_3, null);
        preference = new CallhookPlusPreference(getActivity(), CallHookPlusManager.chppreference);

        //設定項目のボタンとビューを取得
        Ccont.LL_callonvibbtn_pref = (LinearLayout)mainview.findViewById(R.id.callonvibbtn);
        Ccont.LL_callonvibbtn_pref.setOnClickListener(new View.OnClickListener() {
            // Because of the null check, a tap that comes before the callback is set does nothing.
            @Override public void onClick(View v) { if(preferencefragment3callback!=null) preferencefragment3callback.onClick(v);
            }
        });
        Ccont.TV_callonvib_pref_1 = (TextView)mainview.findViewById(R.id.textView1);
        Ccont.TV_callonvib_pref_2 = (TextView)mainview.findViewById(R.id.textView2);
        Ccont.IV_callonvib_pref = (ImageView)mainview.findViewById(R.id.callonvibchk);

        //設定項目のボタンとビューを取得
        Ccont.LL_callonvibtimebtn_pref = (LinearLayout)mainview.findViewById(R.id.callonvibtimebtn);
        Ccont.LL_callonvibtimebtn_pref.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Called without a null check, so this row relies on onAttach having run before
                // any tap.
                preferencefragment3callback.onClick(v);
            }
        });
        Ccont.TV_callonvibtime_pref_1 = (TextView)mainview.findViewById(R.id.textView3);
        // textView3 and textView4 are the time row's text lines; textView1 and textView2 belong to
        // the switch row.
        Ccont.TV_callonvibtime_pref_2 = (TextView)mainview.findViewById(R.id.textView4);







        // The Ccont fields set above point into this returned view.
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
     * Implemented by the host activity; both rows call this one method with their own view, so the
     * activity tells the rows apart from that view.
     */
    public interface PreferenceFragment3Callback {
        public abstract void onClick (View v);
    }

}
