/*
 * Drives MainActivityOld directly under Robolectric, with preferences written before each start.
 * The tests check that its switches, help croutons, text-type cycling, drawers, filter dialog,
 * long presses and closing prompt store the expected preference keys, change the expected views
 * and start the expected activities. Dflg statics and the Crouton queue survive between tests, so
 * setUp resets them. start copies the version codes into Dflg because MainActivity, which normally
 * does that, is not run here. After each click the tests use the same helpers: idle() to run
 * posted work, then the latest dialog or the next started intent.
 */
package fenronix.app.callhookplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import fenronix.app.callhookplus.data.Dflg;

/** MainActivityOld, the main screen of SDK 10 and below, started directly. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityOldTest {
	/**
	 * The application context; its preferences file is the one the screen reads and writes.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Stored as Key_VerUpCode by startAccepted, so the terms count as accepted for this build.
	 */
	private int versionCode;

	@Before
	public void setUp() throws Exception {
		// With the Choreographer paused, frame callbacks wait for the looper clock to move, so
		// idle() decides when they run.
		ShadowChoreographer.setPaused(true);
		// Crouton's queue is static too; a crouton left by an earlier test would hold it up.
		Crouton.cancelAllCroutons();
		// These statics outlive each test; zero and null give back what a new process starts with.
		Dflg.Val_MainLayout = 0;
		Dflg.Val_MojiType = 0;
		Dflg.CallLockFilter_Item = null;
		versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
	}

	private SharedPreferences prefs() {
		return ctx.getSharedPreferences("CallHookPlusPreference", Context.MODE_PRIVATE);
	}

	/**
	 * setup().visible() takes the screen through resume and attaches its window, so clicks and
	 * findViewById behave as on a device; idle() then lets startup work posted to the looper run
	 * before the test looks.
	 */
	private MainActivityOld start() {
		// MainActivity records both codes before it starts the screen.
		Dflg.Val_VerCode = versionCode;
		// With nothing stored this is 0; the first test starts that way and expects the terms
		// dialog.
		Dflg.Val_VerUpCode = prefs().getInt(Dflg.Key_VerUpCode, 0);
		MainActivityOld a = Robolectric.buildActivity(MainActivityOld.class).setup().visible().get();
		idle();
		return a;
	}

	/**
	 * InitState 1 and the current version code mark the terms as accepted, and filter "0" gives
	 * the call lock a known filter. commit() finishes the write before the activity reads it.
	 */
	private MainActivityOld startAccepted(boolean callHook) {
		prefs().edit().putInt(Dflg.Key_InitState, 1).putInt(Dflg.Key_VerUpCode, versionCode)
				.putString(Dflg.Key_CallLockFilter, "0").putBoolean(Dflg.Key_CallHook, callHook).commit();
		return start();
	}

	/**
	 * A missing key reads as false, the same as a switch that is off.
	 */
	private boolean on(String key) {
		return prefs().getBoolean(key, false);
	}

	/**
	 * Each call takes the oldest unread start, so repeated calls walk through starts in the order
	 * they happened.
	 */
	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static void idle() {
		// Moves the paused main looper clock on by 100 ms and runs every task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * ShadowDialog keeps the most recent dialog shown, so this is whichever dialog the last step
	 * opened.
	 */
	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void termsSwitchesAndClosingWhoseCancelStays() {
		MainActivityOld a = start();
		AlertDialog terms = latestDialog();
		assertTrue(terms.isShowing());
		// The box must be ticked first; MainScreenTest shows the accept button stays disabled
		// until then.
		terms.findViewById(R.id.checkBox1).performClick();
		terms.findViewById(R.id.button2).performClick();
		assertEquals(1, prefs().getInt(Dflg.Key_InitState, -1));
		assertEquals(versionCode, prefs().getInt(Dflg.Key_VerUpCode, -1));

		a.findViewById(R.id.callhookbtn).performClick();
		assertTrue(on(Dflg.Key_CallHook));
		assertEquals(ctx.getString(R.string.on_e), text(a, R.id.callhookflgtxt));
		a.findViewById(R.id.callconfirmbtn).performClick();
		assertTrue(on(Dflg.Key_CallConfirm));
		assertEquals(R.drawable.cc_72b, shadowOf(((ImageView) a.findViewById(R.id.imageView3)).getDrawable()).getCreatedFromResId());
		// A second click turns call confirm off again, leaving only call hook on, the state in
		// which back asks before closing.
		a.findViewById(R.id.callconfirmbtn).performClick();
		a.onBackPressed();
		idle();
		AlertDialog end = latestDialog();
		assertTrue("call hook on, every feature off", end.isShowing());
		// The negative button is Cancel.
		end.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse("Cancel stays", a.isFinishing());
		assertTrue(on(Dflg.Key_CallHook));

		a.onBackPressed();
		idle();
		// OK turns the call hook off and finishes the screen with RESULT_OK.
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(on(Dflg.Key_CallHook));
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void helpShowsCroutonsAndTextTypeCyclesAndIsStored() {
		MainActivityOld a = startAccepted(true);
		TextView help = a.findViewById(R.id.txthelp);
		help.performClick();
		// Help being on shows in the label colour; toggling it off turns the label white again.
		assertEquals(Color.parseColor("#1296DA"), help.getCurrentTextColor());
		a.findViewById(R.id.calllockbtn).performClick();
		idle();
		View root = a.getWindow().getDecorView();
		// Croutons attach to the window's decor view, so their title and explanation are looked up
		// there rather than in the activity layout.
		assertEquals(ctx.getString(R.string.calllock_e), ((TextView) root.findViewById(R.id.title)).getText().toString());
		assertEquals(ctx.getString(R.string.calllock_setumei), ((TextView) root.findViewById(R.id.setumei)).getText().toString());
		help.performClick();
		assertEquals(Color.WHITE, help.getCurrentTextColor());

		TextView type = a.findViewById(R.id.txtmojitype);
		assertEquals(ctx.getString(R.string.main_menuitem1_1), type.getText().toString());
		// Each click moves the type one step, 0 to 1 to 2 and back to 0. After click i the stored
		// value is (i + 1) % 3 and the label is labels[i]; for example, the second click (i = 1)
		// stores 2 and shows main_menuitem1_3.
		int[] labels = {R.string.main_menuitem1_2, R.string.main_menuitem1_3, R.string.main_menuitem1_1};
		for (int i = 0; i < 3; i++) {
			type.performClick();
			assertEquals(ctx.getString(labels[i]), type.getText().toString());
			assertEquals((i + 1) % 3, prefs().getInt(Dflg.Key_MojiType, -1));
			// At type 2, reached on the second click, the tile texts switch to the _j strings.
			if (i == 1) {
				assertEquals(ctx.getString(R.string.callhook_j), text(a, R.id.callhooktxt));
				assertEquals(ctx.getString(R.string.on_j), text(a, R.id.callhookflgtxt));
			}
		}
		// A new process reads the stored type back.
		prefs().edit().putInt(Dflg.Key_MojiType, 2).commit();
		// Clearing the static makes the new screen take the type from preferences rather than from
		// memory.
		Dflg.Val_MojiType = 0;
		assertEquals(ctx.getString(R.string.main_menuitem1_3), text(start(), R.id.txtmojitype));
	}

	@Test
	public void leftDrawerOpensFromButtonsOrFlingAndHoldsTheAppButtons() {
		MainActivityOld a = startAccepted(false);
		// The drawer is found as the parent of its share button.
		View drawer = (View) a.findViewById(R.id.btnshare).getParent();
		assertEquals(View.GONE, drawer.getVisibility());
		a.findViewById(R.id.maindrawer).performClick();
		assertTrue(drawer.isShown());
		a.findViewById(R.id.maindrawer0).performClick();
		assertFalse(drawer.isShown());
		long t = SystemClock.uptimeMillis();
		// Four touches 10 ms apart cover 240 px to the right in 30 ms, about 8000 px/s, from near
		// the left edge: a fast rightward fling.
		float[] xs = {20, 80, 160, 260};
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, xs[i], 200, 0));
		}
		assertTrue("fast fling right", drawer.isShown());

		a.findViewById(R.id.btnshare).performClick();
		// The share chooser is started for a result. That start also leaves an entry in the plain
		// started list, and next(a) drops it so the loop below reads the review intent first.
		Intent share = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ctx.getString(R.string.sharecoment), share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		next(a);
		// Each button opens one URI; review opens the market page of this package.
		int[] links = {R.id.btnreview, R.id.btnjsotopapp, R.id.btncallhookinquiry};
		String[] uris = {"market://details?id=fenronix.app.callhookplus", ctx.getString(R.string.uri_jsotopapp),
				ctx.getString(R.string.uri_callhookinquiry)};
		for (int i = 0; i < links.length; i++) {
			a.findViewById(links[i]).performClick();
			assertEquals(uris[i], next(a).getDataString());
		}
		a.findViewById(R.id.btnverinfo).performClick();
		idle();
		// button1 of the version-info dialog opens the app's system details page.
		latestDialog().findViewById(R.id.button1).performClick();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next(a).getAction());
	}

	@Test
	public void screenSettlesAfterItsFirstLayouts() {
		MainActivityOld a = startAccepted(false);
		// 25 steps of 20 ms give half a second of frames; a screen that kept requesting layout
		// would still be flagged after them.
		for (int i = 0; i < 25; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		assertFalse(a.getWindow().getDecorView().isLayoutRequested());
	}

	@Test
	public void longPressOpensTheListsWithoutTogglingTheTiles() {
		prefs().edit().putInt(Dflg.Key_InitState, 1).putInt(Dflg.Key_VerUpCode, versionCode)
				.putString(Dflg.Key_CallLockFilter, "3").putBoolean(Dflg.Key_CallHook, true).commit();
		MainActivityOld a = start();
		// longPress steps time so the long-press fires; the tile must not switch as a short click
		// would.
		MainScreenTest.longPress(a.findViewById(R.id.calllockbtn));
		assertEquals(CallLockNoLockListActivity.class.getName(), started(a));
		assertFalse(on(Dflg.Key_CallLock));
		MainScreenTest.longPress(a.findViewById(R.id.miscallbtn));
		assertEquals(MisCallActivity.class.getName(), started(a));
		assertFalse(on(Dflg.Key_MisCall));
	}

	@Test
	public void rightDrawerFromFilterButtonSetsFilterAndOpensNoLockList() {
		MainActivityOld a = startAccepted(true);
		View drawer = (View) a.findViewById(R.id.btnfilterset).getParent();
		View noLockList = a.findViewById(R.id.btnsiteinolocklist);
		assertFalse(drawer.isShown());
		a.findViewById(R.id.calllockfilbtn).performClick();
		assertTrue(drawer.isShown());
		// With filter "0" the no-lock list button is hidden.
		assertEquals("filter 0", View.GONE, noLockList.getVisibility());

		a.findViewById(R.id.btnfilterset).performClick();
		idle();
		assertFalse(drawer.isShown());
		AlertDialog filter = latestDialog();
		// The filter dialog lists four choices, positions 0 to 3, which are stored as the strings
		// "0" to "3".
		assertEquals(4, filter.getListView().getCount());
		// Picking position 3 stores "3", switches the call lock on and opens the no-lock list at
		// once.
		shadowOf(filter.getListView()).performItemClick(3);
		idle();
		assertTrue(on(Dflg.Key_CallLock));
		assertEquals("3", prefs().getString(Dflg.Key_CallLockFilter, null));
		assertEquals(CallLockNoLockListActivity.class.getName(), started(a));

		// Once the filter is "3", the button appears and opens the same list.
		assertEquals(View.VISIBLE, noLockList.getVisibility());
		noLockList.performClick();
		assertEquals(CallLockNoLockListActivity.class.getName(), started(a));
	}
}
