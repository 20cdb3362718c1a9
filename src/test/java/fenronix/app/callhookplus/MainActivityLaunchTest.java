/*
 * Launches the app through its launcher intent under Robolectric and checks what MainActivity's
 * onCreate alone leaves behind. That is the database file with its three tables, the preference
 * defaults, and the next screen started for a result.
 */
package fenronix.app.callhookplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenronix.app.callhookplus.data.Dflg;

@RunWith(RobolectricTestRunner.class)
public class MainActivityLaunchTest {

	@Test
	public void launchCreatesDatabaseSeedsSettingsAndStartsNewMainScreen() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Only create() runs, so the checks below see the work done in onCreate and nothing from
		// start or resume.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).create().get();

		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("callhookplus.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		List<String> tables = new ArrayList<>();
		// sqlite_master lists every table in the file, so the check reads the schema straight from
		// SQLite and not through any helper of the app.
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
		while (c.moveToNext()) tables.add(c.getString(0));
		c.close();
		db.close();
		assertTrue(tables.toString(), tables.contains("phonemst") && tables.contains("miscall") && tables.contains("miscall_gview"));

		SharedPreferences prefs = context.getSharedPreferences("CallHookPlusPreference", Context.MODE_PRIVATE);
		assertTrue(prefs.contains(Dflg.Key_CallHook));
		// The fallback values are chosen to fail: -1 here and true for the Payapp key, so a key
		// that was never written cannot pass by chance.
		assertEquals(10, prefs.getInt(Dflg.Key_MisCallEndSec, -1));
		assertTrue(prefs.getBoolean(Dflg.Key_CallConfirmMailCm, false));
		assertFalse("the manifest's PAYAPP_ID is not the package name", prefs.getBoolean(Dflg.Key_Payapp, true));

		// The screen is found among starts made for a result; MainScreenTest keeps this same
		// intent to hand the result back to MainActivity.
		Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MainActivityNew.class.getName(), started.getComponent().getClassName());
	}
}
