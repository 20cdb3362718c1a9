/*
 * Binds rows of the grouped missed-call table, as built by MisCallActivity.miscallgviewmake, into
 * list items. newView inflates the item layout and caches its child views in a ViewHolder set as
 * the view's tag. bindView reads that holder back and fills in the date header, contact name,
 * number, start time, duration and call count.
 */
package fenronix.app.callhookplus;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import fenronix.app.callhookplus.data.DatabaseHelper;

public class MisCallListAdapter extends CursorAdapter {		
    		
	//要素
    private LayoutInflater mInflater;
    public static SQLiteDatabase db;
	DatabaseHelper dbOpenHelper;	
	ContentProviderClient client,client2;
	ContentResolver resolver,resolver2;
	Cursor phonesdb,c2;
    String Skai;
    
    private SharedPreferences mSP; 

	//日付型
	Calendar calendar;
	SimpleDateFormat sdf;
	String strSysDate;

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param cursor カーソル
	 * @param autoRequery
	 */
	public MisCallListAdapter(Context context, Cursor cursor, boolean autoRequery) {
		super(context, cursor, autoRequery);
		
		// 要素の取得
        mInflater = (LayoutInflater)context.getSystemService(
        		Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * ビューのバインド
	 * @param view ビュー
	 * @param context コンテキスト
	 * @param cursor カーソル
	 */
	public void bindView(View view, Context context, Cursor cursor) {
		
		//ViewHolderのインスタンスを取得
		ViewHolder holder = (ViewHolder)view.getTag();
		
		// カーソル から値を取得
		cursor.getString(cursor.getColumnIndexOrThrow("pId"));		
		// pIddb is the number shown on screen; the pId value read just above is not used.
		String pIddb = cursor.getString(cursor.getColumnIndexOrThrow("pIddb"));
		String startdate = cursor.getString(cursor.getColumnIndexOrThrow("startdate"));		
		String starttime = cursor.getString(cursor.getColumnIndexOrThrow("starttime"));		
		String startendsec = cursor.getString(cursor.getColumnIndexOrThrow("startendsec"));
    	
    	// 未登録文字列
		String renrakusakidatanasi = context.getText(R.string.renrakusakidatanasi).toString();		
		String pnm = cursor.getString(cursor.getColumnIndexOrThrow("pnm"));		
		int kai = cursor.getInt(cursor.getColumnIndexOrThrow("kai"));
		int gtitleview = cursor.getInt(cursor.getColumnIndexOrThrow("gtitleview"));
    	
    	// A single call shows no count; kai 3 shows "(3)".
    	if(kai == 1){
    		Skai = "";
    	}else{
    		Skai = "(" + String.valueOf(kai) + ")";
    	}
    	
		//日付型
    	calendar = Calendar.getInstance();	
    	// Today's date is formatted as yyyy/MM/dd on every bind and compared as a string with
    	// startdate, so the today label appears only when that column uses the same format.
    	sdf = new SimpleDateFormat("yyyy/MM/dd");
		strSysDate = sdf.format(calendar.getTime());
    	
		// Header visibility is set in both branches because item views are recycled; a flag of 1
		// marks the first row of a date.
		if(gtitleview == 0){
			holder.lgroupTitle.setVisibility(View.GONE);
			holder.groupTitle.setVisibility(View.GONE);
		}else{
			holder.lgroupTitle.setVisibility(View.VISIBLE);
			holder.groupTitle.setVisibility(View.VISIBLE);		
		}

		// 今日の日付の場合
		if(startdate.equals(strSysDate)){
			startdate = context.getText(R.string.kyou).toString();
		}
		holder.groupTitle.setText(startdate);
		holder.pnm.setText(pnm);		
		holder.pid.setText(pIddb);		
		// The duration is shown as the stored seconds followed by the byou string.
		startendsec = startendsec + context.getText(R.string.byou).toString();
		holder.starttime.setText(starttime);
		holder.startendsec.setText(startendsec);
		holder.kai.setText(Skai);
	}
	
	// ViewHolderクラスの実装
	class ViewHolder{
		LinearLayout lgroupTitle;
		TextView groupTitle;
		TextView pnm;
		TextView pid;
		TextView starttime;
		TextView startendsec;
		TextView kai;
	}

	/**
	 * ビューの生成
	 * @param context コンテキスト
	 * @param cursor カーソル
	 * @param parent ビュー作成を要求されている親
	 */
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		
    	// ビューの生成
		View view = mInflater.inflate(R.layout.miscall_list_item, null);
		
    	// ViewHolderの実装
    	ViewHolder holder = new ViewHolder();
    	// The holder is built once per inflated view and attached with setTag; bindView casts the
    	// tag back, so every view it receives must come from here.
    	holder.lgroupTitle = (LinearLayout)view.findViewById(R.id.lgroupTitle);	
    	holder.groupTitle = (TextView)view.findViewById(R.id.groupTitle);	
    	holder.pnm = (TextView)view.findViewById(R.id.pnm);	
    	holder.pid = (TextView)view.findViewById(R.id.pid);	
    	holder.starttime = (TextView)view.findViewById(R.id.starttime);
    	holder.startendsec = (TextView)view.findViewById(R.id.startendsec);
    	holder.kai = (TextView)view.findViewById(R.id.kai);
    	view.setTag(holder);
    	
		return view;
	}
}
