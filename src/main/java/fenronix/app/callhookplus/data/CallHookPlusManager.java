/*
 * Holds the shared names for the app's SQLite storage and content URIs: the database file name and
 * version, one table-name and authority pair per table, and a nested constants class per table.
 * Each nested class holds that table's content URI, its list and single-row MIME types, and its
 * column names. DatabaseHelper builds its CREATE TABLE statements from these names, so a column
 * renamed here changes the schema it creates. The class also carries a preference file name and
 * two static flags that other classes can read and write.
 */
package fenronix.app.callhookplus.data;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.BaseColumns;

public class CallHookPlusManager {
	
	/**
	 * DatabaseHelper passes these two values to SQLiteOpenHelper, which compares the version with
	 * the one stored in the file to decide whether onCreate or onUpgrade runs.
	 */
	public static final String DATABASE_NAME = "callhookplus.db";
	public static final int DATABASE_VERSION = 3;
	/**
	 * Not final, so any code can reassign this preference file name at run time.
	 */
	public static String chppreference = "CallHookPlusPreference";
	private SharedPreferences mSP;
	/**
	 * Boxed Booleans start as null; unboxing either one before it is assigned throws
	 * NullPointerException.
	 */
	public static Boolean mCallHookFlg;	//通常#flg
	public static Boolean mCallLockFlg;	//通常#flg

	
	/**
	 * 電話帳Master
	 */
	public static final String TABLE_PHONEMST = "phonemst";
	public static final String AUTHORITY_PHONEMST = "fenronix.app.callhookplus.provider";

	/**
	 * BaseColumns supplies _ID as "_id", the same text as KEY_ID, so cursors over this table
	 * expose the id column under the name Android list adapters expect.
	 */
	public static final class CallLockPhoneNoList implements BaseColumns {
		public static final Uri CONTENT_URI_PHONEMST =
			Uri.parse("content://" + AUTHORITY_PHONEMST + "/" + TABLE_PHONEMST);
		/**
		 * The dir type describes a cursor of many rows and the item type a single row, which is
		 * the usual pair a provider returns from getType.
		 */
		public static final String CONTENT_TYPE_PHONEMST =
			ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.callhookplus.phonemst";
		public static final String CONTENT_ITEM_TYPE_PHONEMST =
			ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.callhookplus.phonemst";
		
		public static final String KEY_ID = "_id";
		public static final String KEY_PID = "pId";
		public static final String KEY_PHONENM = "phonenm";
		public static final String KEY_PHONEPTFLG = "phoneptflg";
		public static final String KEY_PHONEPTNM = "phoneptnm";
		public static final String KEY_PHONEPTFNM = "phoneptfnm";
		public static final String KEY_PTYPE = "ptype";
		public static final String KEY_DOFLG = "doflg";
		public static final String KEY_UPDATETIME = "UpDateTime";
		public static final String KEY_ADDDATETIME = "AddDateTime";
	}
	/**
	 * 電話帳キャッシュ
	 */
	public static final String TABLE_PHONECACHE = "phonecache";
	/**
	 * Each table has its own authority rather than sharing one with a different path, so each URI
	 * resolves only through a provider registered under that exact authority.
	 */
	public static final String AUTHORITY_PHONECACHE = "fenronix.app.callhookplus.provider.phonecache";

	public static final class PhoneCache implements BaseColumns {
		public static final Uri CONTENT_URI_PHONECACHE =
			Uri.parse("content://" + AUTHORITY_PHONECACHE + "/" + TABLE_PHONECACHE);
		public static final String CONTENT_TYPE_PHONECACHE =
			ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.callhookplus.phonecache";
		public static final String CONTENT_ITEM_TYPE_PHONECACHE =
			ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.callhookplus.phonecache";
		
		public static final String KEY_ID = "_id";
		public static final String KEY_PID = "pId";
		public static final String KEY_PIDDB = "pIddb";
		public static final String KEY_DELDATETIME = "DelDateTime";
		public static final String KEY_ADDDATETIME = "AddDateTime";
	}
	/**
	 * ミスコール
	 */
	public static final String TABLE_MISCALL = "miscall";
	public static final String AUTHORITY_MISCALL = "fenronix.app.callhookplus.provider.miscall";

	public static final class MisCall implements BaseColumns {
		public static final Uri CONTENT_URI_MISCALL =
			Uri.parse("content://" + AUTHORITY_MISCALL + "/" + TABLE_MISCALL);
		public static final String CONTENT_TYPE_MISCALL =
			ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.callhookplus.miscall";
		public static final String CONTENT_ITEM_TYPE_MISCALL =
			ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.callhookplus.miscall";
		
		public static final String KEY_ID = "_id";
		public static final String KEY_PID = "pId";
		public static final String KEY_PIDDB = "pIddb";
		public static final String KEY_MISTYPE = "mistype";
		public static final String KEY_STARTDATE = "startdate";
		public static final String KEY_STARTTIME = "starttime";
		public static final String KEY_STARTENDSEC = "startendsec";
		public static final String KEY_MAILFLG = "mailflg";
		public static final String KEY_ADDDATETIME = "adddatetime";
	}
	/**
	 * ミスコールEXTグループ表示用
	 */
	public static final String TABLE_MISCALL_GVIEW = "miscall_gview";
	public static final String AUTHORITY_MISCALL_GVIEW = "fenronix.app.callhookplus.provider.miscall_gview";

	/**
	 * Repeats the MisCall columns and adds kai, pnm and gtitleview, giving a separate table shaped
	 * for grouped display.
	 */
	public static final class MisCall_GVIEW implements BaseColumns {
		public static final Uri CONTENT_URI_MISCALL_GVIEW =
			Uri.parse("content://" + AUTHORITY_MISCALL_GVIEW + "/" + TABLE_MISCALL_GVIEW);
		public static final String CONTENT_TYPE_MISCALL_GVIEW =
			ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.callhookplus.miscall_gview";
		public static final String CONTENT_ITEM_TYPE_MISCALL_GVIEW =
			ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.callhookplus.miscall_gview";
		
		public static final String KEY_ID = "_id";
		public static final String KEY_PID = "pId";
		public static final String KEY_KAI = "kai";
		public static final String KEY_PIDDB = "pIddb";
		public static final String KEY_PNM = "pnm";
		public static final String KEY_MISTYPE = "mistype";
		public static final String KEY_STARTDATE = "startdate";
		public static final String KEY_STARTTIME = "starttime";
		public static final String KEY_STARTENDSEC = "startendsec";
		public static final String KEY_MAILFLG = "mailflg";
		public static final String KEY_ADDDATETIME = "adddatetime";
		public static final String KEY_GTITLEVIEW = "gtitleview";
	}

}
