/*
 * Builds a screen of eight option buttons and two icon buttons, forwards every click and two long
 * presses to the hosting activity through MainFragment2Callback, and stores its views in static
 * fields of Ccont so other code can reach them. onAttach requires the activity to implement the
 * callback. onCreateView inflates a layout chosen by Dflg.displayH and attaches the listeners.
 * onActivityCreated registers a layout listener that gives the eight buttons one shared size,
 * measuring and saving that size in CallhookPlusPreference when none is stored. onStart looks up
 * icons and labels through the activity and fills them from the Dflg values.
 */
package fenronix.app.callhookplus;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenronix.app.callhookplus.cont.Ccont;
import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.CallhookPlusPreference;
import fenronix.app.callhookplus.data.Dflg;
import fenronix.app.callhookplus.view.Vimg;

public class MainFragment2 extends Fragment {


    private static final String NOTICE_FRAGMENT_TAG = "notice_fragment_tag";

    /**
     * Root container of the inflated layout; it is looked up but no shown method reads it after
     * that.
     */
    LinearLayout mainfragment2;
    /**
     * Same view as Ccont.LL_callconfirmbtn, because both are found by R.id.callconfirmbtn; its
     * tree observer carries the sizing listener, and its size is the one measured and saved.
     */
    LinearLayout mLinearLayout1;

    double dmainheight;

    int mainheight;

    /**
     * Short names for the LayoutParams constants, used when building the measuring params in the
     * layout listener.
     */
    static final int MP = ViewGroup.LayoutParams.MATCH_PARENT;
    static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Activityのcallback
     */
    private MainFragment2Callback mainfragment2callback;

    /**
     * Same views as Ccont.IV_callhook and Ccont.IV_calllock, found by the same ids; they are
     * resized only on the measuring pass.
     */
    ImageView iv_callhook, iv_calllock;

    /**
     * Created in onActivityCreated, so it exists before the layout listener first runs.
     */
    CallhookPlusPreference preference;
    /**
     * iconwidth1 and iconheight1 hold the size given to all eight buttons; iconheight2 is the
     * extra height added to a saved height, so a saved 150 gives buttons 180 high.
     */
    int iconwidth1, iconheight1, iconheight2 = 30;

    /**
     * The activity gets the pressed view itself and must tell the buttons apart from it.
     */
    public interface MainFragment2Callback {
        void onClick(View view);
        boolean onLongClick(View view);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // activityがMainFragment2Callbackに対応しているかチェック
        if (!(activity instanceof MainFragment2.MainFragment2Callback)) {
            throw new ClassCastException("activity \ufffd\ufffd Fragment\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd.");
        }
        // The instanceof check above guarantees that this cast succeeds.
        mainfragment2callback = (MainFragment2.MainFragment2Callback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_2, container, false);

        // On a display whose Dflg.displayH is 1920 or less, the first inflation is replaced, and
        // only this second view is wired and returned; for example, 1920 picks the under layout
        // and 2560 keeps fragment_main_2.
        if (Dflg.displayH <= 1920)
            view = inflater.inflate(R.layout.fragment_main_2_1920_under, container, false);

        mLinearLayout1 = (LinearLayout) view.findViewById(R.id.callconfirmbtn);

        mainfragment2 = (LinearLayout) view.findViewById(R.id.mainfragment2);

        // Each Ccont field is static, so it points at the views from the latest call of this
        // method until another call overwrites it.
        Ccont.LL_callhookbtn = (LinearLayout) view.findViewById(R.id.callhookbtn);
        Ccont.LL_callhookbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mainfragment2callback != null) {
                    mainfragment2callback.onClick(view);
                }
            }
        });

        // The two auto icons are only stored here; this class never reads them.
        Ccont.IV_callhookauto = (ImageView)view.findViewById(R.id.callhookauto);
        Ccont.IV_calllockauto = (ImageView)view.findViewById(R.id.calllockauto);

        Ccont.LL_calllockbtn = (LinearLayout) view.findViewById(R.id.calllockbtn);
        Ccont.LL_calllockbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mainfragment2callback != null) {
                    mainfragment2callback.onClick(view);
                }
            }
        });
        // The callback's result is returned, so a long press it consumed fires no click on
        // release.
        Ccont.LL_calllockbtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mainfragment2callback != null) {
                    return mainfragment2callback.onLongClick(view);
                }
                return false;
            }
        });

        // The sub-text is set once when the view is created, so a later change to
        // Dflg.Val_CallLockSubText shows only after the view is rebuilt.
        Ccont.TV_calllocksubtext = (TextView) view.findViewById(R.id.textView6);
        Ccont.TV_calllocksubtext.setText(Dflg.Val_CallLockSubText);

        Ccont.LL_callconfirmbtn = (LinearLayout) view.findViewById(R.id.callconfirmbtn);
        Ccont.LL_callconfirmbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mainfragment2callback != null) {
                    mainfragment2callback.onClick(view);
                }
            }
        });

        Ccont.LL_pocketcalllockbtn = (LinearLayout) view.findViewById(R.id.pocketcalllockbtn);
        Ccont.LL_pocketcalllockbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mainfragment2callback != null) {
                    mainfragment2callback.onClick(view);
                }
            }
        });

        Ccont.LL_callonvibbtn = (LinearLayout) view.findViewById(R.id.callonvibbtn);
        Ccont.LL_callonvibbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mainfragment2callback != null) {
                    mainfragment2callback.onClick(view);
                }
            }
        });

        Ccont.LL_calloffvibbtn = (LinearLayout) view.findViewById(R.id.calloffvibbtn);
        Ccont.LL_calloffvibbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mainfragment2callback != null) {
                    mainfragment2callback.onClick(view);
                }
            }
        });

        Ccont.LL_miscallbtn = (LinearLayout) view.findViewById(R.id.miscallbtn);
        Ccont.LL_miscallbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mainfragment2callback != null) {
                    mainfragment2callback.onClick(view);
                }
            }
        });
        // Like the lock button, this returns the callback's result, so a consumed long press does
        // not also send a click.
        Ccont.LL_miscallbtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mainfragment2callback != null) {
                    return mainfragment2callback.onLongClick(view);
                }
                return false;
            }
        });

        Ccont.LL_settingbtn = (LinearLayout) view.findViewById(R.id.settingbtn);
        Ccont.LL_settingbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mainfragment2callback != null) {
                    mainfragment2callback.onClick(view);
                }
            }
        });

        Ccont.IV_calllockfilbtn = (ImageView) view.findViewById(R.id.calllockfilbtn);
        Ccont.IV_calllockfilbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mainfragment2callback != null) {
                    mainfragment2callback.onClick(view);
                }
            }
        });

        Ccont.IV_miscalllistbtn = (ImageView) view.findViewById(R.id.miscalllistbtn);
        Ccont.IV_miscalllistbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mainfragment2callback != null) {
                    mainfragment2callback.onClick(view);
                }
            }
        });

        iv_callhook = (ImageView) view.findViewById(R.id.iv_callhook_page);

        iv_calllock = (ImageView) view.findViewById(R.id.imageView2);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The preference needs the activity as its context, which is why it is built here and not
        // in a field initializer.
        preference = new CallhookPlusPreference(this.getActivity(), CallHookPlusManager.chppreference);

        ViewTreeObserver viewTreeObserver1 = mLinearLayout1.getViewTreeObserver();
        // This listener is never removed, so it runs on every global layout pass. The
        // setLayoutParams calls inside it request further layouts, so the buttons' sizes are set
        // only when they differ from their own.
        viewTreeObserver1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Both saved values are read again on every layout pass, so a size written on the
                // first pass is picked up by the next one.
                Dflg.Val_MainLayout_Width_f2 = preference.IntGetKeyValue(Dflg.Key_MainLayout_Width_f2);
                Dflg.Val_MainLayout_Height_f2 = preference.IntGetKeyValue(Dflg.Key_MainLayout_Height_f2);

                // 保存済みのサイズがなければ実測して保存する
                if (Dflg.Val_MainLayout_Width_f2 == 0) {
                    // New params are set first, but getWidth and getHeight below still return the
                    // size from the layout pass that just finished, because the new params take
                    // effect only on the next pass.
                    LinearLayout.LayoutParams measureParams = new LinearLayout.LayoutParams(MP, WC);
                    mLinearLayout1.setLayoutParams(measureParams);
                    iconwidth1 = mLinearLayout1.getWidth();
                    iconheight1 = mLinearLayout1.getHeight();
                    preference.IntSetKeyValue(Dflg.Key_MainLayout_Width_f2, iconwidth1);
                    preference.IntSetKeyValue(Dflg.Key_MainLayout_Height_f2, iconheight1);

                    // Ccont.IV_callhook is assigned in onStart, so this branch depends on onStart
                    // having run before this layout pass.
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(Ccont.IV_callhook.getWidth()
                            , Ccont.IV_callhook.getHeight());
                    // One params object holding the icon's current size is shared by both icons,
                    // so the two icons end up the same size and with the same margins, including
                    // the negative top margin.
                    imageParams.setMargins(10, -15, 10, 0);
                    iv_callhook.setLayoutParams(imageParams);

                    iv_calllock.setLayoutParams(imageParams);

                } else {

                    iconwidth1 = Dflg.Val_MainLayout_Width_f2;
                    // Saved size plus iconheight2; for example, saved 1080 by 150 gives 1080 by
                    // 180. The first pass sets the unpadded 150, the next pass reads the saved
                    // value and sets 180, and the pass after that returns early.
                    iconheight1 = Dflg.Val_MainLayout_Height_f2 + iconheight2;
                }
                ViewGroup.LayoutParams params_now = Ccont.LL_callhookbtn.getLayoutParams();
                // Only the call hook button is compared, which is enough because all eight buttons
                // get the same params object below.
                if (params_now.width == iconwidth1 && params_now.height == iconheight1) return;
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(iconwidth1, iconheight1);
                buttonParams.setMargins(0, 0, 0, 2);
                Ccont.LL_callhookbtn.setLayoutParams(buttonParams);
                Ccont.LL_calllockbtn.setLayoutParams(buttonParams);
                Ccont.LL_callconfirmbtn.setLayoutParams(buttonParams);
                Ccont.LL_pocketcalllockbtn.setLayoutParams(buttonParams);
                Ccont.LL_callonvibbtn.setLayoutParams(buttonParams);
                Ccont.LL_calloffvibbtn.setLayoutParams(buttonParams);
                Ccont.LL_miscallbtn.setLayoutParams(buttonParams);
                Ccont.LL_settingbtn.setLayoutParams(buttonParams);

            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // These lookups go through the activity's whole view tree, so the fragment's view must
        // already be attached. They replace the Ccont image fields with views from the current
        // layout before the Ccont setters apply the Dflg state.
        Ccont.IV_callhook = (ImageView)getActivity().findViewById(R.id.iv_callhook_page);
        Vimg.setCallHookImg(Dflg.Val_CallHook);

        Ccont.IV_calllock = (ImageView)getActivity().findViewById(R.id.imageView2);
        Ccont.setCallLock(Dflg.Val_CallHook, Dflg.Val_CallLock);

        Ccont.IV_callconfirm = (ImageView)getActivity().findViewById(R.id.imageView3);
        Ccont.setCallConfirm(Dflg.Val_CallHook, Dflg.Val_CallLock, Dflg.Val_CallConfirm);

        Ccont.IV_pocketcalllock = (ImageView)getActivity().findViewById(R.id.imageView4);
        Ccont.setPocketCallLock(Dflg.Val_CallHook, Dflg.Val_CallLock, Dflg.Val_PocketCallLock);

        Ccont.IV_callonvib = (ImageView)getActivity().findViewById(R.id.imageView5);
        Ccont.setCallOnVib(Dflg.Val_CallHook, Dflg.Val_CallLock, Dflg.Val_CallOnVib);

        Ccont.IV_calloffvib = (ImageView)getActivity().findViewById(R.id.imageView6);
        Ccont.setCallOffVib(Dflg.Val_CallHook, Dflg.Val_CallOffVib);

        Ccont.IV_miscall = (ImageView)getActivity().findViewById(R.id.imageView7);
        Ccont.setMisCall(Dflg.Val_CallHook, Dflg.Val_CallLock, Dflg.Val_MisCall);

        Ccont.IV_setting = (ImageView)getActivity().findViewById(R.id.imageView8);
        Ccont.setSetting(Dflg.Val_CallHook);

        Ccont.TV_callhook = (TextView)getActivity().findViewById(R.id.callhooktxt);
        Ccont.TV_calllock = (TextView)getActivity().findViewById(R.id.calllocktxt);
        Ccont.TV_callconfirm = (TextView)getActivity().findViewById(R.id.callconfirmtxt);
        Ccont.TV_pocketcalllock1 = (TextView)getActivity().findViewById(R.id.pocketcalllocktxt);
        Ccont.TV_callonvib = (TextView)getActivity().findViewById(R.id.callonvibtxt);
        Ccont.TV_calloffvib = (TextView)getActivity().findViewById(R.id.calloffvibtxt);
        Ccont.TV_miscall = (TextView)getActivity().findViewById(R.id.miscalltxt);
        Ccont.TV_setting = (TextView)getActivity().findViewById(R.id.settingtxt);
        // Labels use the _e strings only when Val_MojiType is 0; any other value selects the _j
        // strings.
        if (Dflg.Val_MojiType == 0) {
            Ccont.TV_callhook.setText(getText(R.string.callhook_e));
            Ccont.TV_calllock.setText(getText(R.string.calllock_e));
            Ccont.TV_callconfirm.setText(getText(R.string.callconfirm_e));
            // Calling toString on each part drops any styling that getText returned, and the two
            // halves are joined with no separator.
            Ccont.TV_pocketcalllock1.setText(getText(R.string.pocketcalllock_e1).toString() + getText(R.string.pocketcalllock_e2).toString());
            Ccont.TV_callonvib.setText(getText(R.string.callonvib_e));
            Ccont.TV_calloffvib.setText(getText(R.string.calloffvib_e));
            Ccont.TV_miscall.setText(getText(R.string.miscall_e));
            Ccont.TV_setting.setText(getText(R.string.setting_e));
        }
        else {
            Ccont.TV_callhook.setText(getText(R.string.callhook_j));
            Ccont.TV_calllock.setText(getText(R.string.calllock_j));
            Ccont.TV_callconfirm.setText(getText(R.string.callconfirm_j));
            Ccont.TV_pocketcalllock1.setText(getText(R.string.pocketcalllock_j1).toString() + getText(R.string.pocketcalllock_j2).toString());
            Ccont.TV_callonvib.setText(getText(R.string.callonvib_j));
            Ccont.TV_calloffvib.setText(getText(R.string.calloffvib_j));
            Ccont.TV_miscall.setText(getText(R.string.miscall_j));
            Ccont.TV_setting.setText(getText(R.string.setting_j));
        }

        Ccont.TV_callhookflg = (TextView)getActivity().findViewById(R.id.callhookflgtxt);
        Ccont.TV_calllockflg = (TextView)getActivity().findViewById(R.id.calllockflgtxt);
        Ccont.TV_callconfirmflg = (TextView)getActivity().findViewById(R.id.callconfirmflgtxt);
        Ccont.TV_pocketcalllockflg = (TextView)getActivity().findViewById(R.id.pocketcalllockflgtxt);
        Ccont.TV_callonvibflg = (TextView)getActivity().findViewById(R.id.callonvibflgtxt);
        Ccont.TV_calloffvibflg = (TextView)getActivity().findViewById(R.id.calloffvibflgtxt);
        Ccont.TV_miscallflg = (TextView)getActivity().findViewById(R.id.miscallflgtxt);
        String mon_e  = getText(R.string.on_e).toString();
        String moff_e = getText(R.string.off_e).toString();
        String mon_j  = getText(R.string.on_j).toString();
        String moff_j = getText(R.string.off_j).toString();
        // The on and off words use a different test from the labels above: the _e words apply when
        // Val_MojiType is below 2. So a value of 1 shows _j labels with _e on and off words.
        if (Dflg.Val_MojiType < 2) {
            // For call hook, the fourth argument is the button's enabled state; the other rows
            // pass a stored Dflg flag.
            Ccont.setTextFlg(Ccont.TV_callhookflg, Dflg.Val_CallHook, Ccont.LL_callhookbtn.isEnabled(), mon_e, moff_e);
            Ccont.setTextFlg(Ccont.TV_calllockflg, Dflg.Val_CallLock, Dflg.Val_CallLock_TxtVis, mon_e, moff_e);
            Ccont.setTextFlg(Ccont.TV_callconfirmflg, Dflg.Val_CallConfirm, Dflg.Val_CallConfirm_TxtVis, mon_e, moff_e);
            Ccont.setTextFlg(Ccont.TV_pocketcalllockflg, Dflg.Val_PocketCallLock, Dflg.Val_PocketCallLock_TxtVis, mon_e, moff_e);
            Ccont.setTextFlg(Ccont.TV_callonvibflg, Dflg.Val_CallOnVib, Dflg.Val_CallOnVib_TxtVis, mon_e, moff_e);
            Ccont.setTextFlg(Ccont.TV_calloffvibflg, Dflg.Val_CallOffVib, Dflg.Val_CallOffVib_TxtVis, mon_e, moff_e);
            Ccont.setTextFlg(Ccont.TV_miscallflg, Dflg.Val_MisCall, Dflg.Val_MisCall_TxtVis, mon_e, moff_e);
        }
        else {
            Ccont.setTextFlg(Ccont.TV_callhookflg, Dflg.Val_CallHook, Ccont.LL_callhookbtn.isEnabled(), mon_j, moff_j);
            Ccont.setTextFlg(Ccont.TV_calllockflg, Dflg.Val_CallLock, Dflg.Val_CallLock_TxtVis, mon_j, moff_j);
            Ccont.setTextFlg(Ccont.TV_callconfirmflg, Dflg.Val_CallConfirm, Dflg.Val_CallConfirm_TxtVis, mon_j, moff_j);
            Ccont.setTextFlg(Ccont.TV_pocketcalllockflg, Dflg.Val_PocketCallLock, Dflg.Val_PocketCallLock_TxtVis, mon_j, moff_j);
            Ccont.setTextFlg(Ccont.TV_callonvibflg, Dflg.Val_CallOnVib, Dflg.Val_CallOnVib_TxtVis, mon_j, moff_j);
            Ccont.setTextFlg(Ccont.TV_calloffvibflg, Dflg.Val_CallOffVib, Dflg.Val_CallOffVib_TxtVis, mon_j, moff_j);
            Ccont.setTextFlg(Ccont.TV_miscallflg, Dflg.Val_MisCall, Dflg.Val_MisCall_TxtVis, mon_j, moff_j);
        }
    }
}
