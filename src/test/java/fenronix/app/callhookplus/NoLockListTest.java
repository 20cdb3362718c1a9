/*
 * Tests the no-lock number list: rows of the CallLockPhoneNoList table, the list activity reached
 * from the main screen, the add and show activity, and the list hosted in a fragment. setUp
 * registers ContactsStubProvider with two contacts, each a structured-name row with phonetic names
 * plus a phone row, so that number look-ups find a match. listed inserts table rows directly and
 * row reads one column back by phonenm, which lets each test check what a tap, delete or save
 * wrote. Several tests also check that contacts cursors are closed and provider clients released
 * after use.
 */
package fenronix.app.callhookplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import contactsstub.ContactsStubProvider;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import fenronix.app.callhookplus.cont.Ccont;
import fenronix.app.callhookplus.data.CallHookPlusManager.CallLockPhoneNoList;
import fenronix.app.callhookplus.data.CallhookPlusPreference;
import fenronix.app.callhookplus.data.Dflg;

/** The no-lock number list, its add screen and its fragment form. */
@RunWith(RobolectricTestRunner.class)
public class NoLockListTest {
	private ContentResolver resolver;

	@Before
	public void setUp() {
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Robolectric.setupContentProvider(ContactsStubProvider.class, "com.android.contacts");
		// Uses the same preference file name that the first test later writes CallHook into, and
		// loads it before any screen is built.
		new CallhookPlusPreference(RuntimeEnvironment.getApplication(), "CallHookPlusPreference").getValueAll();
		contact(7, "Yamada Taro", "090-1111-2222", "YAMADA", "TARO");
		contact(8, "Suzuki Hanako", "080-3333-4444", "SUZUKI", "HANAKO");
	}

	/** A contact in the stand-in: its name row (phonetic family and given name) and one phone. */
	private void contact(long id, String name, String number, String family, String given) {
		// The add screen is expected to join the phonetic names in upper case, family name first
		// and then given name, separated by a space.
		ContentValues v = new ContentValues();
		v.put("contact_id", id);
		v.put("mimetype", StructuredName.CONTENT_ITEM_TYPE);
		v.put("display_name", name);
		v.put("data9", family);
		v.put("data7", given);
		resolver.insert(ContactsContract.Data.CONTENT_URI, v);
		// clear lets the same ContentValues be reused for the phone row; display_name is put again
		// because each insert stands alone.
		v.clear();
		v.put("contact_id", id);
		v.put("mimetype", Phone.CONTENT_ITEM_TYPE);
		v.put("display_name", name);
		v.put("data1", number);
		resolver.insert(ContactsContract.Data.CONTENT_URI, v);
	}

	/**
	 * Inserts a list row directly. pId is "1" followed by the number, so 0311112222 gives
	 * 10311112222, the same key the add screen saves for ptype 1. doflg drives the check mark, and
	 * phoneptflg 1 keeps the stored name.
	 */
	private void listed(String number, String name, int doflg, int ptflg) {
		ContentValues v = new ContentValues();
		v.put("pId", "1" + number);
		v.put("phonenm", number);
		v.put("phoneptflg", ptflg);
		v.put("phoneptnm", name);
		v.put("phoneptfnm", "");
		v.put("ptype", 1);
		v.put("doflg", doflg);
		v.put("UpDateTime", "2020/01/01 00:00:00");
		v.put("AddDateTime", "2020/01/01 00:00:00");
		resolver.insert(CallLockPhoneNoList.CONTENT_URI_PHONEMST, v);
	}

	/**
	 * Returns one column of the row whose phonenm matches, or null when no row does; the finally
	 * block closes the cursor either way.
	 */
	private String row(String number, String column) {
		Cursor c = resolver.query(CallLockPhoneNoList.CONTENT_URI_PHONEMST, new String[] {column}, "phonenm=?",
				new String[] {number}, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Runs the main-looper tasks due within the next 20 ms, not only those due now.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/**
	 * Starts from the main screen, where a long click on the call-lock button must open the list.
	 * The list shows both rows with their check marks, flips doflg on a tap, deletes through the
	 * row menu, and reloads when the add screen returns RESULT_OK.
	 */
	@Test
	public void listFromMainScreenShowsTogglesDeletesAndReloadsAfterAdd() {
		listed("0311112222", "Office", 1, 1);
		listed("0355556666", "Shop", 0, 1);
		// With the choreographer paused, frames run only as the looper clock advances, which
		// idle() moves forward by 20 ms.
		ShadowChoreographer.setPaused(true);
		// commit writes synchronously, so the setting is stored before the main screen is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("CallHookPlusPreference", 0).edit()
				.putBoolean(Dflg.Key_CallHook, true).commit();
		ActivityController<MainActivityNew> main = Robolectric.buildActivity(MainActivityNew.class).setup();
		idle();
		Ccont.LL_calllockbtn.performLongClick();
		Intent started = shadowOf(main.get()).getNextStartedActivity();
		// The main screen is torn down once its intent is captured; only that intent is used from
		// here on.
		main.pause().stop().destroy();
		assertEquals(CallLockNoLockListActivity.class.getName(), started.getComponent().getClassName());

		CallLockNoLockListActivity list = Robolectric.buildActivity(CallLockNoLockListActivity.class, started)
				.setup().visible().get();
		ListView lv = (ListView) list.findViewById(android.R.id.list);
		// populateItems lays out the adapter's rows so that getChildAt returns them.
		shadowOf(lv).populateItems();
		assertEquals(2, lv.getCount());
		View first = lv.getChildAt(0);
		assertEquals("Office", text(first, R.id.txtPhonePtNm));
		assertEquals("Tel: 0311112222", text(first, R.id.txtPhoneNm));
		assertEquals(View.VISIBLE, first.findViewById(R.id.check).getVisibility());
		assertEquals(View.GONE, lv.getChildAt(1).findViewById(R.id.check).getVisibility());

		// A tap flips doflg and stamps UpDateTime.
		shadowOf(lv).performItemClick(1);
		// Row 1 had doflg 0, so the tap must flip it to 1.
		assertEquals("1", row("0355556666", "doflg"));
		assertNotEquals("2020/01/01 00:00:00", row("0355556666", "UpDateTime"));
		shadowOf(lv).populateItems();
		assertEquals(View.VISIBLE, lv.getChildAt(1).findViewById(R.id.check).getVisibility());

		// A long press offers delete too.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(1), 1, 1);
		// The first entry of the long-press menu must be Delete.
		assertEquals("Delete", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
		// The row's own menu button offers delete; confirming removes that row.
		lv.getChildAt(0).findViewById(R.id.btnmenu).performClick();
		// Picks the menu's first entry, Delete, which opens a confirmation whose positive button
		// performs the delete.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(row("0311112222", "pId"));
		// Looked up again before the reloaded rows are laid out.
		lv = (ListView) list.findViewById(android.R.id.list);
		shadowOf(lv).populateItems();
		assertEquals(1, lv.getCount());
		assertEquals("Shop", text(lv.getChildAt(0), R.id.txtPhonePtNm));

		// button1 opens the add screen; the number it saves shows up once it returns RESULT_OK.
		list.findViewById(R.id.button1).performClick();
		Intent addIntent = shadowOf(list).getNextStartedActivityForResult().intent;
		CallLockNoLockListActActivity add = Robolectric.buildActivity(CallLockNoLockListActActivity.class, addIntent)
				.setup().get();
		((EditText) add.findViewById(R.id.etxtphonenm)).setText("09011112222");
		add.findViewById(R.id.btnact1).performClick();
		// Passes the add screen's result code and intent back to the list, as onActivityResult
		// would receive them.
		shadowOf(list).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		lv = (ListView) list.findViewById(android.R.id.list);
		shadowOf(lv).populateItems();
		assertEquals(2, lv.getCount());
		// The saved number matches a contact, so its row shows the contact's name.
		assertEquals("Yamada Taro", text(lv.getChildAt(1), R.id.txtPhonePtNm));
	}

	/**
	 * With actno 0 the add screen starts empty. Typing a number that matches a contact fills the
	 * name and phonetic name, and the picker's result puts the picked contact's digits in and
	 * refills both. checkBox1 allows typing a name, btnact1 saves with pId "1" plus the number and
	 * finishes with RESULT_OK, and btnact2 only finishes.
	 */
	@Test
	public void addScreenFillsNamesFromContactsPicksAContactAndSaves() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallLockNoLockListActActivity.class)
				.putExtra("actno", "0");
		CallLockNoLockListActActivity add = Robolectric.buildActivity(CallLockNoLockListActActivity.class, intent)
				.setup().get();
		EditText number = (EditText) add.findViewById(R.id.etxtphonenm);
		EditText name = (EditText) add.findViewById(R.id.etxtphoneptnm);
		EditText phonetic = (EditText) add.findViewById(R.id.etxtphoneptfnm);

		// Typing a number looks it up in contacts.
		number.setText("09011112222");
		assertEquals("Yamada Taro", name.getText().toString());
		assertEquals("YAMADA TARO", phonetic.getText().toString());

		// The picker's answer puts the contact's number in, which fills the names.
		add.findViewById(R.id.btnact3).performClick();
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 8)));
		// The picked contact is id 8, and its 080-3333-4444 arrives with the hyphens dropped.
		assertEquals("08033334444", number.getText().toString());
		assertEquals("Suzuki Hanako", name.getText().toString());
		assertEquals("SUZUKI HANAKO", phonetic.getText().toString());

		// checkBox1 lets the names be typed.
		add.findViewById(R.id.checkBox1).performClick();
		assertTrue(name.isEnabled());
		name.setText("Hanako mobile");
		add.findViewById(R.id.btnact1).performClick();
		// "1" followed by 08033334444 gives 108033334444.
		assertEquals("108033334444", row("08033334444", "pId"));
		assertEquals("Hanako mobile", row("08033334444", "phoneptnm"));
		assertEquals("SUZUKI HANAKO", row("08033334444", "phoneptfnm"));
		assertEquals("1", row("08033334444", "ptype"));
		assertEquals("1", row("08033334444", "doflg"));
		assertEquals("1", row("08033334444", "phoneptflg"));
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		assertTrue(add.isFinishing());

		CallLockNoLockListActActivity other = Robolectric.buildActivity(CallLockNoLockListActActivity.class, intent)
				.setup().get();
		other.findViewById(R.id.btnact2).performClick();
		assertTrue(other.isFinishing());
	}

	/**
	 * Saving with no number shows a toast and keeps the screen open. A number already in the table
	 * is refused the same way, and no second row is written.
	 */
	@Test
	public void emptyOrListedNumberIsRefused() {
		listed("0311112222", "Office", 1, 1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallLockNoLockListActActivity.class)
				.putExtra("actno", "0");
		CallLockNoLockListActActivity add = Robolectric.buildActivity(CallLockNoLockListActActivity.class, intent)
				.setup().get();
		add.findViewById(R.id.btnact1).performClick();
		assertEquals("Please fill in this field.", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		((EditText) add.findViewById(R.id.etxtphonenm)).setText("0311112222");
		add.findViewById(R.id.btnact1).performClick();
		assertEquals("This number is already registered.", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		Cursor c = resolver.query(CallLockPhoneNoList.CONTENT_URI_PHONEMST, null, null, null, null);
		assertEquals(1, c.getCount());
		c.close();
	}

	/**
	 * The fragment reads the same table through CallLockNoLockListAdapter. A row with phoneptflg 1
	 * shows its stored name, and doflg decides whether the check mark is shown.
	 */
	@Test
	public void fragmentFormShowsRowsThroughTheAdapter() {
		listed("09011112222", "", 1, 0);
		listed("0355556666", "Shop", 0, 1);
		CallLockNoLockListActivity2 host = Robolectric.buildActivity(CallLockNoLockListActivity2.class)
				.setup().visible().get();
		CallLockNoLockListFragment fragment = (CallLockNoLockListFragment) host.getSupportFragmentManager()
				.findFragmentById(R.id.listfragment);
		ListView lv = fragment.getListView();
		shadowOf(lv).populateItems();
		assertEquals(2, lv.getCount());
		// phoneptflg 0 takes the name and the number as the contact shows them.
		assertEquals("Yamada Taro", text(lv.getChildAt(0), R.id.txtPhonePtNm));
		assertEquals("Tel: 090-1111-2222", text(lv.getChildAt(0), R.id.txtPhoneNm));
		assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.check).getVisibility());
		assertEquals("Shop", text(lv.getChildAt(1), R.id.txtPhonePtNm));
		assertEquals(View.GONE, lv.getChildAt(1).findViewById(R.id.check).getVisibility());
	}

	/** An entry opened with actno above 0 fills its fields without touching views off the UI thread. */
	@Test
	public void storedEntryIsShownFromTheUiThread() throws Exception {
		listed("0311112222", "Office", 1, 1);
		// The static PID selects the stored row to load; it is "1" plus the number, as listed
		// writes it.
		Dflg.Val_CallLockNoLockList_PID = "10311112222";
		List<Runnable> tasks = new ArrayList<Runnable>();
		// AsyncTask work is collected instead of run, so the test can run it on a plain thread of
		// its own.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallLockNoLockListActActivity.class)
				.putExtra("actno", "1");
		CallLockNoLockListActActivity show = Robolectric.buildActivity(CallLockNoLockListActActivity.class, intent)
				.setup().get();
		// The load runs on a thread of its own once the screen is up, as on a phone.
		Throwable[] failure = new Throwable[1];
		Thread worker = new Thread(tasks.get(0));
		// An exception on the worker, such as one from touching a view off the UI thread, is kept
		// here and fails the assertion below.
		worker.setUncaughtExceptionHandler((t, e) -> failure[0] = e);
		worker.start();
		worker.join();
		// Runs what the task posted back to the main thread.
		idle();
		assertNull(failure[0]);
		EditText number = (EditText) show.findViewById(R.id.etxtphonenm);
		assertEquals("0311112222", number.getText().toString());
		// A stored entry's number is shown but cannot be edited.
		assertFalse(number.isEnabled());
		assertTrue(((CheckBox) show.findViewById(R.id.checkBox1)).isChecked());
		assertEquals("Office", ((EditText) show.findViewById(R.id.etxtphoneptnm)).getText().toString());
	}

	/** A row that follows its contact closes the contacts query it made and releases the client. */
	@Test
	public void boundRowsCloseTheirContactsQuery() {
		// After the rows bind, the adapter's contacts cursor must be closed and its provider
		// client released; both are read straight from the adapter's fields.
		listed("09011112222", "", 1, 0);
		CallLockNoLockListActivity2 host = Robolectric.buildActivity(CallLockNoLockListActivity2.class)
				.setup().visible().get();
		CallLockNoLockListFragment fragment = (CallLockNoLockListFragment) host.getSupportFragmentManager()
				.findFragmentById(R.id.listfragment);
		shadowOf(fragment.getListView()).populateItems();
		CallLockNoLockListAdapter adapter = (CallLockNoLockListAdapter) fragment.getListAdapter();
		assertTrue(adapter.phonesdb.isClosed());
		assertTrue(shadowOf(adapter.client).isReleased());
	}

	/** The look-up a typed number runs closes its cursors and releases its clients. */
	@Test
	public void typingANumberClosesTheContactsQueries() {
		// Ccont.phonesdb and both clients are static fields, so after typing they still hold the
		// objects of the last look-up, which are checked below.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallLockNoLockListActActivity.class)
				.putExtra("actno", "0");
		CallLockNoLockListActActivity add = Robolectric.buildActivity(CallLockNoLockListActActivity.class, intent)
				.setup().get();
		((EditText) add.findViewById(R.id.etxtphonenm)).setText("09011112222");
		assertTrue(Ccont.phonesdb.isClosed());
		assertTrue(add.namesdb.isClosed());
		assertTrue(shadowOf(Ccont.client).isReleased());
		assertTrue(shadowOf(Ccont.client2).isReleased());
	}

	/** A long press on a row opens its menu and is not taken as a tap as well. */
	@Test
	public void longPressOpensTheMenuAndLeavesTheRowAlone() {
		// The press lands 60 px from the row's left edge at mid height; doflg staying 1 shows that
		// no tap was taken along with it.
		listed("0311112222", "Office", 1, 1);
		CallLockNoLockListActivity list = Robolectric.buildActivity(CallLockNoLockListActivity.class)
				.setup().visible().get();
		ListView lv = (ListView) list.findViewById(android.R.id.list);
		shadowOf(lv).populateItems();
		View first = lv.getChildAt(0);
		float x = first.getLeft() + 60, y = first.getTop() + first.getHeight() / 2f;
		MainScreenTest.longPress(lv, x, y);
		assertEquals("Delete", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
		assertEquals("1", row("0311112222", "doflg"));
	}

	/** Delete removes the row that was long-pressed even when the list is drawn again meanwhile. */
	@Test
	public void menuDeletesThePressedRowAfterARedraw() {
		// Position 0 is long-pressed before the adapter is notified and the rows are laid out
		// again; Delete must still remove that row and keep the other.
		listed("0311112222", "Office", 1, 1);
		listed("0355556666", "Shop", 1, 1);
		CallLockNoLockListActivity list = Robolectric.buildActivity(CallLockNoLockListActivity.class)
				.setup().visible().get();
		ListView lv = (ListView) list.findViewById(android.R.id.list);
		shadowOf(lv).populateItems();
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
		((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
		shadowOf(lv).populateItems();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(row("0311112222", "pId"));
		assertEquals("10355556666", row("0355556666", "pId"));
	}
}
