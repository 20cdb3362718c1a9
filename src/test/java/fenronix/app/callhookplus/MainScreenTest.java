/*
 * Reaches MainActivityNew the way the app does. It runs MainActivity, takes the intent that
 * activity starts for a result, and builds the new screen from it. The tests then check the terms
 * dialog, switch tiles and their greyed states, the filter popup and dialog, long presses, both
 * main layouts, permission requests, the options menu, the left drawer and closing. Preferences
 * are written before each launch. Results are handed back to MainActivity with receiveResult, to
 * show it closes together with the screen. The looper and Choreographer are paused, so idle() and
 * frames() decide when posted work, croutons and drawer slides happen.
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
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import fenronix.app.callhookplus.data.Dflg;

/** MainActivityNew (SDK 11 and up), reached the way the app gets there: launcher, MainActivity, MainActivityNew. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * The application context; its preferences file is the one both activities read and write.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * The MainActivity from the latest launch; tests hand it the new screen's result to see
	 * whether it finishes.
	 */
	private MainActivity main;
	/**
	 * The intent MainActivity started for a result, kept so receiveResult can be matched to that
	 * request.
	 */
	private Intent newIntent;

	@Before
	public void setUp() {
		// With the Choreographer paused, frame callbacks wait for the looper clock to advance, so
		// idle() and frames() decide when they run.
		ShadowChoreographer.setPaused(true);
		// Crouton's queue is static too; a crouton left by an earlier test would hold it up.
		Crouton.cancelAllCroutons();
		// Dflg is static and outlives each test; these are the values a fresh process starts with.
		Dflg.Val_MainLayout = 0;
		Dflg.Val_MojiType = 0;
		Dflg.Val_Help = 0;
		// A null filter item makes the screen build its filter state afresh.
		Dflg.CallLockFilter_Item = null;
	}

	@After
	public void tearDown() {
		// @After runs even when an assertion fails, so the next test always starts with the flag
		// false.
		Dflg.Val_Payapp = false; // the greyed-out test plays a paid app
	}

	private SharedPreferences prefs() {
		return ctx.getSharedPreferences("CallHookPlusPreference", Context.MODE_PRIVATE);
	}

	/** The settings a user who accepted the terms of this version has, plus the given switches. */
	private SharedPreferences.Editor accepted() throws Exception {
		// The installed version code; storing it as Key_VerUpCode makes the terms count as
		// accepted for this build.
		int versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		// With both init-state keys at 1 and the version matching, launch shows no dialog. The
		// closing test relies on this by checking for a null latest dialog. The editor is returned
		// uncommitted, so each test adds its own switches before a single commit.
		return prefs().edit().putInt(Dflg.Key_InitState, 1).putInt(Dflg.Key_InitState_Showcaseview, 1)
				.putInt(Dflg.Key_VerUpCode, versionCode).putString(Dflg.Key_CallLockFilter, "0");
	}

	private MainActivityNew launch() {
		Intent launcher = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		// setup() takes MainActivity through resume. It starts MainActivityNew for a result, which
		// the shadow records without running it.
		main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		newIntent = shadowOf(main).getNextStartedActivityForResult().intent;
		// A start for a result is also recorded as a plain start. Dropping it here means later
		// reads of started activities begin with starts made by the new screen.
		shadowOf(main).getNextStartedActivity();
		// The screen is built from the exact intent MainActivity sent, then made visible so
		// touches and draws reach its views.
		MainActivityNew a = Robolectric.buildActivity(MainActivityNew.class, newIntent).setup().visible().get();
		// 100 ms lets startup work posted to the looper, such as the terms dialog, appear before
		// the test looks.
		idle(100);
		return a;
	}

	private boolean on(String key) {
		return prefs().getBoolean(key, false);
	}

	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Draws the screen frame by frame for half a second, as a phone does; the drawer slides on these draws. */
	private static void frames(Activity a) {
		// An 800×480 bitmap gives draw() a real canvas; nothing reads the pixels.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		// Each step first runs the callbacks due in its 20 ms, then draws, so animation and
		// drawing alternate as on a device.
		for (int i = 0; i < 25; i++) {
			idle(20);
			a.getWindow().getDecorView().draw(canvas);
		}
	}

	private static int drawable(Activity a, int imageId) {
		// getCreatedFromResId reports the resource a drawable was loaded from, so tile images can
		// be compared by resource id.
		return shadowOf(((ImageView) a.findViewById(imageId)).getDrawable()).getCreatedFromResId();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private Intent nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static void select(MainActivityNew a, android.view.MenuItem item) {
		// Calls the menu entry point with the options-panel feature, which passes the item on to
		// the screen's options handling as a tap on the action bar would.
		a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
	}

	/** Holds a finger on the view past the long-press time, then lifts it; time passes in steps, so each delayed touch check runs. */
	static void longPress(View v) {
		// (1, 1) lies just inside the view's top-left corner, so the view accepts the touch as its
		// own.
		longPress(v, 1, 1);
	}

	/** The same, at the point (x, y) of the view. */
	static void longPress(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// DOWN and UP share the down time t, so the view treats them as one gesture.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten steps of 100 ms hold the finger down for one second in all.
		for (int i = 0; i < 10; i++) idle(100);
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// A final idle runs whatever the release posted, such as the start of the list activity.
		idle(100);
	}

	@Test
	public void termsDialogDeclineClosesAppAndAcceptStoresVersionAndOpensDrawer() throws Exception {
		MainActivityNew a = launch();
		AlertDialog terms = latestDialog();
		assertTrue(terms.isShowing());
		View accept = terms.findViewById(R.id.button2);
		// Accept stays disabled until the box is ticked.
		assertFalse(accept.isEnabled());
		terms.findViewById(R.id.checkBox1).performClick();
		assertTrue(accept.isEnabled());
		// button1 declines: the init state stays 0 and the screen finishes.
		terms.findViewById(R.id.button1).performClick();
		assertEquals(0, prefs().getInt(Dflg.Key_InitState, -1));
		assertTrue(a.isFinishing());
		// Handing the screen's result back to MainActivity for newIntent plays what the framework
		// does when the screen closes.
		shadowOf(main).receiveResult(newIntent, shadowOf(a).getResultCode(), null);
		assertTrue("MainActivity closes with it", main.isFinishing());

		// The relaunch reads the stored init state of 0, so the terms must appear again.
		a = launch();
		terms = latestDialog();
		assertTrue("declined terms are asked again", terms.isShowing());
		terms.findViewById(R.id.checkBox1).performClick();
		terms.findViewById(R.id.button2).performClick();
		int versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		assertEquals(1, prefs().getInt(Dflg.Key_InitState, -1));
		assertEquals(versionCode, prefs().getInt(Dflg.Key_VerUpCode, -1));
		assertFalse(terms.isShowing());
		// Drawing frames lets the drawer opened on first acceptance finish sliding before the
		// check.
		frames(a);
		DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
		assertTrue("first acceptance opens the drawer", drawer.isDrawerOpen(a.findViewById(R.id.left_drawer)));

		// Storing an older code plays an update: the init state is still 1 but the version no
		// longer matches.
		prefs().edit().putInt(Dflg.Key_VerUpCode, versionCode - 1).commit();
		launch();
		assertTrue("a new version asks again", latestDialog().isShowing());
	}

	@Test
	public void switchesStoreTheirKeysRedrawAndStartWidgets() throws Exception {
		// MojiType 2 selects the _j label strings checked below, and WidgetType1 1 makes switch
		// changes start WidgetService1.
		accepted().putInt(Dflg.Key_MojiType, 2).putInt(Dflg.Key_WidgetType1, 1).commit();
		MainActivityNew a = launch();
		a.findViewById(R.id.calllockbtn).performClick();
		// With call hook off, the tile click stores nothing.
		assertFalse("tiles do nothing while call hook is off", on(Dflg.Key_CallLock));

		a.findViewById(R.id.callhookbtn).performClick();
		assertTrue(on(Dflg.Key_CallHook));
		assertEquals(R.drawable.ch_72a, drawable(a, R.id.iv_callhook_page));
		assertEquals(ctx.getString(R.string.on_j), text(a, R.id.callhookflgtxt));
		// Service starts go through the application context, so they are read from the
		// application's shadow.
		assertEquals(WidgetService1.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

		// Columns: tile, preference key, image view, drawable shown when on, label view. Each row
		// is clicked once from off and checked the same way.
		Object[][] tiles = { // tile, key, image, drawn when on, label
				{R.id.callconfirmbtn, Dflg.Key_CallConfirm, R.id.imageView3, R.drawable.cc_72b, R.id.callconfirmflgtxt},
				{R.id.pocketcalllockbtn, Dflg.Key_PocketCallLock, R.id.imageView4, R.drawable.pcl_72b, R.id.pocketcalllockflgtxt},
				{R.id.callonvibbtn, Dflg.Key_CallOnVib, R.id.imageView5, R.drawable.con_72b, R.id.callonvibflgtxt},
				{R.id.calloffvibbtn, Dflg.Key_CallOffVib, R.id.imageView6, R.drawable.cof_72b, R.id.calloffvibflgtxt},
				{R.id.miscallbtn, Dflg.Key_MisCall, R.id.imageView7, R.drawable.mc_72b, R.id.miscallflgtxt},
				{R.id.calllockbtn, Dflg.Key_CallLock, R.id.imageView2, R.drawable.cl_72b, R.id.calllockflgtxt}};
		for (Object[] t : tiles) {
			a.findViewById((Integer) t[0]).performClick();
			assertTrue((String) t[1], prefs().getBoolean((String) t[1], false));
			assertEquals((String) t[1], (int) (Integer) t[3], drawable(a, (Integer) t[2]));
			assertEquals((String) t[1], ctx.getString(R.string.on_j), text(a, (Integer) t[4]));
			// Each switch also starts a service; here only its presence is checked.
			assertNotNull((String) t[1], shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		}
		// A second click on the last tile, call lock, turns it off, and its label reads off again.
		a.findViewById(R.id.calllockbtn).performClick();
		assertFalse(on(Dflg.Key_CallLock));
		assertEquals(ctx.getString(R.string.off_j), text(a, R.id.calllockflgtxt));
	}

	@Test
	public void callLockGreysOutTheOtherTilesUnlessPaidWithAFilter() throws Exception {
		// Call hook is on and the filter is "1"; once call lock is on, the other tiles grey out
		// while Val_Payapp is false.
		accepted().putBoolean(Dflg.Key_CallHook, true).putString(Dflg.Key_CallLockFilter, "1").commit();
		MainActivityNew a = launch();
		a.findViewById(R.id.calllockbtn).performClick();
		int[][] greyed = { // tile, image, greyed image, label
				{R.id.callconfirmbtn, R.id.imageView3, R.drawable.cc_72c, R.id.callconfirmflgtxt},
				{R.id.pocketcalllockbtn, R.id.imageView4, R.drawable.pcl_72c, R.id.pocketcalllockflgtxt},
				{R.id.callonvibbtn, R.id.imageView5, R.drawable.con_72c, R.id.callonvibflgtxt},
				{R.id.miscallbtn, R.id.imageView7, R.drawable.mc_72c, R.id.miscallflgtxt}};
		for (int[] t : greyed) {
			a.findViewById(t[0]).performClick();
			assertEquals(t[2], drawable(a, t[1]));
			// >>> 24 keeps the alpha byte of the ARGB colour; 0 means fully transparent, so the
			// label stays in the layout but cannot be seen.
			assertEquals("label hidden", 0, ((TextView) a.findViewById(t[3])).getCurrentTextColor() >>> 24);
		}
		assertFalse(on(Dflg.Key_CallConfirm) || on(Dflg.Key_PocketCallLock)
				|| on(Dflg.Key_CallOnVib) || on(Dflg.Key_MisCall));
		// Off-vib is the one tile left out of the greyed table.
		a.findViewById(R.id.calloffvibbtn).performClick();
		assertTrue("off-vib is not greyed", on(Dflg.Key_CallOffVib));

		// With the paid flag set, call lock is clicked off and then on again so the tiles are
		// redrawn under the paid rule; with filter "1" call confirm then switches normally.
		Dflg.Val_Payapp = true;
		a.findViewById(R.id.calllockbtn).performClick();
		a.findViewById(R.id.calllockbtn).performClick();
		a.findViewById(R.id.callconfirmbtn).performClick();
		assertTrue("paid with filter 1", on(Dflg.Key_CallConfirm));
		assertEquals(R.drawable.cc_72b, drawable(a, R.id.imageView3));
	}

	@Test
	public void filterPopupSetsTheFilterAndLongPressesOpenTheLists() throws Exception {
		accepted().putBoolean(Dflg.Key_CallHook, true).commit();
		MainActivityNew a = launch();
		// performLongClick calls the long-click listener directly, without touch timing; the touch
		// path is tested separately with longPress.
		a.findViewById(R.id.calllockbtn).performLongClick();
		assertEquals(CallLockNoLockListActivity.class.getName(), started(a));
		a.findViewById(R.id.miscallbtn).performLongClick();
		assertEquals(MisCallActivity.class.getName(), started(a));

		a.findViewById(R.id.calllockfilbtn).performClick();
		Menu popup = ShadowPopupMenu.getLatestPopupMenu().getMenu();
		// Item 0, the no-lock list entry, is hidden while the filter is "0".
		assertFalse(popup.findItem(0).isVisible());
		assertEquals(ctx.getString(R.string.filterset), popup.findItem(1).getTitle().toString());
		// performIdentifierAction runs item 1 as if tapped; flags 0 asks for no special handling.
		popup.performIdentifierAction(1, 0);
		idle(100);
		AlertDialog filter = latestDialog();
		assertEquals(4, filter.getListView().getCount());
		// The choices come from R.array.list_cl_contact_entries; position 2 shows the third entry.
		assertEquals(ctx.getResources().getStringArray(R.array.list_cl_contact_entries)[2],
				filter.getListView().getItemAtPosition(2));
		shadowOf(filter.getListView()).performItemClick(2);
		idle(100);
		assertTrue(on(Dflg.Key_CallLock));
		assertEquals("2", prefs().getString(Dflg.Key_CallLockFilter, null));
		// Filter "2" switches the lock on without opening any list; only filter "3" opens one, as
		// shown next.
		assertNull(nextStarted(a));

		a.findViewById(R.id.calllockfilbtn).performClick();
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
		idle(100);
		// The dialog reopens with the stored filter, "2", already checked.
		assertEquals(2, latestDialog().getListView().getCheckedItemPosition());
		shadowOf(latestDialog().getListView()).performItemClick(3);
		idle(100);
		assertEquals("3", prefs().getString(Dflg.Key_CallLockFilter, null));
		assertEquals(CallLockNoLockListActivity.class.getName(), started(a));

		a.findViewById(R.id.calllockfilbtn).performClick();
		popup = ShadowPopupMenu.getLatestPopupMenu().getMenu();
		assertTrue("shown with filter 3", popup.findItem(0).isVisible());
		assertEquals(ctx.getString(R.string.siteinolocklist), popup.findItem(0).getTitle().toString());
		popup.performIdentifierAction(0, 0);
		assertEquals(CallLockNoLockListActivity.class.getName(), started(a));
	}

	@Test
	public void longPressOpensTheListsWithoutTogglingTheTiles() throws Exception {
		// Layout 0 shows MainFragment1 and layout 1 MainFragment2, so the touch path is checked on
		// both pages.
		for (int layout = 0; layout < 2; layout++) {
			accepted().putBoolean(Dflg.Key_CallHook, true).putInt(Dflg.Key_MainLayout, layout).commit();
			MainActivityNew a = launch();
			longPress(a.findViewById(R.id.calllockbtn));
			assertEquals(CallLockNoLockListActivity.class.getName(), started(a));
			assertFalse("layout " + layout, on(Dflg.Key_CallLock));
			longPress(a.findViewById(R.id.miscallbtn));
			assertEquals(MisCallActivity.class.getName(), started(a));
			assertFalse("layout " + layout, on(Dflg.Key_MisCall));
		}
	}

	@Test
	public void bothMainPagesSettleAfterTheirFirstLayouts() throws Exception {
		for (int layout = 0; layout < 2; layout++) {
			// Only the layout changes between the two runs; call hook stays off.
			accepted().putInt(Dflg.Key_MainLayout, layout).commit();
			MainActivityNew a = launch();
			frames(a);
			assertFalse("layout " + layout, a.getWindow().getDecorView().isLayoutRequested());
		}
	}

	@Test
	public void missingPermissionsAreAskedForOnAFreshInstall() throws Exception {
		accepted().commit();
		MainActivityNew a = launch();
		// Called directly. No permission is granted in the test app at first, so the first request
		// names the outgoing-call permission.
		a.CheckKengen();
		assertEquals(android.Manifest.permission.PROCESS_OUTGOING_CALLS,
				shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
		// Once that permission is granted, the next call asks for contacts first.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.PROCESS_OUTGOING_CALLS);
		a.CheckKengen();
		assertEquals(android.Manifest.permission.READ_CONTACTS,
				shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void missedCallListAndSettingsOpen() throws Exception {
		accepted().putBoolean(Dflg.Key_CallHook, true).commit();
		MainActivityNew a = launch();
		a.findViewById(R.id.miscalllistbtn).performClick();
		Intent list = nextStarted(a);
		assertEquals(MisCallActivity.class.getName(), list.getComponent().getClassName());
		// The missed-call list is opened with the extra mActivityNo set to "0".
		assertEquals("0", list.getStringExtra("mActivityNo"));
		// Building each started activity from its intent shows it can start from what the main
		// screen sends.
		Robolectric.buildActivity(MisCallActivity.class, list).setup();
		a.findViewById(R.id.settingbtn).performClick();
		Intent settings = nextStarted(a);
		assertEquals(PreferenceActivity.class.getName(), settings.getComponent().getClassName());
		Robolectric.buildActivity(PreferenceActivity.class, settings).setup();
	}

	@Test
	public void optionsMenuSwitchesLayoutCyclesTextTypeAndTogglesHelp() throws Exception {
		accepted().commit();
		MainActivityNew a = launch();
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.layout_a) instanceof MainFragment1);
		// The help item is shown only on layout 0; it disappears after the switch to layout 1
		// below.
		assertTrue(a.item2.isVisible());

		// item2 turns help on, so the next tile click shows a crouton naming that tile.
		select(a, a.item2);
		a.findViewById(R.id.callhookbtn).performClick();
		idle(100);
		View root = a.getWindow().getDecorView();
		assertEquals(ctx.getString(R.string.callhook_e), ((TextView) root.findViewById(R.id.title)).getText().toString());
		assertEquals(ctx.getString(R.string.callhook_setumei), ((TextView) root.findViewById(R.id.setumei)).getText().toString());
		// The second select turns help off, so the call lock click must leave the earlier crouton
		// text unchanged.
		select(a, a.item2);
		a.findViewById(R.id.calllockbtn).performClick();
		idle(100);
		assertEquals("help off: no new crouton", ctx.getString(R.string.callhook_e),
				((TextView) root.findViewById(R.id.title)).getText().toString());

		// item0 swaps the fragment in layout_a and stores the new layout number.
		select(a, a.item0);
		idle(100);
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.layout_a) instanceof MainFragment2);
		assertEquals(1, prefs().getInt(Dflg.Key_MainLayout, -1));
		assertFalse(a.item2.isVisible());

		// Each item1 click moves the text type one step, so after click i the stored type is (i +
		// 1) % 3 and the menu title is titles[i]; the second click reaches type 2 and the _j tile
		// texts.
		int[] titles = {R.string.main_menuitem1_2, R.string.main_menuitem1_3, R.string.main_menuitem1_1};
		for (int i = 0; i < 3; i++) {
			select(a, a.item1);
			idle(100);
			assertEquals((i + 1) % 3, prefs().getInt(Dflg.Key_MojiType, -1));
			assertEquals(ctx.getString(titles[i]), a.item1.getTitle().toString());
			if (i == 1) assertEquals(ctx.getString(R.string.callhook_j), text(a, R.id.callhooktxt));
		}
		select(a, a.item0);
		idle(100);
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.layout_a) instanceof MainFragment1);
		assertEquals(0, prefs().getInt(Dflg.Key_MainLayout, -1));
		assertTrue(a.item2.isVisible());
	}

	@Test
	public void drawerOpensFromHomeOrFlingAndItsButtonsWork() throws Exception {
		accepted().commit();
		MainActivityNew a = launch();
		DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
		View left = a.findViewById(R.id.left_drawer);
		// A menu item with android.R.id.home stands for a tap on the action bar's home button,
		// which opens the drawer.
		select(a, new RoboMenuItem(android.R.id.home));
		frames(a);
		assertTrue(drawer.isDrawerOpen(left));
		// While the drawer is open the main buttons are disabled; they are enabled again once it
		// has closed.
		assertFalse("main buttons rest while open", a.findViewById(R.id.callhookbtn).isEnabled());
		drawer.closeDrawer(left);
		frames(a);
		assertFalse(drawer.isDrawerOpen(left));
		assertTrue(a.findViewById(R.id.callhookbtn).isEnabled());

		long t = SystemClock.uptimeMillis();
		// Four touches 10 ms apart move 250 px right in 30 ms from x = 50: a fast rightward fling.
		float[] xs = {50, 100, 200, 300};
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, xs[i], 200, 0));
		}
		frames(a);
		assertTrue("fast fling right", drawer.isDrawerOpen(left));

		a.findViewById(R.id.btnshare).performClick();
		Intent share = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(ctx.getString(R.string.sharecoment), share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		// RESULT_OK from the share chooser makes the screen show its success toast.
		shadowOf(a).receiveResult(share, Activity.RESULT_OK, null);
		assertEquals(ctx.getString(R.string.sharecomentsuccess), ShadowToast.getTextOfLatestToast());

		int[] links = {R.id.btnreview, R.id.btnjsotopapp, R.id.btncallhookinquiry};
		String[] uris = {"market://details?id=fenronix.app.callhookplus", ctx.getString(R.string.uri_jsotopapp),
				ctx.getString(R.string.uri_callhookinquiry)};
		for (int i = 0; i < links.length; i++) {
			a.findViewById(links[i]).performClick();
			assertEquals(uris[i], nextStarted(a).getDataString());
		}
		a.findViewById(R.id.btnverinfo).performClick();
		idle(100);
		AlertDialog info = latestDialog();
		assertTrue(info.isShowing());
		info.findViewById(R.id.button1).performClick();
		Intent details = nextStarted(a);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		// The details page is addressed by "package:" followed by the package name.
		assertEquals("package:fenronix.app.callhookplus", details.getDataString());
	}

	@Test
	public void closingWithOnlyCallHookOnAsksAndOkTurnsItOff() throws Exception {
		accepted().putBoolean(Dflg.Key_CallHook, true).commit();
		MainActivityNew a = launch();
		a.onBackPressed();
		idle(100);
		AlertDialog end = latestDialog();
		assertTrue(end.isShowing());
		end.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertFalse("cancel stays", a.isFinishing());
		assertTrue(on(Dflg.Key_CallHook));

		a.onBackPressed();
		idle(100);
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertFalse(on(Dflg.Key_CallHook));
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// Handing the result to MainActivity shows that the whole app closes, not only the screen.
		shadowOf(main).receiveResult(newIntent, shadowOf(a).getResultCode(), null);
		assertTrue(main.isFinishing());
	}

	@Test
	public void closingInAnyOtherStateReturnsOkWithoutAsking() throws Exception {
		// Three states: nothing on, call hook with call lock, and call hook with off-vib. None is
		// "only call hook on", so none should ask.
		String[][] states = {{}, {Dflg.Key_CallHook, Dflg.Key_CallLock}, {Dflg.Key_CallHook, Dflg.Key_CallOffVib}};
		for (String[] on : states) {
			// clear() stops keys from the previous row carrying over; accepted() then writes the
			// terms keys again.
			prefs().edit().clear().commit();
			SharedPreferences.Editor e = accepted();
			for (String key : on) e.putBoolean(key, true);
			e.commit();
			// Resetting ShadowDialog drops the previous launch's dialog, so a null below means
			// this launch showed none.
			ShadowDialog.reset();
			MainActivityNew a = launch();
			a.onBackPressed();
			idle(100);
			String state = java.util.Arrays.toString(on);
			assertNull(state, ShadowDialog.getLatestDialog());
			assertTrue(state, a.isFinishing());
			assertEquals(state, Activity.RESULT_OK, shadowOf(a).getResultCode());
			shadowOf(main).receiveResult(newIntent, shadowOf(a).getResultCode(), null);
			assertTrue(state, main.isFinishing());
		}
	}
}
