/*
 * Tests the missed-call feature end to end under Robolectric. Each test first seeds the contacts
 * provider with one contact (photo, phone and mail rows) and the settings. It then either plays a
 * call through the outgoing-call and phone-state broadcasts or inserts call rows straight into the
 * MisCall provider. A played call is expected to start the lookup service, which then starts
 * MisCallDialog; runLookup performs that hand-off by hand. The list and detail screens are both
 * MisCallActivity, told apart by the mActivityNo extra, and are checked through adapter rows,
 * menus and confirmation dialogs, with the default time zone shifted for each test and restored
 * afterwards.
 */
package fenronix.app.callhookplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.support.v4.widget.CursorAdapter;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.TimeZone;

import contactsstub.ContactsStubProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.CallhookPlusPreference;
import fenronix.app.callhookplus.data.Dflg;

@RunWith(RobolectricTestRunner.class)
public class MisCallTest {
	/**
	 * The digits as the broadcasts carry them; the contact stores the same number with hyphens,
	 * and the tests expect that hyphenated form back in pIddb.
	 */
	private static final String NUMBER = "09012345678";
	private Application app;
	private CallhookPlusPreference pref;

	/**
	 * Read when the instance is built, before setUp shifts the default, so restoreZone can put it
	 * back; JUnit builds a new instance for each test.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() {
		// The app dates calls by the default time zone. One in which it is now about noon keeps
		// the calls and "Today" on one day at any hour the tests run.
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
		app = RuntimeEnvironment.getApplication();
		// Registers ContactsStubProvider under the contacts authority, so ContactsContract queries
		// from the app reach the rows inserted below.
		Robolectric.setupContentProvider(ContactsStubProvider.class, "com.android.contacts");
		// A 4x4 bitmap compressed to PNG gives the photo row a real image blob, so the dialog can
		// decode a non-null bitmap from it later.
		Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
		ContentValues photo = new ContentValues();
		// All three rows share contact_id 1, which makes the photo, phone and mail rows belong to
		// one contact.
		photo.put("contact_id", 1);
		photo.put("mimetype", Photo.CONTENT_ITEM_TYPE);
		photo.put("data15", png.toByteArray());
		// The URI the insert returns ends in the new row id; the phone row points at it through
		// photo_id, which links the photo to the number.
		long photoId = Long.parseLong(app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, photo).getLastPathSegment());
		ContentValues phone = new ContentValues();
		phone.put("contact_id", 1);
		phone.put("mimetype", Phone.CONTENT_ITEM_TYPE);
		phone.put("display_name", "Hanako Sato");
		phone.put("data1", "090-1234-5678");
		phone.put("photo_id", photoId);
		app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, phone);
		ContentValues mail = new ContentValues();
		mail.put("contact_id", 1);
		mail.put("mimetype", Email.CONTENT_ITEM_TYPE);
		mail.put("data1", "hanako@example.com");
		app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, mail);

		// The settings as MainActivity seeds them, with CallHook and MisCall switched on.
		pref = new CallhookPlusPreference(app, CallHookPlusManager.chppreference);
		pref.BooleanSetKeyValue(Dflg.Key_CallHook, true);
		pref.BooleanSetKeyValue(Dflg.Key_MisCall, true);
		// Stored as the literal text "null" rather than as a missing key; call() later checks that
		// OFFHOOK replaces it with a timestamp.
		pref.StringSetKeyValue(Dflg.Key_MisCallStart, "null");
		// The upper limit in seconds for a call to be captured: a 30 s call falls outside it,
		// while the 3 s and 5 s calls in other tests fall inside.
		pref.IntSetKeyValue(Dflg.Key_MisCallEndSec, 10);
		pref.StringSetKeyValue(Dflg.Key_PhonenameFontSize, Dflg.Val_PhonenameFontSize0);
		pref.StringSetKeyValue(Dflg.Key_PhonenoFontSize, Dflg.Val_PhonenoFontSize0);
		// Runs after every write above, so what it reads sees the full set of switches before any
		// broadcast is sent.
		pref.getValueAll();
		// Dflg fields are static and outlive a test within one JVM, so the activity number and the
		// last dialed number are reset here.
		Dflg.ActNo = 0;
		Dflg.phoneNumberBefore = "";
	}

	/**
	 * Shorthand for a call to the seeded contact's number.
	 */
	private void call(int seconds) {
		call(NUMBER, seconds);
	}

	/** Dials the number through the phone-state broadcasts; the call lasts the given seconds. */
	private void call(String number, int seconds) {
		// A one-element array, so that the anonymous receiver can hand the final result data back
		// to this method.
		final String[] dialed = {null};
		// Sent as an ordered broadcast whose initial result data is the number; the last receiver
		// reads the result after the app's receivers have run, so a receiver that cleared the
		// number would fail the assertion below.
		app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number), null,
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						dialed[0] = getResultData();
					}
				}, null, Activity.RESULT_OK, number, null);
		// Robolectric queues the broadcast on the main looper; idling delivers it to each receiver
		// before the result is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("the call goes through", number, dialed[0]);
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
		// OFFHOOK is expected to store the start in the yyyy/MM/dd HH:mm:ss pattern, the same
		// pattern that is written back just below.
		assertTrue(pref.StringGetKeyValue(Dflg.Key_MisCallStart).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// The start as OFFHOOK would have stored it that many seconds ago.
		pref.StringSetKeyValue(Dflg.Key_MisCallStart,
				new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() - seconds * 1000L)));
		// IDLE ends the call, and its length is measured from the backdated start; for example,
		// seconds 5 puts the start 5000 ms before now.
		phoneState(TelephonyManager.EXTRA_STATE_IDLE);
	}

	/**
	 * Broadcasts one phone-state change and drains the main looper, so the app's receiver has
	 * handled it by the time this returns.
	 */
	private void phoneState(String state) {
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A 5 s call lies inside the window, so it is expected to reach the dialog with the contact's
	 * name, hyphenated number and photo. Ticking checkBox1 stores the MisCallDialog preference,
	 * and the positive button inserts one MisCall row and finishes the dialog. The second half
	 * repeats the flow with a number that matches no contact.
	 */
	@Test
	public void shortCallIsCapturedAndAddedFromTheDialog() {
		call(5);
		// runLookup runs the service that the call started and returns the dialog intent it
		// produced; setup then drives create, start and resume.
		MisCallDialog dialogActivity = Robolectric.buildActivity(MisCallDialog.class, runLookup()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hanako Sato", text(dialog.findViewById(R.id.textphonename)));
		assertEquals("090-1234-5678", text(dialog.findViewById(R.id.textphonenumber)));
		// Both a failed cast and a null bitmap here would show that the photo blob from setUp was
		// not loaded.
		assertNotNull(((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.image)).getDrawable()).getBitmap());
		dialog.findViewById(R.id.checkBox1).performClick();
		assertTrue(pref.BooleanGetKeyValue(Dflg.Key_MisCallDialog));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Read after the click because this holds the backdated start that call() wrote; its date
		// and time halves are compared with the row's columns.
		String start = pref.StringGetKeyValue(Dflg.Key_MisCallStart);
		Cursor c = app.getContentResolver().query(CallHookPlusManager.MisCall.CONTENT_URI_MISCALL,
				new String[] {"pId", "pIddb", "startdate", "starttime", "startendsec"}, null, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(NUMBER, c.getString(0));
		assertEquals("090-1234-5678", c.getString(1));
		// In "yyyy/MM/dd HH:mm:ss", characters 0 to 9 are the date and 11 onward the time, with
		// index 10 being the space.
		assertEquals(start.substring(0, 10), c.getString(2));
		assertEquals(start.substring(11), c.getString(3));
		// 5 s, or 6 when the clock ticks over a second during the broadcasts.
		assertTrue(c.getInt(4) == 5 || c.getInt(4) == 6);
		c.close();
		assertTrue(dialogActivity.isFinishing());
		// MisCallAddListView is not set in this test, so adding the call must not open the list.
		assertNull("the list opens only with MisCallAddListView", shadowOf(app).getNextStartedActivity());

		// A caller in no contact shows no photo, not the last one's.
		pref.BooleanSetKeyValue(Dflg.Key_MisCallDialog, false);
		// The preference was reset just above, so this second call is again expected to end in a
		// dialog.
		call("0120000000", 5);
		Robolectric.buildActivity(MisCallDialog.class, runLookup()).setup();
		shadowOf(Looper.getMainLooper()).idle();
		ImageView photo = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.image);
		// The drawable is still a BitmapDrawable but holds no bitmap, so a photo left over from
		// the first call would fail this check.
		assertNull(((BitmapDrawable) photo.getDrawable()).getBitmap());
	}

	/**
	 * With MisCallDialog and MisCallAddListView both on, each call is expected to be added without
	 * a dialog and then to start the list screen. Two 3 s calls from one number on the same day
	 * should collapse into a single row of the grouped view with kai 2.
	 */
	@Test
	public void twoCallsOfOneNumberOnOneDayBecomeOneRowWithKai2() {
		pref.BooleanSetKeyValue(Dflg.Key_MisCallDialog, true);
		pref.BooleanSetKeyValue(Dflg.Key_MisCallAddListView, true);
		Intent listIntent = null;
		for (int i = 0; i < 2; i++) {
			call(3);
			MisCallDialog added = Robolectric.buildActivity(MisCallDialog.class, runLookup()).setup().get();
			assertNull("added without asking", ShadowAlertDialog.getLatestAlertDialog());
			assertTrue(added.isFinishing());
			// Only the last list intent is kept, and it is the one opened below.
			listIntent = shadowOf(app).getNextStartedActivity();
			assertEquals(MisCallActivity.class.getName(), listIntent.getComponent().getClassName());
		}
		MisCallActivity list = Robolectric.buildActivity(MisCallActivity.class, listIntent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		Cursor g = app.getContentResolver().query(CallHookPlusManager.MisCall_GVIEW.CONTENT_URI_MISCALL_GVIEW,
				new String[] {"pId", "pnm", "kai", "gtitleview"}, null, null, null);
		assertEquals(1, g.getCount());
		g.moveToFirst();
		assertEquals(NUMBER, g.getString(0));
		assertEquals("Hanako Sato", g.getString(1));
		assertEquals(2, g.getInt(2));
		// gtitleview is expected to be 1 for this only row, and the row shows the day heading
		// below.
		assertEquals(1, g.getInt(3));
		g.close();
		View row = row(list, 0);
		// The calls were stamped with today's date in the shifted zone, so the heading reads the
		// kyou string instead of a date.
		assertEquals(app.getString(R.string.kyou), text(row.findViewById(R.id.groupTitle)));
		assertEquals("(2)", text(row.findViewById(R.id.kai)));
	}

	/**
	 * A 30 s call goes past the 10 s end limit, and after the start limit is raised to 5 s, a 1 s
	 * call falls below it. Neither call may start the lookup service, and the stored duration
	 * stays at 0.
	 */
	@Test
	public void callOutsideTheSecondsWindowIsNotRecorded() {
		call(30);
		assertNull(shadowOf(app).getNextStartedService());
		pref.IntSetKeyValue(Dflg.Key_MisCallStartSec, 5);
		call(1);
		assertNull(shadowOf(app).getNextStartedService());
		// The cast unboxes the stored value, so assertEquals compares two longs and not two
		// objects.
		assertEquals(0L, (long) pref.LongGetKeyValue(Dflg.Key_MisCallStartEndSec));
	}

	/**
	 * Rows are inserted directly, one dated today and two on 2013/06/01. The list is expected to
	 * put today first, head each day only once, and show a contact name only for the number that
	 * matches a contact. The test then checks a tap, a long-press delete, delete all and the
	 * settings item.
	 */
	@Test
	public void listShowsGroupsOpensDetailAndDeletes() {
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		addCall(NUMBER, "090-1234-5678", today, "10:00:00", 7);
		addCall("0311112222", "03-1111-2222", "2013/06/01", "09:00:00", 3);
		addCall("0355556666", "03-5555-6666", "2013/06/01", "08:00:00", 2);
		MisCallActivity list = openList();
		ListView lv = list.findViewById(android.R.id.list);
		assertEquals(3, lv.getAdapter().getCount());
		// rowText joins heading, name, count, number, time and seconds; the count field is empty
		// for a single call.
		assertEquals("Today|Hanako Sato||090-1234-5678|10:00:00|7s", rowText(row(list, 0)));
		assertEquals("2013/06/01|No contact data||03-1111-2222|09:00:00|3s", rowText(row(list, 1)));
		// The day's second row has its heading hidden, which rowText shows as "-".
		assertEquals("-|No contact data||03-5555-6666|08:00:00|2s", rowText(row(list, 2)));

		shadowOf(lv).performItemClick(1);
		Intent detail = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(MisCallActivity.class.getName(), detail.getComponent().getClassName());
		// Tapping position 1 should open the detail for that caller and day, with mActivityNo 1
		// and the row's fields passed as extras.
		assertEquals("1|0311112222|03-1111-2222|No contact data|2013/06/01", detail.getStringExtra("mActivityNo") + "|"
				+ detail.getStringExtra("pid") + "|" + detail.getStringExtra("piddb") + "|"
				+ detail.getStringExtra("pnm") + "|" + detail.getStringExtra("startdate"));

		// Deleting position 1 removes the 03-1111-2222 call and leaves two rows in the table.
		longPressAndConfirm(lv, 1);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals(2, count(null));
		// The day's remaining group takes over its heading.
		assertEquals("2013/06/01|No contact data||03-5555-6666|08:00:00|2s", rowText(row(list, 1)));

		MenuItem deleteAll = menuItem(list, R.string.zensakujyo);
		assertTrue(deleteAll.isEnabled());
		shadowOf(list).clickMenuItem(deleteAll.getItemId());
		confirm();
		assertEquals(0, count(null));
		assertEquals(0, lv.getAdapter().getCount());
		// With no rows left, delete all is expected to be disabled; menuItem rebuilds the menu, so
		// the enabled state reflects the current data.
		assertFalse(menuItem(list, R.string.zensakujyo).isEnabled());

		// The settings item is expected to open PreferenceActivity.
		shadowOf(list).clickMenuItem(menuItem(list, R.string.setting_j).getItemId());
		assertEquals(PreferenceActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Three calls from the contact over two days and one from a stranger: the list's second row
	 * (06/01) counts the contact's two calls. The detail should show that caller's calls for that
	 * day latest first, dial and mail the caller, then delete one call and then all of them. The
	 * list reloads once it receives RESULT_OK.
	 */
	@Test
	public void detailShowsOneCallersDayCallsBackMailsAndDeletes() {
		addCall(NUMBER, "090-1234-5678", "2013/06/02", "09:00:00", 5);
		addCall(NUMBER, "090-1234-5678", "2013/06/01", "09:00:00", 3);
		addCall(NUMBER, "090-1234-5678", "2013/06/01", "09:30:00", 4);
		addCall("0311112222", "03-1111-2222", "2013/06/01", "08:00:00", 2);
		MisCallActivity list = openList();
		assertEquals("(2)", text(row(list, 1).findViewById(R.id.kai)));
		shadowOf((ListView) list.findViewById(android.R.id.list)).performItemClick(1);
		Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
		MisCallActivity detail = Robolectric.buildActivity(MisCallActivity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("2013/06/01", text(detail.findViewById(R.id.groupTitle)));
		assertEquals("Hanako Sato", text(detail.findViewById(R.id.textView1)));
		assertEquals("090-1234-5678", text(detail.findViewById(R.id.textView2)));
		ListView dl = detail.findViewById(android.R.id.list);
		assertEquals(2, dl.getAdapter().getCount());
		View first = dl.getAdapter().getView(0, null, dl);
		// 09:30:00 comes before 09:00:00, so the detail lists the day's calls latest first.
		assertEquals("09:30:00 4s", text(first.findViewById(R.id.starttime)) + " " + text(first.findViewById(R.id.startendsec)));

		detail.findViewById(R.id.button1).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:" + NUMBER, dial.getDataString());

		detail.findViewById(R.id.button2).performClick();
		// The mail button goes through the lookup service, which is run by hand here and is
		// expected to start MailDialog with the contact's address.
		Intent lookup = shadowOf(app).getNextStartedService();
		Robolectric.buildService(CallContactLinkServiceMisCall.class, lookup).create().startCommand(0, 1);
		Intent mailDialog = shadowOf(app).getNextStartedActivity();
		assertEquals(MailDialog.class.getName(), mailDialog.getComponent().getClassName());
		MailDialog mail = Robolectric.buildActivity(MailDialog.class, mailDialog).setup().get();
		Intent send = shadowOf(mail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, send.getAction());
		assertEquals("mailto:hanako@example.com", send.getDataString());

		longPressAndConfirm(dl, 0);
		assertEquals(1, dl.getAdapter().getCount());
		// A delete sets RESULT_OK, which later tells the list to reload.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		shadowOf(detail).clickMenuItem(menuItem(detail, R.string.zensakujyo).getItemId());
		confirm();
		assertEquals(0, dl.getAdapter().getCount());
		// Only this caller's 06/01 rows should be gone, while the 06/02 call and the stranger's
		// call remain.
		assertEquals(0, count("pId = '" + NUMBER + "' AND startdate = '2013/06/01'"));
		assertEquals(2, count(null));
		// Nothing is left for this caller and day, so delete all is off.
		assertFalse(menuItem(detail, R.string.zensakujyo).isEnabled());

		// Back on the list, the result refreshes it.
		detail.finish();
		// Hands the detail's result to the list as onActivityResult would receive it.
		shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = list.findViewById(android.R.id.list);
		assertEquals(2, lv.getAdapter().getCount());
		// The stranger's 08:00 call now heads 2013/06/01 on its own.
		assertEquals("2013/06/01|No contact data||03-1111-2222|08:00:00|2s", rowText(row(list, 1)));
	}

	/**
	 * A real long-press gesture on the only row must show the delete dialog without also firing
	 * the tap that opens the detail.
	 */
	@Test
	public void longPressOnAListRowOnlyAsksToDelete() {
		addCall(NUMBER, "090-1234-5678", "2013/06/01", "09:00:00", 3);
		MisCallActivity list = openList();
		ListView lv = list.findViewById(android.R.id.list);
		View row = lv.getChildAt(0);
		// The centre of the first child in list coordinates, where MainScreenTest.longPress sends
		// its touch events.
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		MainScreenTest.longPress(lv, x, y);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull("the detail does not open as well", shadowOf(list).getNextStartedActivityForResult());
	}

	/**
	 * Checks cursor handling across pause and resume and across recreate. The cursor shown before
	 * a reload must be closed afterwards, and a recreated screen must hold one list in
	 * tableLayout1 rather than a second one added on top.
	 */
	@Test
	public void recreatedScreensShowOneListAndReloadsCloseTheOldCursor() {
		addCall(NUMBER, "090-1234-5678", "2013/06/01", "09:00:00", 3);
		ActivityController<MisCallActivity> list = Robolectric.buildActivity(MisCallActivity.class,
				new Intent(app, MisCallActivity.class).putExtra("mActivityNo", "0")).setup();
		Cursor shown = ((CursorAdapter) ((ListView) list.get().findViewById(android.R.id.list)).getAdapter()).getCursor();
		// A pause and resume pair is expected to requery and swap in a new cursor, which closes
		// the one captured above.
		list.pause().resume();
		assertTrue(shown.isClosed());
		list.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewGroup) list.get().findViewById(R.id.tableLayout1)).getChildCount());
		shadowOf(list.get()).clickMenuItem(menuItem(list.get(), R.string.zensakujyo).getItemId());
		confirm();
		assertEquals(0, ((ListView) list.get().findViewById(android.R.id.list)).getAdapter().getCount());

		// Added again because delete all above emptied the table.
		addCall(NUMBER, "090-1234-5678", "2013/06/01", "09:00:00", 3);
		ActivityController<MisCallActivity> detail = Robolectric.buildActivity(MisCallActivity.class,
				new Intent(app, MisCallActivity.class).putExtra("mActivityNo", "1").putExtra("pid", NUMBER)
						.putExtra("piddb", "090-1234-5678").putExtra("pnm", "Hanako Sato").putExtra("startdate", "2013/06/01")).setup();
		shown = ((CursorAdapter) ((ListView) detail.get().findViewById(android.R.id.list)).getAdapter()).getCursor();
		detail.pause().resume();
		assertTrue(shown.isClosed());
		// Captured again because resume swapped the adapter's cursor; recreate must close this
		// newer one.
		shown = ((CursorAdapter) ((ListView) detail.get().findViewById(android.R.id.list)).getAdapter()).getCursor();
		detail.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown.isClosed());
		assertEquals(1, ((ViewGroup) detail.get().findViewById(R.id.tableLayout1)).getChildCount());
	}

	/**
	 * Runs after each test even when it fails, so the shifted default zone does not carry over
	 * into later test classes.
	 */
	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/**
	 * Takes the next started service, which must be CallContactLinkServiceMisCall, runs create and
	 * one start command on it, and returns the MisCallDialog intent it started. It fails on a null
	 * intent when no service was started.
	 */
	private Intent runLookup() {
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(CallContactLinkServiceMisCall.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(CallContactLinkServiceMisCall.class, service).create().startCommand(0, 1);
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(MisCallDialog.class.getName(), shown.getComponent().getClassName());
		return shown;
	}

	/**
	 * Builds the list screen with mActivityNo 0 and drains the looper, so that work posted during
	 * setup has finished before the caller reads rows.
	 */
	private MisCallActivity openList() {
		// As the main screen opens it.
		Intent intent = new Intent(app, MisCallActivity.class).putExtra("mActivityNo", "0");
		MisCallActivity list = Robolectric.buildActivity(MisCallActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/**
	 * Inserts a MisCall row directly, without the broadcasts; adddatetime joins date and time with
	 * a space, for example 2013/06/01 09:00:00.
	 */
	private void addCall(String pid, String piddb, String date, String time, int sec) {
		ContentValues v = new ContentValues();
		v.put("pId", pid);
		v.put("pIddb", piddb);
		v.put("mistype", 0);
		v.put("startdate", date);
		v.put("starttime", time);
		v.put("startendsec", sec);
		v.put("mailflg", 0);
		v.put("adddatetime", date + " " + time);
		app.getContentResolver().insert(CallHookPlusManager.MisCall.CONTENT_URI_MISCALL, v);
	}

	/**
	 * Counts the rows that match a raw where clause, or all rows when the clause is null, and
	 * closes the cursor before returning.
	 */
	private int count(String where) {
		Cursor c = app.getContentResolver().query(CallHookPlusManager.MisCall.CONTENT_URI_MISCALL, null, where, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/**
	 * Asks the adapter for a fresh view of the position instead of a ListView child, so rows that
	 * are not laid out can still be read.
	 */
	private static View row(Activity list, int position) {
		ListView lv = list.findViewById(android.R.id.list);
		return lv.getAdapter().getView(position, null, lv);
	}

	/** Heading ("-" when hidden), name, count, number, time and seconds of a list row. */
	private static String rowText(View row) {
		// The visibility of the lgroupTitle container, not the heading text, decides whether a
		// heading counts as shown.
		String heading = row.findViewById(R.id.lgroupTitle).getVisibility() == View.VISIBLE ? text(row.findViewById(R.id.groupTitle)) : "-";
		return heading + "|" + text(row.findViewById(R.id.pnm)) + "|" + text(row.findViewById(R.id.kai)) + "|"
				+ text(row.findViewById(R.id.pid)) + "|" + text(row.findViewById(R.id.starttime)) + "|"
				+ text(row.findViewById(R.id.startendsec));
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/**
	 * Calls the long-click listener directly with the adapter's id for the position, then confirms
	 * the dialog it opens.
	 */
	private static void longPressAndConfirm(ListView lv, int position) {
		View view = lv.getAdapter().getView(position, null, lv);
		lv.getOnItemLongClickListener().onItemLongClick(lv, view, position, lv.getAdapter().getItemId(position));
		confirm();
	}

	/**
	 * Drains the looper so the dialog is shown, presses its positive button, then drains again so
	 * the work the click posts is done.
	 */
	private static void confirm() {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds a fresh RoboMenu through the activity's own create and prepare callbacks, so enabled
	 * states are current, and matches an item by its localized title. It throws AssertionError
	 * when no title matches.
	 */
	private static MenuItem menuItem(Activity activity, int title) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().toString().equals(activity.getString(title))) return menu.getItem(i);
		}
		throw new AssertionError("no menu item " + activity.getString(title));
	}

	/**
	 * Drives the lookup service directly through Dflg.phoneNumber. An unknown number should reach
	 * MailDialog with an empty mailto, and two runs for the contact's number must each leave the
	 * name and RenrakusakiFlg 1 in place.
	 */
	@Test
	public void lookupGivesAStrangerNoMailAndKeepsARepeatCallerAContact() {
		Dflg.phoneNumber = "0120000000";
		Robolectric.buildService(CallContactLinkServiceMisCall.class).create().startCommand(0, 1);
		MailDialog mail = Robolectric.buildActivity(MailDialog.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("mailto:", shadowOf(mail).getNextStartedActivity().getDataString());

		Dflg.phoneNumber = NUMBER;
		for (int i = 0; i < 2; i++) {
			Robolectric.buildService(CallContactLinkServiceMisCall.class).create().startCommand(0, 1);
			assertEquals("Hanako Sato", Dflg.phoneName);
			assertEquals(1, Dflg.RenrakusakiFlg);
		}
	}
}
