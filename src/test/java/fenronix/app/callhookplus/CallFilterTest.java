/*
 * Tests which dialled numbers the call lock lets through under each contact filter, using the
 * dial, call and placed-call helpers of CallHandlingTest. HANAKO and TARO are stored contacts and
 * STRANGER is not. Filter 3 is driven by rows inserted into the phonemst table.
 */
package fenronix.app.callhookplus;

import static fenronix.app.callhookplus.CallHandlingTest.HANAKO;
import static fenronix.app.callhookplus.CallHandlingTest.STRANGER;
import static fenronix.app.callhookplus.CallHandlingTest.TARO;
import static fenronix.app.callhookplus.CallHandlingTest.app;
import static fenronix.app.callhookplus.CallHandlingTest.call;
import static fenronix.app.callhookplus.CallHandlingTest.dial;
import static fenronix.app.callhookplus.CallHandlingTest.phoneState;
import static fenronix.app.callhookplus.CallHandlingTest.placedCall;
import static fenronix.app.callhookplus.CallHandlingTest.prefs;
import static fenronix.app.callhookplus.CallHandlingTest.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.Dflg;

/** Call lock with a filter: which dialled numbers go through, each dialled as Android does. */
@RunWith(RobolectricTestRunner.class)
public class CallFilterTest {

	/** Dials under the given filter; returns the number re-dialled, or null when blocked. */
	static String underFilter(String filter, String number) {
		// commit writes the filter at once, so the receiver started by the next dial reads the new
		// value.
		prefs().edit().putString(Dflg.Key_CallLockFilter, filter).commit();
		call(number);
		// null here means the app started no ACTION_CALL, so the call stayed blocked.
		String placed = placedCall();
		// The idle state ends the call before the next dial, as between two real calls.
		phoneState(TelephonyManager.EXTRA_STATE_IDLE);
		return placed;
	}

	/**
	 * Inserts a phonemst row through CallHookPlusProvider; doflg 1 lets the number through under
	 * filter 3 and doflg 0 does not, as the test below shows.
	 */
	static void listNoLock(String number, int doflg) {
		ContentValues v = new ContentValues();
		v.put("pId", number);
		v.put("phonenm", number);
		v.put("doflg", doflg);
		v.put("UpDateTime", "2024/01/01 00:00:00");
		v.put("AddDateTime", "2024/01/01 00:00:00");
		app().getContentResolver().insert(CallHookPlusManager.CallLockPhoneNoList.CONTENT_URI_PHONEMST, v);
	}

	@Test
	public void filtersOneAndTwoTellAContactFromAStranger() {
		startApp(Dflg.Key_CallLock);
		assertNull("filter 1 blocks a contact", underFilter("1", HANAKO));
		// Without first-lock, dialling the same blocked contact again stays blocked.
		assertNull("and blocks the contact dialled again", underFilter("1", HANAKO));
		assertEquals("filter 1 lets a stranger through", STRANGER, underFilter("1", STRANGER));
		assertEquals("filter 2 lets a contact through", TARO, underFilter("2", TARO));
		assertNull("filter 2 blocks a stranger", underFilter("2", STRANGER));
	}

	@Test
	public void filterThreeLetsThroughSwitchedOnListedNumbersAndTheRedialPasses() {
		startApp(Dflg.Key_CallLock);
		listNoLock(HANAKO, 1);
		listNoLock(TARO, 0);
		// Filter 3 is set only after both rows are stored, so the first call already sees them.
		prefs().edit().putString(Dflg.Key_CallLockFilter, "3").commit();
		call(HANAKO);
		assertEquals(HANAKO, placedCall());
		// After the app re-dials, CallFlg holds 1, and the following dial of the same number is
		// returned unchanged with no service started.
		assertEquals(1, prefs().getInt(Dflg.Key_CallFlg, 0));
		assertEquals("the re-dialled call passes", HANAKO, dial(HANAKO));
		assertNull(shadowOf(app()).getNextStartedService());
		phoneState(TelephonyManager.EXTRA_STATE_IDLE);

		// TARO is listed but stored with doflg 0, so it is blocked like an unlisted number.
		assertNull("switched off", underFilter("3", TARO));
		assertNull("not listed", underFilter("3", STRANGER));
	}

	@Test
	public void firstLockLetsTheRepeatOfABlockedNumberThrough() {
		startApp(Dflg.Key_CallLock, Dflg.Key_CallLockFirstLock);
		// With first-lock on, the first call to a blocked number is stopped and the same number
		// dialled right after goes through.
		assertNull(underFilter("2", STRANGER));
		assertEquals(STRANGER, underFilter("2", STRANGER));
	}
}
