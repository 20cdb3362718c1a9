/*
 * Shows a single-choice dialog for the call lock filter and saves the chosen value to preferences.
 * Before showing it, the caller sets the type, title, items and preselected index through the
 * setters. The host activity must implement OnResumePreferenceDialogFragmentListener, which is
 * notified after each selection. Choosing an item turns call lock on and stores that item's filter
 * value; for type 1 it also refreshes the settings row text. Index 3 also opens
 * CallLockNoLockListActivity.
 */
package fenronix.app.callhookplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import fenronix.app.callhookplus.cont.Ccont;
import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.CallhookPlusPreference;
import fenronix.app.callhookplus.data.Dflg;

public class PreferenceDialogFragment extends DialogFragment {
	private String[] mItmes;
	private int mSelected;
	private String mSetumei;
	TextView mTextView;
	CallhookPlusPreference preference; 
	// Dialog type; values below 2 show the call lock filter choices
	private int mType;
	private String mTitle,mMsg;
    OnResumePreferenceDialogFragmentListener mListener;

    public void setType(int tp){ mType=tp;}
	public void setTitle(String title){ mTitle=title;}
	public void setMsg(String msg){ mMsg=msg;}
	public void setItmes(String[] itmes){ mItmes=itmes;}
	public void setSelected(int selected){ mSelected=selected;}
	public void setSetumei(String setumei){ mSetumei=setumei;}
	
 	public interface OnResumePreferenceDialogFragmentListener{
 		void OnResumePreferenceDialogFragment();
 	}
 	
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mListener = (OnResumePreferenceDialogFragmentListener) activity;
        } catch (ClassCastException e) {
            // Fails when the dialog is attached rather than at the first selection if the host
            // lacks the listener.
            throw new IllegalStateException("activity should implement FragmentCallbacks", e);
        }
    }    

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    // Created each time the dialog is built and used by the item listener to save the choice.
	    preference=new CallhookPlusPreference(getActivity(),CallHookPlusManager.chppreference);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());
		// For any other type the builder gets no title, items or buttons, so the dialog is empty.
		if(mType<2){
		alertDialogBuilder
			.setTitle(mTitle)
			.setSingleChoiceItems(mItmes, mSelected,
				  new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int item) {
				  //　DialogFragmentを明示的に閉じる場合はdismiss()メソッドを使用
					  if(mType<2){
						  Dflg.Val_CallLock=true;
						  // The clicked index picks the value from the parallel
						  // Dflg.CallLockFilter_Items_Val array, e.g. item 2 stores
						  // CallLockFilter_Items_Val[2]. mItmes must not be longer than that
						  // array.
						  Dflg.Val_CallLockFilter=Dflg.CallLockFilter_Items_Val[item];
						  preference.BooleanSetKeyValue(Dflg.Key_CallLock, Dflg.Val_CallLock);
						  preference.StringSetKeyValue(Dflg.Key_CallLockFilter, Dflg.Val_CallLockFilter);
						  preference.startWidgetType();
						  // Type 1 also rewrites the visible preference row, using a subtitle
						  // built from genzaiset, the chosen label and des, and showing call lock
						  // as on.
						  if(mType==1){
							  Dflg.CallLockFilter_Subtxt=
								  Ccont.getPrefListItem_subtxt(getText(R.string.genzaiset).toString(),Dflg.CallLockFilter_Items[item],getText(R.string.des).toString());
							  Ccont.setPrefListItem(Ccont.LL_calllockfilterbtn_pref,
									  				Ccont.TV_calllockfilter_pref_1,
									  				Ccont.TV_calllockfilter_pref_2,
									  				Dflg.CallLockFilter_Subtxt,Dflg.Val_CallLock);
						  }
					  }			  
					  if(item==3){
						  // open the list of numbers not to lock
						  Intent intent=new Intent(getActivity(),CallLockNoLockListActivity.class);
						  startActivity(intent);	
					  }
                      // Called before dismiss so the host can refresh its settings display.
                      mListener.OnResumePreferenceDialogFragment();

					  dismiss();
				   }
				  }
				)
			.setPositiveButton("OK",
			  new DialogInterface.OnClickListener() {
			    // The OK button adds no action of its own; AlertDialog buttons dismiss the dialog
			    // by themselves.
			    public void onClick(DialogInterface dialog,int id) {				 	
			    }
			  });
		}
		  // create alert dialog
		return alertDialogBuilder.create();
	}
}
