/*
 * Binds rows of a phone-table cursor to list item views. newView inflates the item layout and
 * caches its child views in a ViewHolder tag, and bindView fills them from the cursor's current
 * row. When a row's phoneptflg is 0, bindView scans the contacts phone list for a number whose
 * digits equal the stored phonenm, then shows that contact's name and number. The check mark shows
 * only when doflg is 1, and the menu button is tagged with the row's _id.
 */
package fenronix.app.callhookplus;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;

public class CallLockNoLockListAdapter extends CursorAdapter {
	// Viewの参照をキャッシュする
	class ViewHolder {

		TextView txtPhoneNm;
		TextView txtPhonePtNm;
		TextView tvCheck;
		Button btnMenu;

	}

	private LayoutInflater mInflater;
	String tels;

	SimpleDateFormat sdf;

	/**
	 * Holds a contacts cursor that is opened and closed within a single bindView call.
	 */
	Cursor phonesdb;

	ContentResolver resolver;
    ContentProviderClient client;


	public CallLockNoLockListAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		tels = context.getText(R.string.denwabango).toString();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();

		String phoneptnm = cursor.getString(cursor
				.getColumnIndexOrThrow("phoneptnm"));

		String phonenm = cursor.getString(cursor
				.getColumnIndexOrThrow("phonenm"));

		int doflg = cursor.getInt(cursor
				.getColumnIndexOrThrow("doflg"));

		int phoneptflg = cursor.getInt(cursor
				.getColumnIndexOrThrow("phoneptflg"));

		// The label starts as the renrakusakino string and is replaced only when a contact number
		// matches.
		if(phoneptflg==0){
			phoneptnm = context.getText(R.string.renrakusakino).toString();

	    	String[] projection = { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER };

			// Get an appropriate content resolver.
	        resolver = context.getContentResolver();

			client = resolver.acquireContentProviderClient(Phone.CONTENT_URI);
			phonesdb = null;

	        try {
	        		// Fetches all phone rows sorted by display name, so the first match in that
	        		// order wins; the scan repeats each time such a row is bound.
	        		phonesdb = client.query(
	        			Phone.CONTENT_URI,	// URI
	        			projection,		// Projection
	        			null,			// Selection
	        			null,			// Selection ARG
	        			Phone.DISPLAY_NAME);
	        	} catch (RemoteException e) {
	        	}

	        while(phonesdb.moveToNext()){

		        String	tel=phonesdb.getString(2);
		        // Keeps only digits, e.g. "12-34 5" becomes "12345", so the stored phonenm must be
		        // digits only to match.
		        tel = tel.replaceAll("[^0-9]","");

		        if (tel.equals(phonenm))
		        {
		        	phoneptnm=phonesdb.getString(1);
		        	// The shown number becomes the contact's own form, punctuation included.
		        	phonenm = phonesdb.getString(2);
		        	break;
		        }
	        }
	        phonesdb.close();
	        client.release();

		}

		holder.txtPhonePtNm.setText(phoneptnm);
		holder.txtPhoneNm.setText(tels + phonenm);

		boolean checked = false;
		// Only a doflg of exactly 1 counts as checked.
		if(doflg==1) checked=true;

		boolean buttonless = true;
		if (buttonless) {
			holder.tvCheck.setBackgroundResource(R.drawable.btn_calllocknolocklist_onoff);
			holder.tvCheck.setVisibility(checked ? View.VISIBLE : View.GONE);
		} else {
			holder.tvCheck.setBackgroundResource(checked ? R.drawable.btn_calllocknolocklist_unlock : R.drawable.btn_calllocknolocklist_unlock0);
		}

		// Puts the row's _id on the menu button as an Integer tag, so whatever reads the tag can
		// tell which row the button belongs to.
		holder.btnMenu.setTag(cursor.getInt(cursor.getColumnIndex("_id")));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		View view = mInflater.inflate(R.layout.activity_calllocknolocklist_list_item, null);
		ViewHolder holder = new ViewHolder();

		holder.txtPhonePtNm = (TextView)view.findViewById(R.id.txtPhonePtNm);
		holder.txtPhoneNm = (TextView)view.findViewById(R.id.txtPhoneNm);
		holder.tvCheck = (TextView)view.findViewById(R.id.check);
		holder.btnMenu = (Button)view.findViewById(R.id.btnmenu);

		view.setTag(holder);

		return view;
	}
}
