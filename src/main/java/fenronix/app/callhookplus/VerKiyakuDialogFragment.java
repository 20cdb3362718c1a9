/*
 * Shows the terms-agreement dialog and reports the user's choice to the host activity. mType picks
 * the host class: 0 means MainActivityNew, and any other value means MainActivityOld. The positive
 * or negative handler is called on it, so setType must match the real host or the cast throws.
 * When the vis_kiyaku resource is "0", the terms section is hidden and accepting is allowed at
 * once. Otherwise the terms and version texts are linked to their addresses, and the accept button
 * follows the checkbox. Accepting reports positive and dismisses the dialog, while declining or
 * cancelling reports negative.
 */
package fenronix.app.callhookplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.CallhookPlusPreference;

public class VerKiyakuDialogFragment extends DialogFragment {

    TextView mTextView;
    
    private String mTitle;
    private String mMsg;
    private String mSetumei;
    private String[] mItmes;
    private int mSelected;
    private int mType;
    
    CallhookPlusPreference preference;
    
	/**
	 * Selects the host activity class used in every callback below. It must be set before the
	 * dialog can be cancelled or its buttons clicked.
	 */
	public void setType(int type){
		mType = type;
	}
	
    @Override
    public void onCancel(DialogInterface dialog) {
    	
    	// Cancelling the dialog (back key or outside touch) is reported exactly like the decline
    	// button.
    	if (mType == 0){
			MainActivityNew MA = (MainActivityNew)getActivity();
			MA.doNegativeClick();
    	} else {
    		MainActivityOld MA = (MainActivityOld)getActivity();
			MA.doNegativeClick();
    	}
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	
    	preference = new CallhookPlusPreference(getActivity(), CallHookPlusManager.chppreference);
    	
    	LayoutInflater inflater = getActivity().getLayoutInflater();
    	View layout = inflater.inflate(R.layout.dialogfragment_verkiyaku, null, false);
    	final CheckBox kiyakuCheckBox = (CheckBox) layout.findViewById(R.id.checkBox1);
    	Button declineButton = (Button) layout.findViewById(R.id.button1);
    	final Button acceptButton = (Button) layout.findViewById(R.id.button2);
    	
    	LinearLayout ll_kiyaku = (LinearLayout)layout.findViewById(R.id.ll_kiyaku);
    	
    	if (getText(R.string.vis_kiyaku).equals("0")){
    		ll_kiyaku.setVisibility(View.GONE);
    		// No checkbox is shown in this case, so accept is enabled directly. In the other
    		// branch its starting state comes from the layout until the checkbox is first clicked.
    		acceptButton.setEnabled(true);
    	} else {
    		ll_kiyaku.setVisibility(View.VISIBLE);
	    	String title = getText(R.string.kiyaku).toString();
	    	String naiyou = getText(R.string.kiyaku_naiyou).toString();
	    	Html.fromHtml(naiyou);
    	
    	
	    	TextView tv;
	    	tv = (TextView)layout.findViewById(R.id.textView4);
	    	tv.setText(naiyou);
	    	// Each match of the terms title inside the terms content becomes a link.
	    	Pattern pattern = Pattern.compile(title);
	    	final String strUrl = getText(R.string.uri_callhookkiyaku).toString();
	    	Linkify.TransformFilter filter = new Linkify.TransformFilter() {
				@Override
				public String transformUrl(Matcher match, String url) {
					return strUrl;
				}
	    	};
	    	// The filter returns strUrl, which already starts with the scheme argument, so every
	    	// link points exactly at the terms address.
	    	Linkify.addLinks(tv, pattern, strUrl, null, filter);
    	
	    	// The accept button is only enabled while the terms checkbox is checked
	    	kiyakuCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (kiyakuCheckBox.isChecked()){
						acceptButton.setEnabled(true);
					} else {
						acceptButton.setEnabled(false);
					}
				}
			});
	    	
	    	
	    	
	    	// The second block repeats the linking for textView5, using the ver_old text both as
	    	// content and as pattern, with the version-info address.
	    	String title2 = getText(R.string.ver_old).toString();
	    	String naiyou2 = getText(R.string.ver_old).toString();
	    	Html.fromHtml(naiyou2);
	    	
	    	
	    	tv = (TextView)layout.findViewById(R.id.textView5);
	    	tv.setText(naiyou2);
	    	pattern = Pattern.compile(title2);
	    	final String strUrl2 = getText(R.string.uri_callhookverinfo).toString();
	    	filter = new Linkify.TransformFilter() {
				@Override
				public String transformUrl(Matcher match, String url) {
					return strUrl2;
				}
	    	};
	    	Linkify.addLinks(tv, pattern, strUrl2, null, filter);
    	}
    	
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setView(layout);
		
		final AlertDialog alt = alertDialogBuilder.show();
		
		declineButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Decline only notifies the activity and does not dismiss the dialog here; closing
				// is left to the host.
				if (mType == 0){
					MainActivityNew MA = (MainActivityNew)getActivity();
					MA.doNegativeClick();
		    	} else {
		    		MainActivityOld MA = (MainActivityOld)getActivity();
					MA.doNegativeClick();
		    	}
			}
		});
		
		acceptButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mType == 0){
					MainActivityNew MA = (MainActivityNew)getActivity();
					MA.doPositiveClick();
		    	} else {
		    		MainActivityOld MA = (MainActivityOld)getActivity();
					MA.doPositiveClick();
		    	}
				// Dismissing does not run onCancel, so an accepted dialog never also reports a
				// negative click.
				alt.dismiss();
			}
		});
		
		// Returns the instance already shown by the builder.
		return alt;
    }
    
}
