/*
 * Builds the last settings page and lets the hosting activity handle every row tap through
 * PreferenceFragment6Callback. onAttach must succeed first, because every row listener forwards
 * the tapped view to that callback, and it only succeeds when the activity implements the
 * interface. onCreateView inflates the layout and stores each row, label and check icon in static
 * Ccont fields, so code outside this fragment can update them. It also builds the "current
 * setting" sub-texts into static Dflg fields. Only the two widget ID rows have their sub-text put
 * on screen here, and the about section is shown or hidden from a string resource.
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

@SuppressLint("DefaultLocale") public class PreferenceFragment6 extends Fragment {
	
	
	/**
	 * Root of the inflated layout; set in onCreateView and returned from it.
	 */
	View mainview;
	/**
	 * The attached activity, seen through the callback interface. Every row listener hands its
	 * tapped view here, so the activity tells rows apart by view id.
	 */
	private PreferenceFragment6Callback preferencefragment6callback;
	CallhookPlusPreference preference;
	
	
	public interface PreferenceFragment6Callback {
		void onClick(View v);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Fails at attach time, with a ClassCastException, when the activity cannot receive row
		// clicks, rather than failing later on the first tap.
		if (!(activity instanceof PreferenceFragment6Callback)) {
			throw new ClassCastException("activity \ufffd\ufffd Fragment\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0102\ufffd\ufffd\u0702\ufffd\ufffd\ufffd.");
		}
		preferencefragment6callback = (PreferenceFragment6Callback) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainview = inflater.inflate(R.layout.fragment_preference_6, null);
		
		// Preference wrapper over the store named by CallHookPlusManager.chppreference; the widget
		// ID rows below call into it before reading Dflg.
		preference = new CallhookPlusPreference(getActivity(), CallHookPlusManager.chppreference);
		
		// The views go into static Ccont fields rather than fragment fields, so each new view
		// creation overwrites them with the latest instances.
		Ccont.LL_phonenamefontsizebtn_pref = (LinearLayout)mainview.findViewById(R.id.phonenamefontsizebtn);
		Ccont.LL_phonenamefontsizebtn_pref.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (preferencefragment6callback != null) {
					preferencefragment6callback.onClick(v);
				}
			}
		});
		
		Ccont.TV_phonenamefontsize_pref_1 = (TextView)mainview.findViewById(R.id.textView1);
		Ccont.TV_phonenamefontsize_pref_2 = (TextView)mainview.findViewById(R.id.textView2);
		// The sub-text is built from the "genzaiset" resource, the stored font size and the "des"
		// resource. It is only stored in Dflg here; textView2 is not given it in this method.
		Dflg.PhonenameFontSize_Subtxt = Ccont.getPrefListItem_subtxt(
				getText(R.string.genzaiset).toString(), Dflg.Val_PhonenameFontSize, getText(R.string.des).toString());
		
		
		Ccont.LL_phonenofontsizebtn_pref = (LinearLayout)mainview.findViewById(R.id.phonenofontsizebtn);
		Ccont.LL_phonenofontsizebtn_pref.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (preferencefragment6callback != null) {
					preferencefragment6callback.onClick(v);
				}
			}
		});
		
		Ccont.TV_phonenofontsize_pref_1 = (TextView)mainview.findViewById(R.id.textView3);
		Ccont.TV_phonenofontsize_pref_2 = (TextView)mainview.findViewById(R.id.textView4);
		Dflg.PhonenoFontSize_Subtxt = Ccont.getPrefListItem_subtxt(
				getText(R.string.genzaiset).toString(), Dflg.Val_PhonenoFontSize, getText(R.string.des).toString());
		
		Ccont.LL_callhandsfreebtn_pref = (LinearLayout)mainview.findViewById(R.id.callhandsfreebtn);
		Ccont.LL_callhandsfreebtn_pref.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (preferencefragment6callback != null) {
					preferencefragment6callback.onClick(v);
				}
			}
		});
		
		// Label pair and check icon for the hands-free row; their content is not set in this
		// method.
		Ccont.TV_callhandsfree_pref_1 = (TextView)mainview.findViewById(R.id.textView5);
		Ccont.TV_callhandsfree_pref_2 = (TextView)mainview.findViewById(R.id.textView6);
		Ccont.IV_callhandsfree_pref = (ImageView)mainview.findViewById(R.id.callhandsfreechk);
		
		Ccont.LL_callncsettingbtn_pref = (LinearLayout)mainview.findViewById(R.id.callncsettingbtn);
		Ccont.LL_callncsettingbtn_pref.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (preferencefragment6callback != null) {
					preferencefragment6callback.onClick(v);
				}
			}
		});
		
		Ccont.TV_callncsetting_pref_1 = (TextView)mainview.findViewById(R.id.textView7);
		Ccont.TV_callncsetting_pref_2 = (TextView)mainview.findViewById(R.id.textView8);
		Ccont.IV_callncsetting_pref = (ImageView)mainview.findViewById(R.id.callncsettingchk);
		
		Ccont.LL_callncoffbtn_pref = (LinearLayout)mainview.findViewById(R.id.callncoffbtn);
		Ccont.LL_callncoffbtn_pref.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (preferencefragment6callback != null) {
					preferencefragment6callback.onClick(v);
				}
			}
		});
		
		Ccont.TV_callncoff_pref_1 = (TextView)mainview.findViewById(R.id.textView9);
		Ccont.TV_callncoff_pref_2 = (TextView)mainview.findViewById(R.id.textView10);
		Ccont.IV_callncoff_pref = (ImageView)mainview.findViewById(R.id.callncoffchk);
		
		// The return value is ignored; the call runs before Dflg.WidgetType3ID_Item is examined
		// below.
		preference.getWidgetType3ID();
		Ccont.LL_widgettype3idbtn_pref = (LinearLayout)mainview.findViewById(R.id.widgettype3idbtn);
		Ccont.LL_widgettype3idbtn_pref.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				preferencefragment6callback.onClick(v);
			}
		});
		
		Ccont.TV_widgettype3id_pref_1 = (TextView)mainview.findViewById(R.id.textView11);
		Ccont.TV_widgettype3id_pref_2 = (TextView)mainview.findViewById(R.id.textView12);
		// Fall back to the first item when nothing has been stored yet
		if (Dflg.WidgetType3ID_Item == null) {
			Dflg.WidgetType3ID_Item = Dflg.WidgetType3ID_Items[0];
			// The value is the string "0", paired with element 0 of the items array chosen on the
			// line above.
			Dflg.WidgetType3ID_Item_Val = "0";
		}
		Dflg.WidgetType3ID_Subtxt = Ccont.getPrefListItem_subtxt(
				getText(R.string.genzaiset).toString(), Dflg.WidgetType3ID_Item, getText(R.string.des).toString());
		// Unlike the font-size rows, the widget ID rows get their sub-text shown as soon as the
		// view is built.
		Ccont.TV_widgettype3id_pref_2.setText(Dflg.WidgetType3ID_Subtxt);
		
		// The type-4 widget row repeats the type-3 steps with its own fields and views.
		preference.getWidgetType4ID();
		Ccont.LL_widgettype4idbtn_pref = (LinearLayout)mainview.findViewById(R.id.widgettype4idbtn);
		Ccont.LL_widgettype4idbtn_pref.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				preferencefragment6callback.onClick(v);
			}
		});
		
		Ccont.TV_widgettype4id_pref_1 = (TextView)mainview.findViewById(R.id.textView13);
		Ccont.TV_widgettype4id_pref_2 = (TextView)mainview.findViewById(R.id.textView14);
		// Fall back to the first item when nothing has been stored yet
		if (Dflg.WidgetType4ID_Item == null) {
			Dflg.WidgetType4ID_Item = Dflg.WidgetType4ID_Items[0];
			Dflg.WidgetType4ID_Item_Val = "0";
		}
		Dflg.WidgetType4ID_Subtxt = Ccont.getPrefListItem_subtxt(
				getText(R.string.genzaiset).toString(), Dflg.WidgetType4ID_Item, getText(R.string.des).toString());
		Ccont.TV_widgettype4id_pref_2.setText(Dflg.WidgetType4ID_Subtxt);
		
		Ccont.LL_appabout_pref = (LinearLayout)mainview.findViewById(R.id.ll_appabout);
		// The about section is hidden when the vis_kiyaku resource compares equal to "0" and is
		// shown for any other value.
		if (getText(R.string.vis_kiyaku).equals("0")) {
			Ccont.LL_appabout_pref.setVisibility(View.GONE);
		} else {
			Ccont.LL_appabout_pref.setVisibility(View.VISIBLE);
		}
		
		// The terms, privacy and open-license rows only pass the tapped view to the activity
		// callback.
		Ccont.LL_kiyaku_pref = (LinearLayout)mainview.findViewById(R.id.kiyakubtn);
		Ccont.LL_kiyaku_pref.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				preferencefragment6callback.onClick(v);
			}
		});
		
		Ccont.LL_privacy_pref = (LinearLayout)mainview.findViewById(R.id.privacybtn);
		Ccont.LL_privacy_pref.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				preferencefragment6callback.onClick(v);
			}
		});
		
		Ccont.LL_openlicense_pref = (LinearLayout)mainview.findViewById(R.id.openlicense);
		Ccont.LL_openlicense_pref.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				preferencefragment6callback.onClick(v);
			}
		});
		
		return mainview;
	}
	
	/**
	 * Both overrides only delegate to the superclass.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
}
