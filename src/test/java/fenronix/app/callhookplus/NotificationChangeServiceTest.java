package fenronix.app.callhookplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.ContactsContract;

import contactsstub.ContactsStubProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import fenronix.app.callhookplus.data.Dflg;

/** The notifications the app posts through NotificationChangeService. */
@RunWith(RobolectricTestRunner.class)
public class NotificationChangeServiceTest {
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("CallHookPlusPreference", Context.MODE_PRIVATE);
		// Call lock with filter 2 (numbers not in contacts are stopped), CallHook on.
		prefs.edit().putBoolean(Dflg.Key_CallHook, true).putBoolean(Dflg.Key_CallLock, true)
				.putString(Dflg.Key_CallLockFilter, "2").putInt(Dflg.Key_MojiType, 0).commit();
		Dflg.ActNo = 0;
		Dflg.phoneNumberBefore = "";
		// Filter 2 looks the number up: the phone's contacts (none here).
		Robolectric.setupContentProvider(ContactsStubProvider.class, ContactsContract.AUTHORITY);
	}

	/** Dials a number that is not in contacts as Android does, and runs the app's parts in turn. */
	private void blockedCall() {
		Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "0312345678");
		app.sendOrderedBroadcast(call, null);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowApplication shadowApp = shadowOf(app);
		Intent link = shadowApp.getNextStartedService();
		assertEquals(CallContactLinkService.class.getName(), link.getComponent().getClassName());
		Robolectric.buildService(CallContactLinkService.class, link).create().startCommand(0, 1);
		Intent show = shadowApp.getNextStartedActivity();
		assertEquals("show", show.getAction());
		Robolectric.buildActivity(ConectMainActivity.class, show).setup();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void blockedCallWithNotificationsOnPostsCallLockNoteWithFilterIcon() {
		prefs.edit().putBoolean(Dflg.Key_CallNcSetting, true).commit();
		blockedCall();
		assertTrue(prefs.getBoolean(Dflg.Key_CallNcSetting_cl, false));

		Intent nc = shadowOf(app).getNextStartedService();
		assertEquals(NotificationChangeService.class.getName(), nc.getComponent().getClassName());
		Robolectric.buildService(NotificationChangeService.class, nc).create().startCommand(0, 1);

		assertEquals(1, shadowOf(notifications()).size());
		Notification n = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.calllock_e), n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(R.drawable.cl_48f2_nc, n.getSmallIcon().getResId());
		assertFalse("flag cleared", prefs.getBoolean(Dflg.Key_CallNcSetting_cl, true));
	}

	@Test
	public void withNotificationsOffNothingIsPosted() {
		blockedCall(); // CallNcSettingFlg off: no flag, no service
		assertFalse(prefs.contains(Dflg.Key_CallNcSetting_cl));
		assertNull(shadowOf(app).getNextStartedService());

		// The settings row CallNcOff (shown while notifications are on): the service runs, clears
		// the flag and the note an earlier block left in the bar, and posts nothing.
		notifications().notify(1, new Notification.Builder(app).setSmallIcon(R.drawable.cl_48b_nc).build());
		prefs.edit().putBoolean(Dflg.Key_CallNcSetting, true).putBoolean(Dflg.Key_CallNcOff, true).commit();
		blockedCall();
		Intent nc = shadowOf(app).getNextStartedService();
		Robolectric.buildService(NotificationChangeService.class, nc).create().startCommand(0, 1);
		assertFalse(prefs.getBoolean(Dflg.Key_CallNcSetting_cl, true));
		assertEquals(0, shadowOf(notifications()).size());
	}
}
