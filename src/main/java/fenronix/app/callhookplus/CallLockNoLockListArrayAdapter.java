/*
 * Draws a list of CallLockNoLockListItem objects into the item layout, showing the check mark from
 * each item's flag. Each row's menu button opens a menu, and picking any entry records the row's
 * pId in the static Dflg.Val_CallLockNoLockList_PID. The second entry opens a confirmation whose
 * OK deletes the matching table row through delete.
 */
package fenronix.app.callhookplus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.Dflg;

public class CallLockNoLockListArrayAdapter extends ArrayAdapter<CallLockNoLockListItem> {



	private LayoutInflater mInflater;
	private Button mButton;
	String tels;

	/**
	 * The resource ids go to ArrayAdapter, but getView below ignores them and inflates the item
	 * layout itself.
	 */
	public CallLockNoLockListArrayAdapter(Context context, int resource, int textViewResourceId, List<CallLockNoLockListItem> objects) {
		super(context, resource, textViewResourceId, objects);

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		tels = context.getText(R.string.denwabango).toString();

	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A view is inflated only when none is recycled; a recycled view supplies its ViewHolder
		// from its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_calllocknolocklist_list_item, null);

			holder = new ViewHolder();
			holder.txtPhonePtNm = (TextView)convertView.findViewById(R.id.txtPhonePtNm);
			holder.txtPhoneNm = (TextView)convertView.findViewById(R.id.txtPhoneNm);
			holder.tvCheck = (TextView)convertView.findViewById(R.id.check);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		CallLockNoLockListItem pnc = getItem(position);

		holder.txtPhonePtNm.setText(pnc.getPhoneptnm());
		holder.txtPhoneNm.setText(tels + pnc.getNm());

		boolean checked = pnc.getFlg();

		boolean buttonless = true;
		if (buttonless) {
			holder.tvCheck.setBackgroundResource(R.drawable.btn_calllocknolocklist_onoff);
			// The check view is visible only when the item's flag is true.
			holder.tvCheck.setVisibility(checked ? View.VISIBLE : View.GONE);
		} else {
			holder.tvCheck.setBackgroundResource(checked ? R.drawable.btn_calllocknolocklist_unlock : R.drawable.btn_calllocknolocklist_unlock0);
		}

		// Final so the click listeners below can read it; a new listener on each bind keeps a
		// recycled row's button tied to the row now shown.
		final CallLockNoLockListItem  calllocknolocklistitem = getItem(position);

		if (calllocknolocklistitem != null) {

			// リストアイテム内のボタン
			mButton = (Button) convertView.findViewById(R.id.btnmenu);

			// ボタンクリック時の処理
			mButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				    // getContext() must be an Activity context for the dialog to be shown from it.
				    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
				    alertDialogBuilder
						.setItems(R.array.list_callclocknolocklist_entries, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								// 選択されたときの処理(無名クラスなのでメンバ以外はfianl必要）

								Dflg.Val_CallLockNoLockList_PID = calllocknolocklistitem.getId();

								// Index 0 only records the pId; index 1 asks before deleting.
								if (item == 0) {


								}
								else if (item == 1){
									delDialog();
								}

							}
						})
						.show();
				}
			});
		}

		return convertView;

	}

	  /**
	   * OK runs delete and Cancel does nothing; the title and message are fixed string literals,
	   * not resources.
	   */
	  public void delDialog() {
	      //AlertDialogの作成をします。
	      AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());

	      //タイトルを設定します
	      alertDialog.setTitle("\ufffd\ud3dc");

	      //本文を設定します
	      alertDialog.setMessage("\ufffd\ud3dc\ufffd\ufffd\ufffd\u0702\ufffd\ufffd\ufffd");

	      //OKボタンとイベントリスナーを作成します
	      alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

	          public void onClick(DialogInterface dialog, int whichButton) {
				    //DBを削除
				    delete();
	          }
	      });

	      //Cancelボタンとイベントリスナーを作成します
	      alertDialog.setNegativeButton(R.string.app_msg_cancel, new DialogInterface.OnClickListener() {

	          public void onClick(DialogInterface dialog, int whichButton) {
	            //何もしない
	          }
	      });

	      //ダイアログを表示させます
	      alertDialog.show();
	  }

	/**
	 * Removes each row whose pId equals the static Dflg.Val_CallLockNoLockList_PID, going through
	 * the shared Dflg.selection and Dflg.fil fields; the adapter's own list is left as it is.
	 */
	public void delete() {

		Dflg.selection = "pId =?";
		Dflg.fil = new String[]{Dflg.Val_CallLockNoLockList_PID};
		getContext().getContentResolver().delete(CallHookPlusManager.CallLockPhoneNoList.CONTENT_URI_PHONEMST, Dflg.selection, Dflg.fil);

	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	static class ViewHolder {
		TextView txtPhoneNm;
		TextView txtPhonePtNm;
		TextView tvCheck;
	}


}
