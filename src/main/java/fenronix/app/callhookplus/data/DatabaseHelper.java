/*
 * Opens and creates the app's SQLite database through SQLiteOpenHelper, using the name, version,
 * tables and columns defined in CallHookPlusManager. The helper opens the file lazily on the first
 * database request. At that point onCreate builds the tables if the file is new, and onUpgrade
 * runs if the stored version is lower than DATABASE_VERSION.
 */
package fenronix.app.callhookplus.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * AUTOINCREMENT stops SQLite from reusing an id after its row is deleted. The NOT NULL columns
	 * make an insert fail unless pId, phone number and both timestamps are given.
	 */
	private static final String CREATE_PHONEMST_TABLE_SQL =
		"CREATE TABLE " + CallHookPlusManager.TABLE_PHONEMST + "(" +
		CallHookPlusManager.CallLockPhoneNoList.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
		CallHookPlusManager.CallLockPhoneNoList.KEY_PID + " TEXT NOT NULL," +
		CallHookPlusManager.CallLockPhoneNoList.KEY_PHONENM + " TEXT NOT NULL," +
		CallHookPlusManager.CallLockPhoneNoList.KEY_PHONEPTFLG + " INTEGER," +
		CallHookPlusManager.CallLockPhoneNoList.KEY_PHONEPTNM + " TEXT," +
		CallHookPlusManager.CallLockPhoneNoList.KEY_PHONEPTFNM + " TEXT," +
		CallHookPlusManager.CallLockPhoneNoList.KEY_PTYPE + " INTEGER," +
		CallHookPlusManager.CallLockPhoneNoList.KEY_DOFLG + " INTEGER," +
		CallHookPlusManager.CallLockPhoneNoList.KEY_UPDATETIME + " TEXT NOT NULL," +
		CallHookPlusManager.CallLockPhoneNoList.KEY_ADDDATETIME + " TEXT NOT NULL" +
		")";
		
	/**
	 * pId is UNIQUE, so inserting a second row with the same pId fails with a constraint error.
	 */
	private static final String CREATE_PHONECACHE_TABLE_SQL =
		"CREATE TABLE " + CallHookPlusManager.TABLE_PHONECACHE + "(" +
		CallHookPlusManager.PhoneCache.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
		CallHookPlusManager.PhoneCache.KEY_PID + " TEXT UNIQUE NOT NULL," +
		CallHookPlusManager.PhoneCache.KEY_PIDDB + " TEXT NOT NULL," +
		CallHookPlusManager.PhoneCache.KEY_DELDATETIME + " TEXT NOT NULL," +
		CallHookPlusManager.PhoneCache.KEY_ADDDATETIME + " TEXT NOT NULL" +
		")";
		
	private static final String DROP_CALLLOCKPHONENOLIST_TABLE_SQL =
		"DROP TABLE IF EXISTS " + CallHookPlusManager.TABLE_PHONEMST;

	private static final String DROP_MISCALL_TABLE_SQL =
		"DROP TABLE IF EXISTS " + CallHookPlusManager.TABLE_MISCALL;

	private static final String CREATE_MISCALL_TABLE_SQL =
			"CREATE TABLE " + CallHookPlusManager.TABLE_MISCALL + "(" +
			CallHookPlusManager.MisCall.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
			CallHookPlusManager.MisCall.KEY_PID + " TEXT NOT NULL," +
			CallHookPlusManager.MisCall.KEY_PIDDB + " TEXT," +
			CallHookPlusManager.MisCall.KEY_MISTYPE + " INTEGER," +
			CallHookPlusManager.MisCall.KEY_STARTDATE + " TEXT," +
			CallHookPlusManager.MisCall.KEY_STARTTIME + " TEXT," +
			CallHookPlusManager.MisCall.KEY_STARTENDSEC + " INTEGER," +
			CallHookPlusManager.MisCall.KEY_MAILFLG + " INTEGER," +
			CallHookPlusManager.MisCall.KEY_ADDDATETIME + " TEXT" +
			")";
			
	private static final String CREATE_MISCALL_GVIEW_TABLE_SQL =
        	"CREATE TABLE " + CallHookPlusManager.TABLE_MISCALL_GVIEW + "(" +
        	CallHookPlusManager.MisCall_GVIEW.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
        	CallHookPlusManager.MisCall_GVIEW.KEY_PID + " TEXT NOT NULL," +
        	CallHookPlusManager.MisCall_GVIEW.KEY_PIDDB + " TEXT," +
        	CallHookPlusManager.MisCall_GVIEW.KEY_PNM + " TEXT," +
        	CallHookPlusManager.MisCall_GVIEW.KEY_MISTYPE + " INTEGER," +
        	CallHookPlusManager.MisCall_GVIEW.KEY_STARTDATE + " TEXT," +
        	CallHookPlusManager.MisCall_GVIEW.KEY_STARTTIME + " TEXT," +
        	CallHookPlusManager.MisCall_GVIEW.KEY_STARTENDSEC + " INTEGER," +
        	CallHookPlusManager.MisCall_GVIEW.KEY_MAILFLG + " INTEGER," +
        	CallHookPlusManager.MisCall_GVIEW.KEY_ADDDATETIME + " TEXT," +
        	CallHookPlusManager.MisCall_GVIEW.KEY_KAI + " INTEGER," +
        	CallHookPlusManager.MisCall_GVIEW.KEY_GTITLEVIEW + " INTEGER" +
			")";
	
	public DatabaseHelper(Context context) {
		// A null cursor factory makes the helper use SQLite's default cursors.
		super(context, CallHookPlusManager.DATABASE_NAME, null, CallHookPlusManager.DATABASE_VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet. A failing statement throws and
		// leaves the database uncreated, so the next open tries again.
		db.execSQL(CREATE_PHONEMST_TABLE_SQL);
		db.execSQL(CREATE_MISCALL_TABLE_SQL);
		db.execSQL(CREATE_MISCALL_GVIEW_TABLE_SQL);
	}
	/**
	 * SQLiteOpenHelper calls this when the stored version is lower than the version given to the
	 * constructor. It then records the new version, so with this body existing tables keep their
	 * current layout.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	
}
