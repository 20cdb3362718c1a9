/*
 * Builds a full-screen, title-less dialog with a transparent window background that shows the text
 * set by setTitle in textView1.
 */
package fenronix.app.callhookplus;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class MainDialogFragment extends DialogFragment {
	
	private int mNum;
	private String mTitle;
	private String mSetumei;
	TextView mTextView;
	
	public void setNum(int num)
	{
		mNum = num;
	}
	
	/**
	 * onCreateDialog reads this value, so set it before showing the fragment.
	 */
	public void setTitle(String title)
	{
		mTitle = title;
	}
	public void setSetumei(String sumei)
	{
		mSetumei = sumei;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {


		Dialog dialog = new Dialog(getActivity());
		// Window features must be requested before setContentView, which is why this step comes
		// first. Android throws if a feature is requested after content is added.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		dialog.setContentView(R.layout.dialogfragment_main);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mTextView = (TextView) dialog.findViewById(R.id.textView1);
		mTextView.setText(mTitle);
		
		return dialog;
	}


}
