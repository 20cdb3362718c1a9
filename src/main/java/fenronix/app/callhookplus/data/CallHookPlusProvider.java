package fenronix.app.callhookplus.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Provider for the content URIs in CallHookPlusManager (phonemst, miscall, miscall_gview), each
 * under its own authority. It opens callhookplus.db through DatabaseHelper; the table is the
 * URI's path, and selections and arguments are passed on as the callers give them.
 */
public class CallHookPlusProvider extends ContentProvider {
	private DatabaseHelper mDbHelper;

	@Override
	public boolean onCreate() {
		mDbHelper = new DatabaseHelper(getContext());
		return true;
	}

	private static String table(Uri uri) {
		return uri.getPathSegments().get(0);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor c = db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		String table = table(uri);
		if (CallHookPlusManager.TABLE_PHONEMST.equals(table)) {
			return CallHookPlusManager.CallLockPhoneNoList.CONTENT_TYPE_PHONEMST;
		} else if (CallHookPlusManager.TABLE_MISCALL.equals(table)) {
			return CallHookPlusManager.MisCall.CONTENT_TYPE_MISCALL;
		}
		return CallHookPlusManager.MisCall_GVIEW.CONTENT_TYPE_MISCALL_GVIEW;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mDbHelper.getWritableDatabase().insert(table(uri), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = mDbHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// A null selection deletes every row.
		int count = mDbHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
