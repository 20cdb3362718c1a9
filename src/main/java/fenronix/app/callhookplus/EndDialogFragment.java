/*
 * Shows a confirmation dialog and passes the OK or cancel button on to the host activity. The
 * message lists feature names between two resource strings. The host is one of two activity
 * classes, chosen by mType, which the caller sets through setType before showing. Each branch
 * casts getActivity() to that class and calls its matching _End handler.
 */
package fenronix.app.callhookplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import fenronix.app.callhookplus.data.CallhookPlusPreference;

public class EndDialogFragment extends DialogFragment {
	

	private String mSetumei;
	private String mTitle, mMsg;
    private String[] mItmes;
    private int mSelected,mType;
	TextView mTextView;

    CallhookPlusPreference preference;
    /**
     * Type 0 means the host is MainActivityNew, and any other value means MainActivityOld. If the
     * host is of the other class, the cast throws ClassCastException.
     */
    public void setType(int mtype)
    {
    	mType = mtype;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
	    MainActivityNew mNewActivity;
        MainActivityOld mOldActivity;
        if (mType == 0) {
            mNewActivity = (MainActivityNew)getActivity();
        } else {
            mOldActivity = (MainActivityOld)getActivity();
        }

    }
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

	      String mTitle = getText(R.string.koumokumi).toString();
	      // The message is the first resource string, then one bulleted line per feature, then a
	      // blank line, then the closing resource string.
	      String mMsg = getText(R.string.koumokugasen).toString() +
			  "\n・CallLock" +
			  "\n・CallMessage" +
			  "\n・PocketCallLock" +
			  "\n・CallOnVib" +
			  "\n・CallOffVib" +
			  "\n・MisCall" +
			  "\n\n" +
			  getText(R.string.konomamasyu).toString();


		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
	      alertDialogBuilder
	        .setTitle(mTitle)
	        .setMessage(mMsg)

	        .setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {

                MainActivityNew mNewActivity;
                MainActivityOld mOldActivity;
                // The negative button uses the same mType dispatch: 0 goes to MainActivityNew and
                // anything else to MainActivityOld.
                if (mType == 0) {
                    mNewActivity = (MainActivityNew)getActivity();
                    mNewActivity.doPositiveClick_End();
                } else {
                    mOldActivity = (MainActivityOld)getActivity();
                    mOldActivity.doPositiveClick_End();
                }
			      }
			       })
	        .setNegativeButton(getText(R.string.app_msg_cancel), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {

                MainActivityNew mNewActivity;
                MainActivityOld mOldActivity;
                if (mType == 0) {
                    mNewActivity = (MainActivityNew)getActivity();
                    mNewActivity.doNegativeClick_End();
                } else {
                    mOldActivity = (MainActivityOld)getActivity();
                    mOldActivity.doNegativeClick_End();
                }
	        	 }
	        });

		return alertDialogBuilder.show();


	}



}
