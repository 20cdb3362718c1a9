/*
 * Lists the rows of the phone table from the app's content provider and lets the user flip each
 * row's doflg, delete rows, and open a screen that adds rows. addItem copies the query result into
 * the static dataList, and the inner BaseAdapter draws from that list. A tap, a long press or a
 * row's menu button each pick a row and put its pId into the static
 * Dflg.Val_CallLockNoLockList_PID. updatesql and delete read that static, so it has to be set
 * before either runs. After a delete, or an OK result from the add screen, the adapter is rebuilt
 * and the list reloaded.
 */
package fenronix.app.callhookplus;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import fenronix.app.callhookplus.cont.Ccont;
import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.Dflg;

public class CallLockNoLockListActivity extends FragmentActivity {
	// FragmentActivity実装
	FragmentTransaction transaction;

	/**
	 * The adapter reads the static dataList directly, so a fresh adapter from setAdapters still
	 * shows whatever addItem loads.
	 */
	CallLockNoLockListBaseAdapter adapter;

	private ListFragment calllocknolocklistfragment;
	private ListView mLstPhoneNos;
	private Button btnact;

	/**
	 * Shared by insertsql and updatesql; each clears it first so columns from an earlier write are
	 * not sent again.
	 */
	ContentValues values = new ContentValues();

	/**
	 * Holds the new flag from the last tap; updatesql turns it into doflg, so it must be assigned
	 * before updatesql runs.
	 */
	boolean phonencflg;

	CallLockNoLockListArrayAdapter mAcadapter;

	// データベースから表示させるデータ
	static List<CallLockNoLockListItem> dataList = new ArrayList<CallLockNoLockListItem>();
	static EditText edtmake_phonenm;

	/**
	 * Holds the row picked by a long press or a row's menu button; listmenumake and its menu read
	 * it, so it is set before listmenumake is called.
	 */
	CallLockNoLockListItem calllocknolocklistitem;
	/**
	 * Checked in onActivityResult so that only the add screen's result reloads the list.
	 */
	private static final int SUB_ACTIVITY = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_calllocknolocklist);

		mLstPhoneNos = (ListView) findViewById(android.R.id.list);

		setAdapters();

		// リストデータ追加
		addItem();

		mLstPhoneNos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/*
			 * クリックされたアイテムのフラグを切り替えます。
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// クリックされたアイテムを取得します。
				CallLockNoLockListItem calllocknolocklistitem = (CallLockNoLockListItem) parent.getItemAtPosition(position);

				// Flips the in-memory flag first so the redraw below shows it; e.g. a shown check
				// mark (true) becomes false, which updatesql stores as doflg 0.
				phonencflg = !calllocknolocklistitem.getFlg();
				calllocknolocklistitem.setFlg(phonencflg);

				// updatesql picks the row by this static pId, so it is set before the call.
				Dflg.Val_CallLockNoLockList_PID = calllocknolocklistitem.getId();

				updatesql();

				// Redraws from dataList without a new query; the check mark follows the flag
				// changed above.
				adapter.notifyDataSetChanged();
			}
		});

		mLstPhoneNos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// 長押しされたアイテムを選択する
				calllocknolocklistitem = (CallLockNoLockListItem) parent.getItemAtPosition(position);
				listmenumake();
				// Returning true consumes the long press, so the item click listener does not also
				// flip the row's flag.
				return true;
			}
		});


		btnact = (Button) findViewById(R.id.button1);

		btnact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// When this screen returns, onActivityResult reloads the list only if it ended
				// with RESULT_OK.
				Intent intent = new Intent(CallLockNoLockListActivity.this, CallLockNoLockListActActivity.class);

				// 値をもたせる
				intent.putExtra("actno", "0");
				// データ入力
				CallLockNoLockListActivity.this.startActivityForResult(intent, SUB_ACTIVITY);
			}
		});

	}

	protected void setAdapters() {
		adapter = new CallLockNoLockListBaseAdapter();
		mLstPhoneNos.setAdapter(adapter);
	}

	/**
	 * データベースからリスト項目を読み込みます。
	 */
	protected void addItem() {

		// The column order fixes the indexes read below: 0 pId, 1 phonenm, 2 phoneptnm, 4 doflg.
		String[] projection0 = { "pId", "phonenm", "phoneptnm", "ptype", "doflg" };
		Cursor c0 = getContentResolver().query(CallHookPlusManager.CallLockPhoneNoList.CONTENT_URI_PHONEMST, projection0, null, null, null);
		// Cleared even when the query finds nothing, so a reload replaces the rows instead of
		// adding to them, and an empty table gives an empty list.
		dataList.clear();

        // moveToFirst is false for an empty cursor, which skips the loop.
        if (c0.moveToFirst()) {
            do {

        		int mdoflg = c0.getInt(4);
        		boolean chkflg = true;
        		// Any non-zero doflg counts as checked: 1 gives true, 0 gives false.
        		if (mdoflg==0) { chkflg = false; }

            	dataList.add(new CallLockNoLockListItem(c0.getString(0),c0.getString(1),c0.getString(2),mdoflg,chkflg));
            } while (c0.moveToNext());
        }
        c0.close();
    }



	/**
	 * Vibrates for 60 ms, then offers one of two string-array menus chosen by the selected row's
	 * flag. In either menu, only the first entry does more than record the row's pId: it opens the
	 * delete confirmation.
	 */
	public void listmenumake(){
		// Stored in the static Ccont.mVib rather than in a local.
		Ccont.mVib = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
		//バイブさすよブウゥゥーンってな感じ
		Ccont.mVib.vibrate(60);

		String[] selectitems = getResources().getStringArray(R.array.list_callclocknolocklist_entries2);
		if (calllocknolocklistitem.getFlg())
		{
			selectitems = getResources().getStringArray(R.array.list_callclocknolocklist_entries);
		}

	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CallLockNoLockListActivity.this);
	    alertDialogBuilder
			.setItems(selectitems, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// 選択されたときの処理(無名クラスなのでメンバ以外はfianl必要）

					Dflg.Val_CallLockNoLockList_PID = calllocknolocklistitem.getId();

					// Index 0 is the first entry of whichever array was shown; the pId set just
					// above is what delete will match.
					if (item == 0) { delDialog(); }

				}
			})
			.show();
	}

	/**
	 * Inserts a fixed row whose pId and both timestamps are the current time as 14 digits
	 * (yyyyMMddHHmmss), so two calls within the same second produce the same pId.
	 */
	public void insertsql() {
		// insert sql

		Dflg.calendar = Calendar.getInstance();
		// The shared Dflg.sdf is replaced on each call; this pattern differs from the one
		// updatesql writes into UpDateTime.
		Dflg.sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Dflg.strSysDate = Dflg.sdf.format(Dflg.calendar.getTime());

		values.clear();
		values.put("pId", Dflg.strSysDate);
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


	/**
	 * Writes doflg 1 when phonencflg is true and 0 otherwise, plus UpDateTime as yyyy/MM/dd
	 * HH:mm:ss, to each row whose pId equals Dflg.Val_CallLockNoLockList_PID.
	 */
	public void updatesql() {

		Dflg.calendar = Calendar.getInstance();
		Dflg.sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Dflg.strSysDate = Dflg.sdf.format(Dflg.calendar.getTime());

		// The pId goes in as a bound argument, so its value is not parsed as SQL.
		Dflg.selection = "pId =?";
		Dflg.fil = new String[]{Dflg.Val_CallLockNoLockList_PID};

		int mdoflg = 1;
		if (!phonencflg) { mdoflg = 0; }

		values.clear();
		values.put("doflg", mdoflg);
		values.put("UpDateTime", Dflg.strSysDate);
		getContentResolver().update(CallHookPlusManager.CallLockPhoneNoList.CONTENT_URI_PHONEMST, values, Dflg.selection, Dflg.fil);
	}

	public void onResume()
	{
		super.onResume();
	}

	public void onDestroy()
	{
		super.onDestroy();
	}


	/**
	 * On OK, the row with the recorded pId is deleted and the list rebuilt; Cancel changes
	 * nothing.
	 */
	public void delDialog() {
	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CallLockNoLockListActivity.this);

        alertDialogBuilder
          .setTitle(this.getText(R.string.delmsg1))
          .setMessage(this.getText(R.string.delmsg2))
          .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {

					//DBを削除
					delete();

					//追加処理を行う。
					setAdapters();
					// Runs after delete, so the fresh query no longer returns the removed row.
					addItem();
              }
          })
          .setNegativeButton(R.string.app_msg_cancel, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                  //何もしない
              }
          }).show();

	}


	/**
	 * Removes each row whose pId equals Dflg.Val_CallLockNoLockList_PID; the list is not refreshed
	 * here, and delDialog does that afterwards.
	 */
	public void delete() {

		Dflg.selection = "pId=?";
		Dflg.fil = new String[]{Dflg.Val_CallLockNoLockList_PID};
		getContentResolver().delete(CallHookPlusManager.CallLockPhoneNoList.CONTENT_URI_PHONEMST, Dflg.selection, Dflg.fil);

	}


    protected void onActivityResult(final int requestCode,  final int resultCode, final Intent results) {
    	// Other request codes and a cancelled add screen leave the list as it is.
    	if(requestCode==SUB_ACTIVITY){
    		if(resultCode==RESULT_OK){
    			//表示データを再取得
    	    	setAdapters();

    	    	// リストデータ追加
    	    	addItem();

    		}
    	}
    }




    /**
     * Draws dataList rows into the item layout; tapping a row's menu button selects that row and
     * opens listmenumake.
     */
    private class CallLockNoLockListBaseAdapter extends BaseAdapter {

    	private LayoutInflater mInflater;
    	private Button mButton;

    	String tels;

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, not pIds; the handlers read the pId from the item instead.
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			mInflater = (LayoutInflater) getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);

			tels = getText(R.string.denwabango).toString();

			ViewHolder holder;
			// A view is inflated only when none is recycled; a recycled view brings its ViewHolder
			// in its tag.
			if (convertView == null) {
				convertView = mInflater.inflate (R.layout.activity_calllocknolocklist_list_item, null);

				holder = new ViewHolder();
				holder.txtPhonePtNm = (TextView)convertView.findViewById(R.id.txtPhonePtNm);
				holder.txtPhoneNm = (TextView)convertView.findViewById(R.id.txtPhoneNm);
				holder.tvCheck = (TextView)convertView.findViewById(R.id.check);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder)convertView.getTag();
			}

			// A local, so drawing a row leaves the selection that a long press or menu button set.
			CallLockNoLockListItem calllocknolocklistitem = (CallLockNoLockListItem) getItem(position);

			holder.txtPhonePtNm.setText(calllocknolocklistitem.getPhoneptnm());
			holder.txtPhoneNm.setText( tels + calllocknolocklistitem.getNm());

			boolean checked = calllocknolocklistitem.getFlg();

			boolean buttonless = true;
			if (buttonless) {
				holder.tvCheck.setBackgroundResource(R.drawable.btn_calllocknolocklist_onoff);
				// The check view is shown only for rows whose flag is true.
				holder.tvCheck.setVisibility(checked ? View.VISIBLE : View.GONE);
			} else {
				holder.tvCheck.setBackgroundResource(checked ? R.drawable.btn_calllocknolocklist_unlock : R.drawable.btn_calllocknolocklist_unlock0);
			}

			if (calllocknolocklistitem != null) {

				// この行のアイテム
				final CallLockNoLockListItem rowItem = calllocknolocklistitem;

				// リストアイテム内のボタン
				mButton = (Button)convertView.findViewById(R.id.btnmenu);

				// ボタンクリック時の処理
				mButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// A new listener is set on every bind, so a recycled row's button points
						// at the row now shown, not at the one it showed before.
						CallLockNoLockListActivity.this.calllocknolocklistitem = rowItem;
						listmenumake();
					}
				});
			}

			return convertView;
		}


		class ViewHolder {
			TextView txtPhoneNm;
			TextView txtPhonePtNm;
			TextView tvCheck;
		}

	}
}
