package contactsstub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * does not have. A run or a test registers it and fills it through insert on Data.CONTENT_URI
 * (contact_id, mimetype, display_name, data1 = number or address, photo_id, last_time_contacted,
 * data15 = photo, data7..data9 = phonetic names). It answers the app's queries from that one
 * table: phones and e-mails (rows of their mimetype), data rows (all, or one by id) and a
 * contact by id; selections, arguments and sort orders are applied for real.
 */
public class ContactsStubProvider extends ContentProvider {
	private static final int PHONES = 1, EMAILS = 2, DATA = 3, DATA_ID = 4, CONTACT_ID = 5;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data/emails", EMAILS);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data/#", DATA_ID);
		MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT_ID);
	}
	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
						+ " mimetype TEXT, display_name TEXT, data1 TEXT, data7 TEXT, data8 TEXT, data9 TEXT,"
						+ " data15 BLOB, photo_id INTEGER, last_time_contacted INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String where;
		switch (MATCHER.match(uri)) {
			case PHONES: where = "mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'"; break;
			case EMAILS: where = "mimetype = '" + Email.CONTENT_ITEM_TYPE + "'"; break;
			case DATA: where = null; break;
			case DATA_ID: where = "_id = " + Long.parseLong(uri.getLastPathSegment()); break;
			case CONTACT_ID:
				where = "contact_id = " + Long.parseLong(uri.getLastPathSegment());
				if (projection == null) projection = new String[] {"contact_id AS _id", "display_name"};
				break;
			default: throw new IllegalArgumentException("Unknown URI " + uri);
		}
		if (selection != null) where = where == null ? selection : where + " AND (" + selection + ")";
		return mHelper.getReadableDatabase().query("data", projection, where, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mHelper.getWritableDatabase().insert("data", null, values);
		return Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, String.valueOf(id));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return mHelper.getWritableDatabase().update("data", values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return mHelper.getWritableDatabase().delete("data", selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
