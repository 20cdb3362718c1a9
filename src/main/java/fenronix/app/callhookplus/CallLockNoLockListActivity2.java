/*
 * Shows the list by placing a new CallLockNoLockListFragment into the R.id.listfragment container
 * in one fragment transaction. The fragment gets the tag "calllocknolocklistfragment", which
 * findFragmentByTag can use to find it again. insertsql writes one fixed row to the phone table.
 */
package fenronix.app.callhookplus;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.Dflg;

public class CallLockNoLockListActivity2 extends FragmentActivity {
	// FragmentActivity実装
	FragmentTransaction transaction;

	private ListFragment calllocknolocklistfragment;

	private static final int SUBACTIVITY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);

	    setContentView(R.layout.activity_calllocknolocklist);

	    calllocknolocklistfragment = new CallLockNoLockListFragment();

	    transaction = getSupportFragmentManager().beginTransaction();
	    transaction.add(R.id.listfragment, calllocknolocklistfragment, "calllocknolocklistfragment");
	    // The fragment is attached when the fragment manager runs the committed transaction, not
	    // at this line.
	    transaction.commit();
	}


	/**
	 * The pId is always "0", so repeated calls insert rows with the same pId; both timestamps use
	 * yyyy/MM/dd HH:mm:ss.
	 */
	public void insertsql() {
		// insert sql

		Dflg.calendar = Calendar.getInstance();
		Dflg.sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Dflg.strSysDate = Dflg.sdf.format(Dflg.calendar.getTime());

		ContentValues values = new ContentValues();
		values.clear();
		values.put("pId", "0");
		values.put("phonenm", "09012345678");
		values.put("phoneptflg", 0);
		values.put("phoneptnm", "\ufffd\u0102\ufffd\ufffd\ufffd");
		values.put("phoneptfnm", "\ufffde\ufffdX\ufffdg");
		values.put("ptype", 1);
		values.put("doflg", 0);
		values.put("UpDateTime", Dflg.strSysDate);
		values.put("AddDateTime", Dflg.strSysDate);
		getContentResolver().insert(CallHookPlusManager.CallLockPhoneNoList.CONTENT_URI_PHONEMST, values);

	}

}
