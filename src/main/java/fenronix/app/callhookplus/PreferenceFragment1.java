/*
 * Builds the first settings page. It inflates fragment_preference_1, creates a
 * CallhookPlusPreference for the host activity, and wires four setting rows; each row is a
 * clickable LinearLayout with two TextViews and a check ImageView. The row views are stored in
 * static fields of Ccont, so they are shared state: every rebuild of this view overwrites them,
 * and they then point at the newest layout. Clicks are not handled here; each row passes the
 * clicked View to the host activity through PreferenceFragment1Callback. The lifecycle calls
 * onAttach, which stores that callback, before onCreateView, so the listeners set up here find it
 * in place.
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
public class PreferenceFragment1 extends Fragment {

    //Callback
    private PreferenceFragment1Callback preferencefragment1callback;



    //マネージャ
    CallhookPlusPreference preference;
    /**
     * Root of the inflated layout; every findViewById call below searches inside it.
     */
    View mainview;
    //オーバーライドメソッド ****************************************************************************************************************************************
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Callback の準備
        if (!(activity instanceof PreferenceFragment1Callback)) {
            // If the activity does not implement the callback, attaching fails here at once rather
            // than later, when a row is tapped.
            throw new ClassCastException("activity \ufffd\ufffd Fragment\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd.");
        }
        preferencefragment1callback = (PreferenceFragment1Callback) activity;
    }


    //フラグメントの作成開始リクエストに応答する
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //レイアウト
        mainview = inflater.inflate(R.layout.fragment_preference_1, null);

        // Built from the host activity and the shared CallHookPlusManager.chppreference value each
        // time the view is created.
        preference = new CallhookPlusPreference(getActivity(), CallHookPlusManager.chppreference);

        //設定項目のボタンとビューを取得
        Ccont.LL_callconfirmbtn_pref = (LinearLayout)mainview.findViewById(R.id.callconfirmbtn);
        Ccont.LL_callconfirmbtn_pref.setOnClickListener(new View.OnClickListener() {
            // Because of the null check, a tap that comes before onAttach has set the callback
            // does nothing instead of throwing.
            @Override public void onClick(View v) { if(preferencefragment1callback!=null) preferencefragment1callback.onClick(v);
            }
        });
        // Layout ids textView1 and textView2 are this row's two text lines; the later rows use the
        // next pairs, textView3 through textView8, in the same order.
        Ccont.TV_callconfirm_pref_1 = (TextView)mainview.findViewById(R.id.textView1);
        Ccont.TV_callconfirm_pref_2 = (TextView)mainview.findViewById(R.id.textView2);
        Ccont.IV_callconfirm_pref = (ImageView)mainview.findViewById(R.id.callconfirmchk);

        //設定項目のボタンとビューを取得
        Ccont.LL_callconfirmmailbtn_pref = (LinearLayout)mainview.findViewById(R.id.callconfirmmailbtn);
        Ccont.LL_callconfirmmailbtn_pref.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { if(preferencefragment1callback!=null) preferencefragment1callback.onClick(v);
            }
        });
        Ccont.TV_callconfirmmail_pref_1 = (TextView)mainview.findViewById(R.id.textView3);
        Ccont.TV_callconfirmmail_pref_2 = (TextView)mainview.findViewById(R.id.textView4);
        Ccont.IV_callconfirmmail_pref = (ImageView)mainview.findViewById(R.id.callconfirmmailchk);

        //設定項目のボタンとビューを取得
        Ccont.LL_callconfirmmailcmbtn_pref = (LinearLayout)mainview.findViewById(R.id.callconfirmmailcmbtn);
        Ccont.LL_callconfirmmailcmbtn_pref.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { if(preferencefragment1callback!=null) preferencefragment1callback.onClick(v);
            }
        });
        Ccont.TV_callconfirmmailcm_pref_1 = (TextView)mainview.findViewById(R.id.textView5);
        Ccont.TV_callconfirmmailcm_pref_2 = (TextView)mainview.findViewById(R.id.textView6);
        Ccont.IV_callconfirmmailcm_pref = (ImageView)mainview.findViewById(R.id.callconfirmmailcmchk);

        //設定項目のボタンとビューを取得
        Ccont.LL_callconfirmnmimgbtn_pref = (LinearLayout)mainview.findViewById(R.id.callconfirmnmimgbtn);
        Ccont.LL_callconfirmnmimgbtn_pref.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { if(preferencefragment1callback!=null) preferencefragment1callback.onClick(v);
            }
        });
        Ccont.TV_callconfirmnmimg_pref_1 = (TextView)mainview.findViewById(R.id.textView7);
        Ccont.TV_callconfirmnmimg_pref_2 = (TextView)mainview.findViewById(R.id.textView8);
        Ccont.IV_callconfirmnmimg_pref = (ImageView)mainview.findViewById(R.id.callconfirmnmimgchk);








        // The returned view is the same object that the Ccont fields set above point into.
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
     * Implemented by the host activity. All four rows call this same onClick with their own view,
     * so the activity has to tell them apart from that view.
     */
    public interface PreferenceFragment1Callback {
        public abstract void onClick (View v);
    }

}
