/*
 * Binds the raw missed-call rows for one caller and date into detail items that show only the
 * start time and the duration in seconds. newView inflates the sub item layout and stores a
 * two-field ViewHolder as the view's tag, which bindView reads back to set the text.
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
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import fenronix.app.callhookplus.data.DatabaseHelper;

public class MisCallListAdapterSub extends CursorAdapter {		
    		
	//要素
    private LayoutInflater mInflater;
    public static SQLiteDatabase db;
	DatabaseHelper dbOpenHelper;	
	ContentProviderClient client;
	ContentResolver resolver;
	Cursor phonesdb;
    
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
	public MisCallListAdapterSub(Context context, Cursor cursor, boolean autoRequery) {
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
		cursor.getString(cursor.getColumnIndexOrThrow("pIddb"));
		String startdate = cursor.getString(cursor.getColumnIndexOrThrow("startdate"));		
		String starttime = cursor.getString(cursor.getColumnIndexOrThrow("starttime"));		
		// The duration column is read as a string so the seconds suffix can be appended without
		// conversion.
		String startendsec = cursor.getString(cursor.getColumnIndexOrThrow("startendsec"));
    	
    	// 未登録文字列
		String renrakusakidatanasi = context.getText(R.string.renrakusakidatanasi).toString();		
    	
		//日付型
    	calendar = Calendar.getInstance();	
    	sdf = new SimpleDateFormat("yyyy/MM/dd");
		strSysDate = sdf.format(calendar.getTime());
		

		// 今日の日付の場合
		if(startdate.equals(strSysDate)){
			startdate = context.getText(R.string.kyou).toString();
		}
		
		// The duration is shown as the stored seconds followed by the byou string.
		startendsec = startendsec + context.getText(R.string.byou).toString();
		holder.starttime.setText(starttime);
		holder.startendsec.setText(startendsec);
	}
	
	// ViewHolderクラスの実装
	class ViewHolder{
		TextView startendsec;
		TextView starttime;
	}

	/**
	 * ビューの生成
	 * @param context コンテキスト
	 * @param cursor カーソル
	 * @param parent ビュー作成を要求されている親
	 */
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		
    	// ビューの生成
		View view = mInflater.inflate(R.layout.miscall_list_item_sub, null);
		
    	// ViewHolderの実装
    	ViewHolder holder = new ViewHolder();
    	// Only the two text views that bindView sets are looked up; bindView relies on this tag
    	// being present on every view it receives.
    	holder.starttime = (TextView)view.findViewById(R.id.starttime);
    	holder.startendsec = (TextView)view.findViewById(R.id.startendsec);
    	view.setTag(holder);
    	
		return view;
	}
	
}
