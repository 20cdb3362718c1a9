/*
 * Shows a version-information dialog from a custom layout. The ver_old text is displayed and
 * linked to the uri_callhookverinfo address. A button closes the dialog and opens the system
 * app-details settings screen for this package. The dialog is built and shown inside
 * onCreateDialog, and that same instance is returned, so the button listener can cancel it.
 */
package fenronix.app.callhookplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.CallhookPlusPreference;

public class VerInfoDialogFragment extends DialogFragment {

    TextView mTextView;
    
    private String mTitle;
    private String mMsg;
    private String mSetumei;
    private String[] mItmes;
    private int mSelected;
    private int mType;
    
    CallhookPlusPreference preference;
    
	public void setType(int type){
		mType = type;
	}
	
    @Override
    public void onCancel(DialogInterface dialog) {
    	
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	
    	preference = new CallhookPlusPreference(getActivity(), CallHookPlusManager.chppreference);
    	
    	LayoutInflater inflater = getActivity().getLayoutInflater();
    	View layout = inflater.inflate(R.layout.dialogfragment_verinfo, null, false);
    	// The button is looked up before the dialog exists. Its listener is attached after show,
    	// which works because it is the same view object placed in the dialog.
    	Button settingsButton = (Button) layout.findViewById(R.id.button1);
    	
    	String title = getText(R.string.ver_old).toString();
    	String naiyou = getText(R.string.ver_old).toString();
    	Html.fromHtml(naiyou);
    	
    	TextView tv;
    	tv = (TextView)layout.findViewById(R.id.textView4);
    	tv.setText(naiyou);
    	// The pattern is compiled from the same string that is displayed, so the link lands
    	// wherever that text matches itself as a regular expression.
    	Pattern pattern = Pattern.compile(title);
    	final String strUrl = getText(R.string.uri_callhookverinfo).toString();
    	// Every match links to the same fixed URL
    	Linkify.TransformFilter filter = new Linkify.TransformFilter() {
			@Override
			public String transformUrl(Matcher match, String url) {
				return strUrl;
			}
    	};
    	// The URL is strUrl, returned by the filter. Linkify adds the scheme argument only when
    	// the URL does not already start with it, and since the scheme is strUrl itself, the final
    	// link is exactly strUrl.
    	Linkify.addLinks(tv, pattern, strUrl, null, filter);
    	
    	
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setView(layout);
		
		final AlertDialog alt = alertDialogBuilder.show();
		
		settingsButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is cancelled before the settings activity is started, so it does not
				// remain behind it.
				alt.cancel();
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				String pkg = v.getContext().getPackageName();
				// The "package" URI tells the settings screen which app to show, for example
				// package:fenronix.app.callhookplus.
				Uri uri = Uri.fromParts("package", pkg, null);
				intent.setData(uri);
				startActivity(intent);
			}
		});
		
		return alt;
    }
    
}
