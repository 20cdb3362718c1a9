/*
 * Shows missed calls in one of two modes picked by the "mActivityNo" extra: "1" opens the detail
 * list for one caller on one date, and any other value opens the grouped list. The grouped list
 * reads a table that miscallgviewmake rebuilds from the raw miscall rows. It empties that table,
 * then inserts one row per date and caller with that pair's call count, a contact name and a flag
 * marking the first row of each date. The static pid and startdate, taken from the detail extras,
 * choose which raw rows the menu check and miscallsubmake work on. The delete-all menu item opens
 * DelDialogFragment, whose confirm button calls doPositiveClick to delete rows, rebuild the
 * grouped table and refresh the shown fragment.
 */
package fenronix.app.callhookplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.Menu;
import android.view.MenuItem;

import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.DatabaseHelper;

/*
 * 不在着信一覧 GROUPVIEW
 * MisCall_GVIEW.CONTENT_URI_MISCALL_GVIEW
 * 不在着信一覧 未読追加時にGROUPVIEWを作る
 * miscallgviewmake()
 * 不在着信一覧 明細 SUBVIEW
 * MisCall.CONTENT_URI_MISCALL
 * 不在着信元データ
 * MisCall.CONTENT_URI_MISCALL
 */
public class MisCallActivity extends FragmentActivity { 

	// サブメニュー
	private static final int MENU_ID_DELETE_ALL = Menu.FIRST + 1;   
	private static final int MENU_ID_SETTINGS = Menu.FIRST + 2; 
	
	//SQLiteOpenHelper DB
	DatabaseHelper dbOpenHelper;
	/**
	 * Both handles come from the same helper's getReadableDatabase and are public static, so other
	 * classes can reach whichever one was opened last.
	 */
	public static SQLiteDatabase db;
	public static SQLiteDatabase db2;
	private Bundle extras;
	private ListFragment chpmiscalllistFragmentsub;
	private ListFragment chpmiscalllistFragment;

	/**
	 * Holds the "mActivityNo" extra; onCreate, onPrepareOptionsMenu and doPositiveClick all branch
	 * on equals("1") in the same way, so a screen never mixes detail and list behaviour.
	 */
	private String activityNo;
	public static final int SUB_ACTIVITY = 1001;
		
	/**
	 * These static fields hold the caller and date of the detail screen.
	 */
	static String pid;
	static String piddb;
	static String pnm;
	static String startdate;
    FragmentTransaction transaction;
    
	/**
	 * The helper is built here, before onCreate runs, so miscallgviewmake can open the database as
	 * soon as onCreate reaches it.
	 */
	public MisCallActivity(){
		//DatabaseHelper
		dbOpenHelper = new DatabaseHelper(this);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras = this.getIntent().getExtras();
		// The intent must carry an extras bundle with "mActivityNo", because the equals call below
		// is made on this value.
		activityNo = extras.getString("mActivityNo");
			
		if(activityNo.equals("1")){
    		setContentView(R.layout.fragment_miscall_sub);
    		pid = extras.getString("pid");    		
    		piddb = extras.getString("piddb");    		
    		pnm = extras.getString("pnm");
    		startdate = extras.getString("startdate");

    		// 一覧リストフラグメントの追加
    		chpmiscalllistFragmentsub = new MisCallListFragmentSub();

    		// フラグメントの表示の切り替え
    		this.transaction = getSupportFragmentManager().beginTransaction();
        	
    		// The static values are copied into a fresh argument bundle, so the detail fragment
    		// receives the same caller and date that the activity keeps for the menu check and the
    		// deletes.
    		extras = new Bundle();
    		extras.putString("pid", pid);   		
    		extras.putString("piddb", piddb);
    		extras.putString("pnm", pnm);
    		extras.putString("startdate", startdate);
    		chpmiscalllistFragmentsub.setArguments(extras);
    		
    		// After a recreation the fragment manager has already restored the detail fragment.
    		if(savedInstanceState == null){
    			transaction.add(R.id.tableLayout1, chpmiscalllistFragmentsub, "chMisCallListFragmentSub");
    		}else{
    			chpmiscalllistFragmentsub = (ListFragment) getSupportFragmentManager().findFragmentByTag("chMisCallListFragmentSub");
    		}
    		transaction.commit();
		}else{
    		// List mode rebuilds the grouped table before the list fragment is added, so the table
    		// matches the current raw rows by the time the fragment is attached.
    		setContentView(R.layout.fragment_miscall);
			// 不在着信一覧テーブルをデリート ＋ 先頭から見て同じならヘッダーを付けない
			miscallgviewmake();
    		
    		// 一覧リストフラグメントの追加
    		chpmiscalllistFragment = new MisCallListFragment();
    		
    		// フラグメントの表示の切り替え
    		this.transaction = getSupportFragmentManager().beginTransaction();
    		// After a recreation the fragment manager has already restored the list fragment.
    		if(savedInstanceState == null){
    			transaction.add(R.id.tableLayout1, chpmiscalllistFragment, "chMisCallListFragment");
    		}else{
    			chpmiscalllistFragment = (ListFragment) getSupportFragmentManager().findFragmentByTag("chMisCallListFragment");
    		}
    		transaction.commit();
		}
	}
		

	/*
		不在着信一覧 GROUPVIEW
		MisCall_GVIEW.CONTENT_URI_MISCALL_GVIEW
		不在着信一覧 未読追加時にGROUPVIEWを作る
		全データDELETE & INSERT
	*/
	
	public void miscallgviewmake(){
		
		// The grouped table is emptied first and then refilled from the query below, so a rebuild
		// never keeps rows from an earlier run.
		String sql;
		int kai;
		
    	// 不在着信テーブルをデリート
    	getContentResolver().delete(CallHookPlusManager.MisCall_GVIEW.CONTENT_URI_MISCALL_GVIEW, null, null);   
    	
    	// 不在着信
    	db = dbOpenHelper.getReadableDatabase(); 
    	// Grouping by startdate and pId gives one row per caller per day; ordering by date and
    	// then time, both descending, keeps all rows of one date together, which the header flag
    	// below depends on.
    	sql = "SELECT * FROM ";
    	sql = sql + "miscall";
    	sql = sql + " GROUP BY startdate";
    	sql = sql + "," + "pId";
    	sql = sql + " ORDER BY startdate";
    	sql = sql + " DESC,starttime DESC";
    	Cursor c = db.rawQuery(sql, null);	
    	
    	// Holds the previous row's date; it starts as null, so the first row always gets a header.
    	String startdatebk = null;
    	int gtitleview;
        
		// 連絡先取得  
		String renrakusakidatanasi = this.getText(R.string.renrakusakidatanasi).toString();
    	String dbpnm;
		// The column order matters: the scan below reads index 0 as the contact id, 1 as the
		// display name and 2 as the number.
		String[] projection =   {
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, 
				ContactsContract.CommonDataKinds.Phone.NUMBER 
		        };
		ContentResolver resolver;
		ContentProviderClient client;
		Cursor phonesdb = null;        
		long phoneid;
		
		 //ContentValuesの作成
    	ContentValues values = new ContentValues();
    	
    	values.clear();  
    	values.put("pId", "458");	               					//不在着信のＩＤ(電話番号)   
    	values.put("pIddb", "4-5-8");	               					//不在着信のＩＤ(電話番号)   
    	values.put("mistype", 0);	        					//不在着信の状態
		values.put("startdate", "2013/06/01");   //不在着信の発生日
		values.put("starttime", "16:00:00");   //不在着信の時分秒
		values.put("startendsec", 10);   //不在着信の状態継続秒
		values.put("mailflg", 0);   							//不在着信のホーム通知フラグ
		values.put("adddatetime", "2013/06/20");   //不在着信の登録日時
		
		int mistype;
		// These locals hide the static fields, so the rebuild never changes the caller and date
		// of the detail screen.
		String pid, piddb, pnm;
		String startdate;
		String starttime;
		int startendsec;
		int mailflg ;
		String adddatetime;
		
		while(c.moveToNext()){
			pid = c.getString(c.getColumnIndexOrThrow("pId"));		
			piddb = c.getString(c.getColumnIndexOrThrow("pIddb"));		
			pnm = renrakusakidatanasi;
			mistype = c.getInt(c.getColumnIndexOrThrow("mistype"));		
			startdate = c.getString(c.getColumnIndexOrThrow("startdate"));		
			starttime = c.getString(c.getColumnIndexOrThrow("starttime"));		
			startendsec = c.getInt(c.getColumnIndexOrThrow("startendsec"));		
			mailflg = c.getInt(c.getColumnIndexOrThrow("mailflg"));		
			adddatetime = c.getString(c.getColumnIndexOrThrow("adddatetime"));		
						
			// 件数
			db2 = dbOpenHelper.getReadableDatabase(); 
	    	sql = "SELECT " + "pId";
	    	sql = sql + " FROM " + "miscall";    	
	    	sql = sql + " WHERE " + "pId" + "=?";
	    	sql = sql + " AND " + "startdate" + "=?";
	    	Cursor c2 = db2.rawQuery(sql, new String[]{String.valueOf(pid), String.valueOf(startdate)});
	    	kai = c2.getCount();
	    	c2.close();
			
			// 連絡先情報取得
			resolver=getContentResolver();
			// A provider client is acquired and released for every group row, and each time the
			// whole phone table is queried, sorted by display name.
			client = resolver.acquireContentProviderClient(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
			phonesdb = null;        
			try {
				phonesdb = client.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
										null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			} catch (RemoteException e) {
			}
			
			// The stored number has every non-digit removed before it is compared with pid, so
			// "03-1234" matches a pid of "031234"; the first match in display-name order sets pnm,
			// and with no match pnm keeps the not-registered text.
			while(phonesdb.moveToNext()){
				phoneid = phonesdb.getLong(0);
				dbpnm = phonesdb.getString(2).replaceAll("[^0-9]", ""); 	// NONUM→empty
				if(dbpnm.equals(pid)){
					pnm = phonesdb.getString(1);
					break;
				}
			}
			phonesdb.close();
			client.release();
			
			// 見出しフラグ
			if(startdate.equals(startdatebk)){
				gtitleview = 0;
			}else{
				gtitleview = 1;
			}
			
			startdatebk = startdate;	// 見出しフラグ判定用
			
			//INTERNALストレージのDB更新
			values.clear();	                             	
			values.put("pId", pid);	                   					//不在着信のＩＤ(電話番号)   
			values.put("pIddb", piddb);	                   					//不在着信のＩＤ(電話番号)   
			values.put("pnm", pnm);	               			//不在着信の連絡先名   
			values.put("mistype", mistype);	        					//不在着信の状態
			values.put("startdate", startdate);   //不在着信の発生日
			values.put("starttime", starttime);   //不在着信の時分秒
			values.put("startendsec", startendsec);   //不在着信の状態継続秒
			values.put("mailflg", mailflg);   							//不在着信のホーム通知フラグ
			values.put("adddatetime", adddatetime);   //不在着信の登録日時
			values.put("kai", kai);   //件数
			values.put("gtitleview", gtitleview);   //見出しフラグ
	                 		 
			getContentResolver().insert(CallHookPlusManager.MisCall_GVIEW.CONTENT_URI_MISCALL_GVIEW, values);	 
		}
		c.close();
		
	}

	/**
	 * Deletes every detail row for the current static pid and startdate, then rebuilds the grouped
	 * table.
	 */
	public void miscallsubmake(){

		// 削除
    	String where = "pId" + "=?";    	
		where = where + " AND " + "startdate" + "=?";    	
	    
    	// 明細ラストを削除
		getContentResolver().delete(CallHookPlusManager.MisCall.CONTENT_URI_MISCALL, where,
				new String[]{String.valueOf(pid), String.valueOf(startdate)});   	
		
        // 同一日チェック
		miscallgviewmake();	// 不在着信一覧テーブルをデリート ＋ 明細からグループテーブルに追加	

	}

	/**
	 * オプションメニュー生成
	 * @param menu オプションメニュー
	 */	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
			
		// 戻り値
		boolean ret = super.onCreateOptionsMenu(menu);
		
		// メニュー追加
		menu.add(Menu.NONE, MENU_ID_DELETE_ALL, Menu.NONE, R.string.zensakujyo)
		.setIcon(android.R.drawable.ic_delete);
		menu.add(Menu.NONE, MENU_ID_SETTINGS, Menu.NONE, R.string.setting_j)
		.setIcon(android.R.drawable.ic_menu_preferences);

		return ret;
       
	}
		
	/**
	 * オプションメニュー表示前
	 * @param menu オプションメニュー
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		String where;
		
		// Detail mode enables delete-all only when raw rows exist for the static pid and
		// startdate; list mode enables it when any raw miscall row exists, so an empty list shows
		// it disabled.
		if(activityNo.equals("1")){
	    	// 削除
	    	where = "pId" + "=?";    	
			where = where + " AND " + "startdate" + "=?";    			
			Cursor c = getContentResolver().query(CallHookPlusManager.MisCall.CONTENT_URI_MISCALL, 
					new String[]{"pId"}, where,
					new String[]{String.valueOf(pid), String.valueOf(startdate)}, null);
			
			if(c.getCount() > 0){
				menu.findItem(MENU_ID_DELETE_ALL).setEnabled(true);	
			}else{
				menu.findItem(MENU_ID_DELETE_ALL).setEnabled(false);	
			}			
			c.close();
		}else{
			Cursor c = getContentResolver().query(CallHookPlusManager.MisCall.CONTENT_URI_MISCALL, 
					new String[]{"pId"}, null,null, null);
			
			if(c.getCount() > 0){
				menu.findItem(MENU_ID_DELETE_ALL).setEnabled(true);	
			}else{
				menu.findItem(MENU_ID_DELETE_ALL).setEnabled(false);	
			}			
			c.close();
		}

		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * オプションメニュー押下時
	 * @param item メニューアイテム
	 */	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// 戻り値
		boolean ret = true;
		
		// 押下されたメニューを確認			
		Intent intent;
		
		switch (item.getItemId()) {
        
		case MENU_ID_DELETE_ALL:
			// The dialog deletes nothing itself; its positive button calls doPositiveClick on this
			// activity.
			DelDialogFragment dialog = new DelDialogFragment();
		    dialog.show(getSupportFragmentManager(), "dialog");			
			break;
			
		case MENU_ID_SETTINGS:
	    	
			intent = new Intent(this, PreferenceActivity.class);
			startActivity(intent);
			break;
			
		default:
			ret = super.onOptionsItemSelected(item);
			break;			

		}
		return ret;
	}
	
	// 削除ダイアログ
	public static class DelDialogFragment extends DialogFragment {
		  
		/**
		 * The zensakujyo text serves as both the title and the positive button label; the cancel
		 * button only closes the dialog.
		 */
		@Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
			
			// タイトル・メッセージ取得
			String delmsg1 = this.getText(R.string.delmsg1).toString();
			String delmsg2 = this.getText(R.string.delmsg2).toString();
			final String delt1 =  this.getText(R.string.zensakujyo).toString();
			final String delt2 = this.getText(R.string.zensakujyo2).toString();
		    
		    // アラートダイアログを生成
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		    return builder
		        .setIcon(android.R.drawable.ic_delete)
		        .setTitle(delt1)
		        .setMessage(delt2)
		        .setPositiveButton(
		        	delt1,
                new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int whichButton) {

		            	// フラグメント内から親のメソッドを呼び出す （通常ダイアログのNegativeButtonと同じ方法）
		            	MisCallActivity activity = (MisCallActivity) getActivity();
		            	// The cast requires the dialog to be hosted by MisCallActivity.
		            	activity.doPositiveClick();
		            }
		        })
		        .setNegativeButton(R.string.app_msg_cancel,
                new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int whichButton) {

		            }
		        }).create();
	    }
	}	 

	// 削除ダイアログＯＫクリック(削除)
	public void doPositiveClick() {
    	
		// Detail mode removes only the shown caller's rows for the shown date, then rebuilds. List
		// mode removes every raw row first, so the rebuild inserts nothing and the grouped table
		// ends empty.
		if(activityNo.equals("1")){
	    	// 削除
			miscallsubmake();
			// onResume is called on the fragment only after the tables have been changed and
			// rebuilt.
			chpmiscalllistFragmentsub.onResume();
		}else{
			
			// 不在着信テーブルをデリート
	    	getContentResolver().delete(CallHookPlusManager.MisCall.CONTENT_URI_MISCALL, null, null);   
	    	
			// 不在着信一覧テーブルをデリート ＋ 明細からグループテーブルに追加
			miscallgviewmake();	
			chpmiscalllistFragment.onResume();
		}
   }
	
	// キャンセル
	public void doNegativeClick() {
   }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // サブから戻ったときの処理
		if(resultCode == RESULT_OK){
			
			// 不在着信一覧テーブルをデリート ＋ 明細からグループテーブルに追加
			miscallgviewmake();	
			chpmiscalllistFragment.onResume();
		}
    }
    
}
