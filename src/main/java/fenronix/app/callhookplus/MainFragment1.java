/*
 * Builds the first main page of settings buttons. It picks one of two layouts by display height
 * and stores its views in static fields of Ccont. It also stores titles and string resource ids in
 * static fields of Dflg, and passes every click and long click on to the host activity.
 * onCreateView must run first: onActivityCreated then sizes the buttons from the measured
 * container or from stored sizes, and onStart looks up images and texts through the activity and
 * fills them from Dflg's current values. Because the state is static, other code reading Ccont or
 * Dflg sees whatever the latest created instance stored there.
 */
package fenronix.app.callhookplus;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenronix.app.callhookplus.cont.Ccont;
import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.CallhookPlusPreference;
import fenronix.app.callhookplus.data.Dflg;
import fenronix.app.callhookplus.view.Vimg;

public class MainFragment1 extends Fragment {

	/**
	 * The host activity must implement this. The fragment returns the result of onLongClick as its
	 * own.
	 */
	public interface MainFragment1Callback {
		/**
		 * Each click listener set in onCreateView hands over the tapped view unchanged, so the
		 * host must tell the buttons apart from that view alone.
		 */
		void onClick(View v);
		boolean onLongClick(View v);
	}
	/**
	 * Set in onAttach; each listener checks it for null, so a click before attach is dropped
	 * instead of throwing.
	 */
	private MainFragment1Callback mainfragment1callback;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails at attach time with a ClassCastException when the host lacks the callback, rather
		// than silently ignoring every later click.
		if (!(activity instanceof MainFragment1Callback)) {
			throw new ClassCastException("activity \ufffd\ufffd Fragment\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd.");
		}
		mainfragment1callback = (MainFragment1Callback) activity;
	}

	/**
	 * Used as the width of the setting button, so it spans its parent's full width.
	 */
	static final int MP = LinearLayout.LayoutParams.MATCH_PARENT;
	static final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;

	private TranslateAnimation animation = null;


	// LinearLayout param
	int iconwidth1, iconheight1, iconwidth2, iconheight2, iconwidth3, iconheight3;
	/**
	 * The container whose measured size drives the button sizes in onActivityCreated; it is found
	 * in whichever layout onCreateView inflated.
	 */
	LinearLayout mLinearLayout1;

	// プリファレンスの処理
	CallhookPlusPreference preference;
	public static final int PREFERENCE_INIT = 0;
	public static final int PREFERENCE_BOOTED = 1;

	private static final String NOTICE_FRAGMENT_TAG = "notice_fragment_tag";

	/**
	 * Inflates the page and fills shared state that onStart reads later: the title strings and the
	 * description resource ids.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_main_1, container, false);
		// Dflg.displayH must be set before this runs. When it is below 1920, a second inflate
		// replaces the first and the first view is discarded; for example, 1280 gives
		// fragment_main_1_1920_under, while 1920 keeps fragment_main_1.
		if (Dflg.displayH < 1920) 	{
			view = inflater.inflate(R.layout.fragment_main_1_1920_under, container, false);
		}

		mLinearLayout1 = (LinearLayout) view.findViewById(R.id.linearlayout1);

		// The getText calls below read the Dflg *_title_int fields, so each one must hold a valid
		// string resource id by then, or getText throws Resources.NotFoundException.
		Ccont.setMojitype_title_int();
		Dflg.menu_list_int = R.string.menu_list;
		Dflg.setting_menu_int = R.string.setting_menu;
		// タイトル文字列を取得
		Dflg.callhook_title = getText(Dflg.callhook_title_int).toString();
		Dflg.calllock_title = getText(Dflg.calllock_title_int).toString();
		Dflg.callconfirm_title = getText(Dflg.callconfirm_title_int).toString();
		Dflg.pocketcalllock_title = getText(Dflg.pocketcalllock_title_int).toString();
		Dflg.pocketcalllock1_title = getText(Dflg.pocketcalllock1_title_int).toString();
		Dflg.pocketcalllock2_title = getText(Dflg.pocketcalllock2_title_int).toString();
		Dflg.callonvib_title = getText(Dflg.callonvib_title_int).toString();
		Dflg.calloffvib_title = getText(Dflg.calloffvib_title_int).toString();
		Dflg.miscall_title = getText(Dflg.miscall_title_int).toString();
		Dflg.setting_title = getText(Dflg.setting_title_int).toString();
		// ここでint値を設定する
		Dflg.callhook_setumei_int = R.string.callhook_setumei;
		Dflg.calllock_setumei_int = R.string.calllock_setumei;
		// Only "1", "2" and "3" swap in a variant description; any other value keeps the default
		// set just above. Val_CallLockFilter must not be null, since equals is called on it.
		if (Dflg.Val_CallLockFilter.equals("1")) {
			Dflg.calllock_setumei_int = R.string.calllock_setumei1;
		} else if (Dflg.Val_CallLockFilter.equals("2")) {
			Dflg.calllock_setumei_int = R.string.calllock_setumei2;
		} else if (Dflg.Val_CallLockFilter.equals("3")) {
			Dflg.calllock_setumei_int = R.string.calllock_setumei3;
		}
		Dflg.callconfirm_setumei_int = R.string.callconfirm_setumei;
		Dflg.pocketcalllock_setumei_int = R.string.pocketcalllock_setumei;
		Dflg.callonvib_setumei_int = R.string.callonvib_setumei;
		Dflg.calloffvib_setumei_int = R.string.calloffvib_setumei;
		Dflg.miscall_setumei_int = R.string.miscall_setumei;
		Dflg.setting_setumei_int = R.string.setting_setumei;
		Dflg.menu_list_setumei_int = R.string.menu_list_setumei;
		Dflg.setting_menu_setumei_int = R.string.setting_menu_setumei;
		
		
		// Each button goes into a static Ccont field so other code can reach it; its listener only
		// forwards to the host.
		Ccont.LL_callhookbtn = (LinearLayout) view.findViewById(R.id.callhookbtn);
		// リスナー設定
		Ccont.LL_callhookbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mainfragment1callback != null )mainfragment1callback.onClick(v);
			}
		});

		// Img
		Ccont.IV_callhookauto = (ImageView) view.findViewById(R.id.callhookauto);
		Ccont.IV_calllockauto = (ImageView) view.findViewById(R.id.calllockauto);

		// Along with the miscall button, this is one of only two buttons that also forward long
		// presses.
		Ccont.LL_calllockbtn = (LinearLayout) view.findViewById(R.id.calllockbtn);
		Ccont.LL_calllockbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mainfragment1callback != null )mainfragment1callback.onClick(v);
			}
		});
		Ccont.LL_calllockbtn.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The host's result is returned, so a long press it consumed fires no click on
				// release.
				if (mainfragment1callback != null )return mainfragment1callback.onLongClick(v);
				return false;
			}
		});

		Ccont.LL_callconfirmbtn = (LinearLayout) view.findViewById(R.id.callconfirmbtn);
		Ccont.LL_callconfirmbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mainfragment1callback != null )mainfragment1callback.onClick(v);
			}
		});

		Ccont.LL_pocketcalllockbtn = (LinearLayout) view.findViewById(R.id.pocketcalllockbtn);
		Ccont.LL_pocketcalllockbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mainfragment1callback != null )mainfragment1callback.onClick(v);
			}
		});

		Ccont.LL_callonvibbtn = (LinearLayout) view.findViewById(R.id.callonvibbtn);
		Ccont.LL_callonvibbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mainfragment1callback != null )mainfragment1callback.onClick(v);
			}
		});

		Ccont.LL_calloffvibbtn = (LinearLayout) view.findViewById(R.id.calloffvibbtn);
		Ccont.LL_calloffvibbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mainfragment1callback != null )mainfragment1callback.onClick(v);
			}
		});

		Ccont.LL_miscallbtn = (LinearLayout) view.findViewById(R.id.miscallbtn);
		Ccont.LL_miscallbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mainfragment1callback != null )mainfragment1callback.onClick(v);
			}
		});
		// Follows the same rule as the call lock long press: the host's boolean decides whether
		// the press is consumed.
		Ccont.LL_miscallbtn.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mainfragment1callback != null )return mainfragment1callback.onLongClick(v);
				return false;
			}
		});

		Ccont.LL_settingbtn = (LinearLayout) view.findViewById(R.id.settingbtn);
		Ccont.LL_settingbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mainfragment1callback != null )mainfragment1callback.onClick(v);
			}
		});


		 // Image buttons forward through the same onClick as the layout buttons, so the host
		 // receives an ImageView here rather than a LinearLayout.
		 Ccont.IV_calllockfilbtn=(ImageView)view.findViewById(R.id.calllockfilbtn);
		 Ccont.IV_calllockfilbtn.setOnClickListener(new
				 View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mainfragment1callback != null )mainfragment1callback.onClick(v);
				}
			});
		 
		 Ccont.IV_miscalllistbtn=(ImageView)view.findViewById(R.id.miscalllistbtn);
		 Ccont.IV_miscalllistbtn.setOnClickListener(new
		 View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mainfragment1callback != null )mainfragment1callback.onClick(v);
				}
			});

		// 呼び出し元にviewを渡す
		return (view);
	}

	/**
	 * Creates the preference store here, once the activity exists, and hooks button sizing to the
	 * container's layout passes.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		preference = new CallhookPlusPreference(getActivity(), CallHookPlusManager.chppreference);
		ViewTreeObserver viewTreeObserver1 = mLinearLayout1.getViewTreeObserver();
		// The listener is never removed, so this runs on every layout pass. Each set of the sizes
		// asks for another pass, so they are set only when they differ from the buttons' own.
		viewTreeObserver1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Prefereceに値がある場合、そのまま適用する
				Dflg.Val_MainLayout_Width_f1 = preference
						.IntGetKeyValue(Dflg.Key_MainLayout_Width_f1);
				Dflg.Val_MainLayout_Height_f1 = preference
						.IntGetKeyValue(Dflg.Key_MainLayout_Height_f1);

				// A stored width of 0 means no size has been saved yet, so one is derived from the
				// container and saved. For example, with a width of 1080 each button gets (1080 -
				// 30) / 3 = 350, and the height is the container's full height.
				if (Dflg.Val_MainLayout_Width_f1 == 0) {
					iconwidth1 = (mLinearLayout1.getWidth() - 30) / 3;
					iconheight1 = mLinearLayout1.getHeight();

					// Setting
					preference.IntSetKeyValue(Dflg.Key_MainLayout_Width_f1, iconwidth1);
					preference.IntSetKeyValue(Dflg.Key_MainLayout_Height_f1, iconheight1);

				} else {
					// Later passes use the saved size with 6 added to the height; for example, a
					// saved 350 x 400 becomes 350 x 406. So the pass right after the first save
					// applies the sizes once more, and the next pass matches and returns.
					iconwidth1 = Dflg.Val_MainLayout_Width_f1;
					iconheight1 = Dflg.Val_MainLayout_Height_f1 + 6;
				}
				ViewGroup.LayoutParams LP_now = Ccont.LL_callhookbtn.getLayoutParams();
				// Only the call hook button is checked, and it stands for all seven, since they
				// all receive the same params together.
				if (LP_now.width == iconwidth1 && LP_now.height == iconheight1) return;

				LinearLayout.LayoutParams LP_set = new LinearLayout.LayoutParams(
						iconwidth1,
						iconheight1);
				// One LayoutParams object, with a right margin of 15, is shared by all seven
				// buttons, so any later change to it affects every one of them.
				LP_set.setMargins(0, 0, 15, 0);

				// 各値を設定
				Ccont.LL_callhookbtn.setLayoutParams(LP_set);
				Ccont.LL_pocketcalllockbtn.setLayoutParams(LP_set);
				Ccont.LL_miscallbtn.setLayoutParams(LP_set);
				Ccont.LL_calllockbtn.setLayoutParams(LP_set);
				Ccont.LL_callconfirmbtn.setLayoutParams(LP_set);
				Ccont.LL_callonvibbtn.setLayoutParams(LP_set);
				Ccont.LL_calloffvibbtn.setLayoutParams(LP_set);

				// 設定は大きく
				LinearLayout.LayoutParams LP_set2 = new LinearLayout.LayoutParams(
						MP, // 横幅
						iconheight1// 高さ
				);
				Ccont.LL_settingbtn.setLayoutParams(LP_set2);
			}
		});
	}
	
	
	
	/**
	 * Runs each time the fragment becomes visible, so the images and on/off labels are rebuilt
	 * from the current Dflg values. Views are found through the activity's hierarchy, which holds
	 * this fragment's view once it is attached.
	 */
	@SuppressLint("CutPasteId")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onStart() {
		super.onStart();

		
		Ccont.IV_callhook = (ImageView) getActivity().findViewById(R.id.iv_callhook_page);
		// The call hook value is passed first to nearly every setter below, alongside each
		// feature's own flag.
		Vimg.setCallHookImg(Dflg.Val_CallHook);

		Ccont.IV_calllock = (ImageView) getActivity().findViewById(R.id.imageView2);
		Ccont.setCallLock(Dflg.Val_CallHook, Dflg.Val_CallLock);

		Ccont.IV_callconfirm = (ImageView) getActivity().findViewById(R.id.imageView3);
		Ccont.setCallConfirm(Dflg.Val_CallHook, Dflg.Val_CallLock, Dflg.Val_CallConfirm);

		Ccont.IV_pocketcalllock = (ImageView) getActivity().findViewById(R.id.imageView4);
		Ccont.setPocketCallLock(Dflg.Val_CallHook, Dflg.Val_CallLock,
				Dflg.Val_PocketCallLock);

		Ccont.IV_callonvib = (ImageView) getActivity().findViewById(R.id.imageView5);
		Ccont.setCallOnVib(Dflg.Val_CallHook, Dflg.Val_CallLock, Dflg.Val_CallOnVib);

		Ccont.IV_calloffvib = (ImageView) getActivity().findViewById(R.id.imageView6);
		Ccont.setCallOffVib(Dflg.Val_CallHook, Dflg.Val_CallOffVib);

		Ccont.IV_miscall = (ImageView) getActivity().findViewById(R.id.imageView7);
		Ccont.setMisCall(Dflg.Val_CallHook, Dflg.Val_CallLock, Dflg.Val_MisCall);
		
		Ccont.IV_setting = (ImageView) getActivity().findViewById(R.id.imageView8);
		Ccont.setSetting(Dflg.Val_CallHook);

		// The TextView ids are looked up anew here rather than reused from onCreateView.
		Ccont.TV_callhook = (TextView) getActivity().findViewById(R.id.callhooktxt);
		Ccont.TV_calllock = (TextView) getActivity().findViewById(R.id.calllocktxt);
		Ccont.TV_callconfirm = (TextView) getActivity().findViewById(R.id.callconfirmtxt);
		Ccont.TV_pocketcalllock1 = (TextView) getActivity().findViewById(R.id.pocketcalllocktxt1);
		Ccont.TV_pocketcalllock2 = (TextView) getActivity().findViewById(R.id.pocketcalllocktxt2);
		Ccont.TV_callonvib = (TextView) getActivity().findViewById(R.id.callonvibtxt);
		Ccont.TV_calloffvib = (TextView) getActivity().findViewById(R.id.calloffvibtxt);
		Ccont.TV_miscall = (TextView) getActivity().findViewById(R.id.miscalltxt);
		Ccont.TV_setting = (TextView) getActivity().findViewById(R.id.settingtxt);

		// These titles were resolved in onCreateView, so that method must have run before this
		// one.
		Ccont.TV_callhook.setText(Dflg.callhook_title);
		Ccont.TV_calllock.setText(Dflg.calllock_title);
		Ccont.TV_callconfirm.setText(Dflg.callconfirm_title);
		Ccont.TV_pocketcalllock1.setText(Dflg.pocketcalllock1_title);
		Ccont.TV_pocketcalllock2.setText(Dflg.pocketcalllock2_title);
		Ccont.TV_callonvib.setText(Dflg.callonvib_title);
		Ccont.TV_calloffvib.setText(Dflg.calloffvib_title);
		Ccont.TV_miscall.setText(Dflg.miscall_title);
		Ccont.TV_setting.setText(Dflg.setting_title);
		
		Ccont.TV_callhookflg = (TextView) getActivity().findViewById(R.id.callhookflgtxt);
		Ccont.TV_calllockflg = (TextView) getActivity().findViewById(R.id.calllockflgtxt);
		Ccont.TV_callconfirmflg = (TextView) getActivity().findViewById(R.id.callconfirmflgtxt);
		Ccont.TV_pocketcalllockflg = (TextView) getActivity().findViewById(R.id.pocketcalllockflgtxt);
		Ccont.TV_callonvibflg = (TextView) getActivity().findViewById(R.id.callonvibflgtxt);
		Ccont.TV_calloffvibflg = (TextView) getActivity().findViewById(R.id.calloffvibflgtxt);
		Ccont.TV_miscallflg = (TextView) getActivity().findViewById(R.id.miscallflgtxt);

		// Two pairs of on/off labels are read, and only one pair is applied, chosen by
		// Val_MojiType.
		String mon_e = getText(R.string.on_e).toString();
		String moff_e = getText(R.string.off_e).toString();
		String mon_j = getText(R.string.on_j).toString();
		String moff_j = getText(R.string.off_j).toString();

		// Val_MojiType 0 or 1 picks the _e labels; 2 or more picks the _j labels.
		if (Dflg.Val_MojiType < 2) {
			// The call hook label's third argument is the button's enabled state, while the other
			// labels use their Dflg *_TxtVis values.
			Ccont.setTextFlg(Ccont.TV_callhookflg, Dflg.Val_CallHook, Ccont.LL_callhookbtn.isEnabled(),
					mon_e, moff_e);
			Ccont.setTextFlg(Ccont.TV_calllockflg, Dflg.Val_CallLock, Dflg.Val_CallLock_TxtVis,
					mon_e, moff_e);
			Ccont.setTextFlg(Ccont.TV_callconfirmflg, Dflg.Val_CallConfirm,
					Dflg.Val_CallConfirm_TxtVis, mon_e, moff_e);
			Ccont.setTextFlg(Ccont.TV_pocketcalllockflg, Dflg.Val_PocketCallLock,
					Dflg.Val_PocketCallLock_TxtVis, mon_e, moff_e);
			Ccont.setTextFlg(Ccont.TV_callonvibflg, Dflg.Val_CallOnVib,
					Dflg.Val_CallOnVib_TxtVis, mon_e, moff_e);
			Ccont.setTextFlg(Ccont.TV_calloffvibflg, Dflg.Val_CallOffVib,
					Dflg.Val_CallOffVib_TxtVis, mon_e, moff_e);
			Ccont.setTextFlg(Ccont.TV_miscallflg, Dflg.Val_MisCall, Dflg.Val_MisCall_TxtVis,
					mon_e, moff_e);
		} else {
			// Same calls as the branch above, differing only in the label pair passed.
			Ccont.setTextFlg(Ccont.TV_callhookflg, Dflg.Val_CallHook, Ccont.LL_callhookbtn.isEnabled(),
					mon_j, moff_j);
			Ccont.setTextFlg(Ccont.TV_calllockflg, Dflg.Val_CallLock, Dflg.Val_CallLock_TxtVis,
					mon_j, moff_j);
			Ccont.setTextFlg(Ccont.TV_callconfirmflg, Dflg.Val_CallConfirm,
					Dflg.Val_CallConfirm_TxtVis, mon_j, moff_j);
			Ccont.setTextFlg(Ccont.TV_pocketcalllockflg, Dflg.Val_PocketCallLock,
					Dflg.Val_PocketCallLock_TxtVis, mon_j, moff_j);
			Ccont.setTextFlg(Ccont.TV_callonvibflg, Dflg.Val_CallOnVib,
					Dflg.Val_CallOnVib_TxtVis, mon_j, moff_j);
			Ccont.setTextFlg(Ccont.TV_calloffvibflg, Dflg.Val_CallOffVib,
					Dflg.Val_CallOffVib_TxtVis, mon_j, moff_j);
			Ccont.setTextFlg(Ccont.TV_miscallflg, Dflg.Val_MisCall, Dflg.Val_MisCall_TxtVis,
					mon_j, moff_j);
		}
	}

}
