package fenronix.app.callhookplus;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;

import fenronix.app.callhookplus.data.CallHookPlusManager;

/**
 * List of the numbers not to lock, hosted by CallLockNoLockListActivity2. It shows every phonemst
 * row through CallLockNoLockListAdapter.
 */
public class CallLockNoLockListFragment extends ListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Cursor cursor = getActivity().getContentResolver().query(
				CallHookPlusManager.CallLockPhoneNoList.CONTENT_URI_PHONEMST, null, null, null, null);
		setListAdapter(new CallLockNoLockListAdapter(getActivity(), cursor, true));
	}
}
