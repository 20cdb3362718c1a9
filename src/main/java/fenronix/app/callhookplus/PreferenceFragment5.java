/*
 * Builds the fifth settings page from fragment_preference_5 and wires four rows, sending each tap
 * to the host activity through PreferenceFragment5Callback. Three rows have a check image; the
 * start/end row has text only. Row views are stored in static Ccont fields, which each rebuild
 * overwrites. Beyond the wiring, it gives Dflg.Val_MisCallEndSec a value when it is zero and
 * builds the start/end summary into Dflg.Val_MisCallStartEnd, where it is kept rather than shown
 * here. onAttach must store the callback before any tap.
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
public class PreferenceFragment5 extends Fragment {

    //Callback
    private PreferenceFragment5Callback preferencefragment5callback;

    //マネージャ
    CallhookPlusPreference preference;
    View mainview;
    //オーバーライドメソッド ****************************************************************************************************************************************
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Callback の準備
        if (!(activity instanceof PreferenceFragment5Callback)) {
            // Attaching fails here if the host activity lacks the callback.
            throw new ClassCastException("activity \ufffd\ufffd Fragment\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd.");
        }
        preferencefragment5callback = (PreferenceFragment5Callback) activity;
    }


    //フラグメントの作成開始リクエストに応答する
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //レイアウト
        mainview = inflater.inflate(R.layout.fragment_preference_5, null);
        preference = new CallhookPlusPreference(getActivity(), CallHookPlusManager.chppreference);

        //設定項目のボタンとビューを取得
        Ccont.LL_miscallbtn_pref = (LinearLayout)mainview.findViewById(R.id.miscallbtn);
        Ccont.LL_miscallbtn_pref.setOnClickListener(new View.OnClickListener() {
            // Because of the null check, a tap that comes before the callback is set is dropped.
            @Override public void onClick(View v) { if(preferencefragment5callback!=null) preferencefragment5callback.onClick(v);
            }
        });
        Ccont.TV_miscall_pref_1 = (TextView)mainview.findViewById(R.id.textView1);
        Ccont.TV_miscall_pref_2 = (TextView)mainview.findViewById(R.id.textView2);
        Ccont.IV_miscall_pref = (ImageView)mainview.findViewById(R.id.miscallchk);


        //設定項目のボタンとビューを取得
        Ccont.LL_miscallstartendbtn_pref = (LinearLayout)mainview.findViewById(R.id.miscallstartendbtn);

        Ccont.LL_miscallstartendbtn_pref.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // There is no null check here, so this row relies on onAttach having stored the
                // callback before any tap.
                preferencefragment5callback.onClick(v);
            }
        });
        Ccont.TV_miscallstartend_pref_1 = (TextView)mainview.findViewById(R.id.textView3);
        Ccont.TV_miscallstartend_pref_2 = (TextView)mainview.findViewById(R.id.textView4);



        // Zero is treated as unset and replaced by PreferenceActivity.MaxSec. This runs before the
        // summary below is built, so the summary is built after the replacement.
        if(Dflg.Val_MisCallEndSec==0) Dflg.Val_MisCallEndSec = PreferenceActivity.MaxSec;
        // The summary is built in two steps; first, the byou string is appended to the start/end
        // text that Ccont.getMisCallStartEnd returns.
        Dflg.Val_MisCallStartEnd = Ccont.getMisCallStartEnd() + getText(R.string.byou).toString();
        // Next, that text is passed to getPrefListItem_subtxt together with gohashin_sub1 and
        // gohashin_sub2, and the result overwrites the intermediate value in the same field.
        Dflg.Val_MisCallStartEnd = Ccont.getPrefListItem_subtxt(getText(R.string.gohashin_sub1).toString(), Dflg.Val_MisCallStartEnd, getText(R.string.gohashin_sub2).toString());




        //設定項目のボタンとビューを取得
        Ccont.LL_miscalldialogbtn_pref = (LinearLayout)mainview.findViewById(R.id.miscalldialogbtn);
        Ccont.LL_miscalldialogbtn_pref.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { if(preferencefragment5callback!=null) preferencefragment5callback.onClick(v);
            }
        });
        Ccont.TV_miscalldialog_pref_1 = (TextView)mainview.findViewById(R.id.textView5);
        Ccont.TV_miscalldialog_pref_2 = (TextView)mainview.findViewById(R.id.textView6);
        // The dialog row and the list row below each have a check image, like the first row.
        Ccont.IV_miscalldialog_pref = (ImageView)mainview.findViewById(R.id.miscalldialogchk);


        //設定項目のボタンとビューを取得
        Ccont.LL_miscalladdlistviewbtn_pref = (LinearLayout)mainview.findViewById(R.id.miscalladdlistviewbtn);
        Ccont.LL_miscalladdlistviewbtn_pref.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { if(preferencefragment5callback!=null ) preferencefragment5callback.onClick(v);
            }
        });
        Ccont.TV_miscalladdlistview_pref_1 = (TextView)mainview.findViewById(R.id.textView7);
        Ccont.TV_miscalladdlistview_pref_2 = (TextView)mainview.findViewById(R.id.textView8);
        Ccont.IV_miscalladdlistview_pref = (ImageView)mainview.findViewById(R.id.miscalladdlistviewchk);

        // The returned root is the view that the Ccont fields point into.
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
     * Implemented by the host activity; all four rows call this one method with their own view.
     */
    public interface PreferenceFragment5Callback {
        public abstract void onClick (View v);
    }

}
