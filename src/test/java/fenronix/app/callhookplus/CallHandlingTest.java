/*
 * Drives each call-handling job through the broadcasts Android sends: an ordered outgoing-call
 * broadcast, then the phone state change. startApp creates MainActivity to seed the settings,
 * switches on call hook and the given keys, and fills a stub contacts provider. A dropped dial is
 * followed by runService, which runs CallContactLinkService and then the ConectMainActivity it
 * opens, and placedCall reads the ACTION_CALL the app starts to re-dial. The other test classes
 * reuse these static helpers and numbers.
 */
package fenronix.app.callhookplus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import contactsstub.ContactsStubProvider;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import fenronix.app.callhookplus.data.Dflg;

/** The jobs of call handling, each started by the broadcast Android sends for a call. */
@RunWith(RobolectricTestRunner.class)
public class CallHandlingTest {
	/**
	 * The numbers are digits only, while the contacts store HANAKO and TARO with dashes; STRANGER
	 * has no contact.
	 */
	static final String HANAKO = "0312345678", TARO = "09022223333", STRANGER = "0120000000";

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Settings are read and written straight through this preferences file name.
	 */
	static SharedPreferences prefs() {
		return app().getSharedPreferences("CallHookPlusPreference", Context.MODE_PRIVATE);
	}

	/** Seeds the settings as the app's first start does, turns call hook on and fills the contacts. */
	static void startApp(String... onKeys) {
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		// Only create runs, enough to seed the settings; the activity it starts is cleared on the
		// next line so placedCall only sees later starts.
		Robolectric.buildActivity(MainActivity.class, launcher).create();
		shadowOf(app()).clearNextStartedActivities();
		shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS,
				Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.VIBRATE);
		// A fresh process: nothing dialled yet.
		Dflg.ActNo = 0;
		Dflg.phoneNumberBefore = null;
		// Call hook is always switched on, and each key passed in is set to true in the same
		// commit.
		SharedPreferences.Editor e = prefs().edit().putBoolean(Dflg.Key_CallHook, true);
		for (String key : onKeys) e.putBoolean(key, true);
		e.commit();

		Robolectric.setupContentProvider(ContactsStubProvider.class, ContactsContract.AUTHORITY);
		// An 8 by 8 PNG is stored as the photo row first, because the phone row needs its id,
		// taken from the returned URI's last path segment, in photo_id.
		Bitmap face = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		face.compress(Bitmap.CompressFormat.PNG, 100, png);
		ContentValues photo = row(1, Photo.CONTENT_ITEM_TYPE, "Hanako Sato", null);
		photo.put("data15", png.toByteArray());
		long photoId = Long.parseLong(app().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, photo)
				.getLastPathSegment());
		// Contact 1 has one email address and contact 2 has two, which is what makes the mail test
		// show a choice for TARO only.
		ContentValues phone = row(1, Phone.CONTENT_ITEM_TYPE, "Hanako Sato", "03-1234-5678");
		phone.put("photo_id", photoId);
		insert(phone);
		insert(row(1, Email.CONTENT_ITEM_TYPE, "Hanako Sato", "hanako@example.com"));
		insert(row(2, Phone.CONTENT_ITEM_TYPE, "Taro Suzuki", "090-2222-3333"));
		insert(row(2, Email.CONTENT_ITEM_TYPE, "Taro Suzuki", "taro@example.com"));
		insert(row(2, Email.CONTENT_ITEM_TYPE, "Taro Suzuki", "taro@work.example.com"));
	}

	static ContentValues row(long contact, String mimetype, String name, String data1) {
		ContentValues v = new ContentValues();
		v.put("contact_id", contact);
		v.put("mimetype", mimetype);
		v.put("display_name", name);
		v.put("data1", data1);
		return v;
	}

	static void insert(ContentValues v) {
		app().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, v);
	}

	/**
	 * Runs the tasks queued on the main looper, where broadcasts and clicks are delivered.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Dials as Android does (ordered broadcast); returns the number the call goes on with. */
	static String dial(String number) {
		// A one-element array lets the anonymous receiver hand its result back out.
		final String[] out = new String[1];
		Intent outgoing = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
		// The number is the initial result data; the final receiver runs after the app's receiver
		// and reads what it left, null when the call was dropped.
		app().sendOrderedBroadcast(outgoing, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				out[0] = getResultData();
			}
		}, null, Activity.RESULT_OK, number, null);
		idle();
		return out[0];
	}

	/**
	 * A normal broadcast is enough here, because no result is read back.
	 */
	static void phoneState(String state) {
		app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state));
		idle();
	}

	/** Runs the service the receiver started, then the screen the service opens. */
	static ConectMainActivity runService() {
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(CallContactLinkService.class.getName(), service.getComponent().getClassName());
		// The service is created and started with flags 0 and startId 1.
		Robolectric.buildService(CallContactLinkService.class, service).create().startCommand(0, 1);
		Intent show = shadowOf(app()).getNextStartedActivity();
		assertEquals(ConectMainActivity.class.getName(), show.getComponent().getClassName());
		// The service opens the screen with the action "show".
		assertEquals("show", show.getAction());
		return Robolectric.buildActivity(ConectMainActivity.class, show).setup().get();
	}

	/** A dialled call that the receiver drops and hands to the service. */
	static ConectMainActivity call(String number) {
		assertNull("the dialled call is dropped", dial(number));
		return runService();
	}

	/** The number the app re-dialled, or null when it placed no call. */
	static String placedCall() {
		Intent next = shadowOf(app()).getNextStartedActivity();
		if (next == null) return null;
		assertEquals(Intent.ACTION_CALL, next.getAction());
		// The scheme-specific part of a tel: URI is the bare number.
		return next.getData().getSchemeSpecificPart();
	}

	static ShadowVibrator vibrator() {
		return shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE));
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * With call hook off the dial passes untouched and no service starts; with it on, the number
	 * is stored and the service fills the contact's name, dashed number, photo and first email.
	 */
	@Test
	public void outgoingCallIsDroppedAndLookedUpOnlyWhileCallHookIsOn() {
		startApp(Dflg.Key_CallConfirm);
		prefs().edit().putBoolean(Dflg.Key_CallHook, false).commit();
		assertEquals(HANAKO, dial(HANAKO));
		assertNull(shadowOf(app()).getNextStartedService());

		prefs().edit().putBoolean(Dflg.Key_CallHook, true).commit();
		assertNull(dial(HANAKO));
		assertEquals(HANAKO, prefs().getString(Dflg.Key_PhoneNumber, null));
		runService();
		assertEquals(2, Dflg.ActNo);
		assertEquals("Hanako Sato", Dflg.phoneName);
		assertEquals("03-1234-5678", Dflg.phoneNumberDB);
		assertNotNull(Dflg.phonePhotodata);
		assertEquals("hanako@example.com", Dflg.emailad);
	}

	@Test
	public void callLockBlocksWithToastAndVibrationAndFirstLockLetsTheRepeatThrough() {
		startApp(Dflg.Key_CallLock, Dflg.Key_CallLockVib, Dflg.Key_CallLockFirstLock);
		// Vibration type 4 gives 1000 ms, as asserted below.
		prefs().edit().putInt(Dflg.Key_VibTypeS_Calllock, 4).commit();
		ConectMainActivity screen = call(STRANGER);
		assertEquals("CallLock\n" + app().getString(R.string.hassingatyusi), ShadowToast.getTextOfLatestToast());
		assertNotNull(ShadowToast.getLatestToast().getView().findViewById(R.id.image));
		assertTrue(vibrator().isVibrating());
		assertEquals(1000, vibrator().getMilliseconds());
		assertTrue(screen.isFinishing());
		assertNull(placedCall());

		// The second call to the same stranger goes through because first-lock is on.
		call(STRANGER);
		assertEquals(STRANGER, placedCall());
	}

	@Test
	public void callConfirmShowsTheContactAndCallsOrDrops() {
		startApp(Dflg.Key_CallConfirm);
		call(HANAKO);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Hanako Sato", text(dialog, R.id.textphonename));
		assertEquals("03-1234-5678", text(dialog, R.id.textphonenumber));
		assertNotNull(((ImageView) dialog.findViewById(R.id.image)).getDrawable());
		// Without CallConfirmMail the confirm dialog has no mail button.
		assertNull(dialog.findViewById(R.id.btnmail));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(HANAKO, placedCall());

		phoneState(TelephonyManager.EXTRA_STATE_IDLE);
		ConectMainActivity screen = call(TARO);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(placedCall());
		assertTrue(screen.isFinishing());
		// Cancelling leaves CallFlg at 0 and closes the screen without a call.
		assertEquals(0, prefs().getInt(Dflg.Key_CallFlg, -1));

		prefs().edit().putBoolean(Dflg.Key_CallConfirm, false).commit();
		// With CallConfirm off and no other feature key set, the dial passes unchanged.
		assertEquals(TARO, dial(TARO));
	}

	/** Opens the mail screen from the confirm dialog's mail button. */
	static MailDialog mailFromConfirm(String number) {
		call(number);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnmail).performClick();
		Intent mail = shadowOf(app()).getNextStartedActivity();
		assertEquals(MailDialog.class.getName(), mail.getComponent().getClassName());
		return Robolectric.buildActivity(MailDialog.class, mail).setup().get();
	}

	static Intent sentMail(String address) {
		Intent send = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, send.getAction());
		// The address is the whole mailto data string, so an empty address gives just "mailto:".
		assertEquals("mailto:" + address, send.getDataString());
		return send;
	}

	@Test
	public void mailGoesToTheOneAddressOrToTheChosenOne() {
		startApp(Dflg.Key_CallConfirm, Dflg.Key_CallConfirmMail);
		mailFromConfirm(HANAKO);
		String body = sentMail("hanako@example.com").getStringExtra(Intent.EXTRA_TEXT);
		// One address goes straight to mail, with the body ending in the mailcm_naiyou text while
		// CallConfirmMailCm is on.
		assertTrue(body, body.endsWith(app().getString(R.string.mailcm_naiyou)));

		phoneState(TelephonyManager.EXTRA_STATE_IDLE);
		prefs().edit().putBoolean(Dflg.Key_CallConfirmMailCm, false).commit();
		mailFromConfirm(TARO);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// TARO has two addresses, so a choice dialog appears; item 1 picks the second one and,
		// with CallConfirmMailCm off, the body is empty.
		shadowOf(choice).clickOnItem(1);
		choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("", sentMail("taro@work.example.com").getStringExtra(Intent.EXTRA_TEXT));

		phoneState(TelephonyManager.EXTRA_STATE_IDLE);
		mailFromConfirm(STRANGER);
		// A number with no contact gives a mail with an empty address.
		sentMail("");

		// Without name and photo, no earlier caller's address is left for the mail.
		phoneState(TelephonyManager.EXTRA_STATE_IDLE);
		mailFromConfirm(HANAKO);
		sentMail("hanako@example.com");
		phoneState(TelephonyManager.EXTRA_STATE_IDLE);
		prefs().edit().putBoolean(Dflg.Key_CallConfirmNmImg, false).commit();
		mailFromConfirm(TARO);
		sentMail("");
	}

	@Test
	public void pocketLockStopsTheCallWhileSomethingIsNearAndCallsOtherwise() {
		startApp(Dflg.Key_PocketCallLock, Dflg.Key_PocketCallLockVib);
		prefs().edit().putInt(Dflg.Key_VibTypeS_Pocketcalllock, 4).commit();
		Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		// A maximum range of 5 and a reading of 0 below make the sensor report something near.
		shadowOf(proximity).setMaximumRange(5f);
		SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(proximity);
		// The photo task runs in place, so its delayed sensor check is queued before time moves on.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		call(HANAKO);
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(app().getString(R.string.kinsetusensersado), shadowOf(wait).getTitle().toString());
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] {0f}).build());
		// The stop dialog comes after a one-second wait on the looper.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AlertDialog stop = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("PocketCallLock\n" + app().getString(R.string.hassingatyusi), shadowOf(stop).getTitle().toString());
		assertEquals(1000, vibrator().getMilliseconds());
		// The negative button on the stop dialog leaves the call unplaced.
		stop.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(placedCall());

		// No new sensor event is sent for this call, and after the same wait the call is placed.
		call(TARO);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(TARO, placedCall());
	}

	@Test
	public void onVibVibratesWhenTheCallIsPlacedAndOffVibWhenItEnds() {
		startApp(Dflg.Key_CallOnVib, Dflg.Key_CallOffVib);
		SharedPreferences.Editor pattern = prefs().edit().putInt(Dflg.Key_VibType_Calloffvib, 1);
		// Type 1 uses the ten-step pattern; values 2 and 4 alternate and come out as 500 and 1000
		// ms in the pattern asserted below.
		for (int i = 0; i < 10; i++) pattern.putInt(Dflg.Key_VibTypeP_Calloffvib[i], i % 2 == 0 ? 2 : 4);
		pattern.commit();
		call(HANAKO);
		assertEquals(HANAKO, placedCall());
		// The 500 ms buzz comes when the call is placed, and the pattern when the idle state
		// arrives.
		assertEquals(500, vibrator().getMilliseconds());

		phoneState(TelephonyManager.EXTRA_STATE_IDLE);
		assertArrayEquals(new long[] {500, 1000, 500, 1000, 500, 1000, 500, 1000, 500, 1000}, vibrator().getPattern());
	}

	@Test
	public void handsFreeCallsAtOnceWhileTheKeyguardIsUp() {
		startApp(Dflg.Key_CallLock, Dflg.Key_CallHandsFree);
		// Restricted input mode stands for a shown keyguard, and the locked stranger is called at
		// once.
		shadowOf((KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		call(STRANGER);
		assertEquals(STRANGER, placedCall());
	}

	@Test
	public void autoModeTurnsCallHookAndCallLockBackOnWhenTheCallEnds() {
		startApp(Dflg.Key_AutoOnMode, Dflg.Key_CallLockAutoLock);
		// Widget type 1 is marked active, so turning the lock back on also starts WidgetService1.
		prefs().edit().putBoolean(Dflg.Key_CallHook, false).putInt(Dflg.Key_WidgetType1, 1).commit();
		// The idle state alone turns call hook and call lock back on and shows the CallLock ON
		// toast.
		phoneState(TelephonyManager.EXTRA_STATE_IDLE);
		assertTrue(prefs().getBoolean(Dflg.Key_CallHook, false));
		assertTrue(prefs().getBoolean(Dflg.Key_CallLock, false));
		assertEquals("CallLock\n\u3000ON", ShadowToast.getTextOfLatestToast());
		assertEquals(WidgetService1.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
	}
}
