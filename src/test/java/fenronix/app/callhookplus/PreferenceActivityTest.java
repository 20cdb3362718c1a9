/*
 * Drives the settings screen under Robolectric and checks what each tap leaves behind: stored keys
 * in the "CallHookPlusPreference" file, check images, row text, started activities and services,
 * dialogs and toasts. Each test first lets MainActivity seed the settings, then calls open, which
 * fills act and the static Ccont views the rows are reached through. Rows live on seven pager
 * pages, so a test selects a page with page before touching its rows. Every click that posts work
 * is followed by idle so the main looper runs it before the assertions read state.
 */
package fenronix.app.callhookplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fenronix.app.callhookplus.cont.Ccont;
import fenronix.app.callhookplus.data.Dflg;

/**
 * The settings screen as the app opens it: the first launch seeds the stored settings, then
 * PreferenceActivity is started with the explicit intent the main screens use.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceActivityTest {
	/**
	 * Check images come in enabled and disabled forms; a row greyed by its parent setting still
	 * shows its on or off state, so checks accept either form.
	 */
	static final int ON = R.drawable.btn_check_on_holo_light, ON_DIS = R.drawable.btn_check_on_disabled_holo_light;
	static final int OFF = R.drawable.btn_check_off_holo_light, OFF_DIS = R.drawable.btn_check_off_disabled_holo_light;

	Context ctx;
	SharedPreferences sp;
	/**
	 * Null until open runs, so any test reading act or the Ccont views must call open first.
	 */
	PreferenceActivity act;

	/**
	 * Runs before each test: starting MainActivity with the package's launcher intent lets its
	 * first-launch path write the stored defaults, and CallHook is then forced on so the header
	 * does not grey the pages.
	 */
	@Before
	public void firstLaunchSeedsSettings() {
		ctx = RuntimeEnvironment.getApplication();
		Intent launcher = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		Robolectric.buildActivity(MainActivity.class, launcher).create();
		sp = ctx.getSharedPreferences("CallHookPlusPreference", Context.MODE_PRIVATE);
		// commit writes synchronously, so the value is in place before PreferenceActivity reads
		// it.
		sp.edit().putBoolean(Dflg.Key_CallHook, true).commit();
	}

	/**
	 * setup takes the activity through create, start and resume; the idle lets page 0 finish
	 * painting before any assertion.
	 */
	void open() {
		act = Robolectric.buildActivity(PreferenceActivity.class, new Intent(ctx, PreferenceActivity.class)).setup().get();
		idle();
	}

	/**
	 * Runs every task already queued on the main looper, such as pager page changes, repaints and
	 * dialog shows.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Compares by the resource id the drawable was inflated from, which is how the check images
	 * and lit icons are told apart.
	 */
	static int img(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Index order matches the pager pages 0 to 6 and the lit array below; an index outside that
	 * range throws ArrayIndexOutOfBoundsException.
	 */
	ImageView icon(int page) {
		return new ImageView[]{Ccont.IV_calllock_page, Ccont.IV_callconfirm_page, Ccont.IV_pocketcalllock_page,
				Ccont.IV_callonvib_page, Ccont.IV_calloffvib_page, Ccont.IV_miscall_page, Ccont.IV_setting_else_page}[page];
	}

	/**
	 * Taps the header icon, then idles so the pager has moved and the new page is painted.
	 */
	void page(int p) {
		icon(p).performClick();
		idle();
	}

	/** Taps a toggle row: its key flips and its check image is redrawn to match. */
	void toggle(View row, String key, ImageView chk) {
		// A missing key reads as false, so an unset switch counts as off and the first tap is
		// expected to store true.
		boolean before = sp.getBoolean(key, false);
		row.performClick();
		assertEquals(key, !before, sp.getBoolean(key, false));
		int res = img(chk);
		// Example: before false, so the key is now true and the image must be ON or ON_DIS.
		assertTrue(key, before ? (res == OFF || res == OFF_DIS) : (res == ON || res == ON_DIS));
	}

	/**
	 * Casts the last dialog shown; it throws ClassCastException if that dialog is not an
	 * AlertDialog.
	 */
	static AlertDialog latest() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * The list position doubles as the row id; the idle lets the click handler store the choice
	 * and redraw the row.
	 */
	static void choose(AlertDialog d, int item) {
		d.getListView().performItemClick(null, item, item);
		idle();
	}

	@Test
	public void pageIconsMoveToTheirPageLightTheIconAndPaintThePage() {
		// CallLock stays off while its vibration key is on, so page 0 shows the lock off and its
		// child rows greyed, with vibration as ON_DIS.
		sp.edit().putBoolean(Dflg.Key_PocketCallLock, true).putBoolean(Dflg.Key_MisCall, true)
				.putBoolean(Dflg.Key_CallHandsFree, true).putBoolean(Dflg.Key_CallLockVib, true).commit();
		open();
		// Page 0 is painted as soon as settings open.
		assertEquals(OFF, img(Ccont.IV_calllock_pref));
		assertEquals(OFF_DIS, img(Ccont.IV_calllockautolock_pref));
		assertEquals(ON_DIS, img(Ccont.IV_calllockvib_pref));
		assertEquals("Current setting（No filter (lock all calls)）", Ccont.TV_calllockfilter_pref_2.getText().toString());
		assertEquals("Current setting（Single:0.5s）", Ccont.TV_calllockvibtime_pref_2.getText().toString());

		// Pages are visited 1 through 6 and then 0, so the return to the first page is checked
		// too; for each page exactly its own icon must be lit.
		int[] lit = {R.drawable.cl_72a, R.drawable.cc_72a, R.drawable.pcl_72a, R.drawable.con_72a,
				R.drawable.cof_72a, R.drawable.mc_72a, R.drawable.ic_menu_moreoverflow_normal_holo_light_a};
		// Expected main-switch image per page: pages 2, 5 and 6 are on from the keys stored above,
		// the others off.
		int[] main = {OFF, OFF, ON, OFF, OFF, ON, ON};
		for (int p : new int[]{1, 2, 3, 4, 5, 6, 0}) {
			page(p);
			assertEquals(p, act.viewPager.getCurrentItem());
			for (int q = 0; q < 7; q++) {
				assertEquals("icon " + q + " on page " + p, q == p, img(icon(q)) == lit[q]);
			}
			ImageView mainChk = new ImageView[]{Ccont.IV_calllock_pref, Ccont.IV_callconfirm_pref, Ccont.IV_pocketcalllock_pref,
					Ccont.IV_callonvib_pref, Ccont.IV_calloffvib_pref, Ccont.IV_miscall_pref, Ccont.IV_callhandsfree_pref}[p];
			assertEquals("page " + p, main[p], img(mainChk));
		}
		// Page 5 has been painted during the loop, so the stored start and end seconds show their
		// 0 to 10 range.
		assertEquals("Calls lasting（0～10s）are logged", Ccont.TV_miscallstartend_pref_2.getText().toString());
	}

	@Test
	public void toggleRowsStoreTheirKeyAndRedrawTheirRow() {
		open();
		Dflg.Val_Payapp = true;
		// Page 0
		toggle(Ccont.LL_calllockbtn_pref, Dflg.Key_CallLock, Ccont.IV_calllock_pref);
		assertTrue(Ccont.LL_calllockfilterbtn_pref.isEnabled());
		toggle(Ccont.LL_calllockvibbtn_pref, Dflg.Key_CallLockVib, Ccont.IV_calllockvib_pref);
		assertTrue(Ccont.LL_calllockvibtimebtn_pref.isEnabled());
		toggle(Ccont.LL_calllockfirstlockbtn_pref, Dflg.Key_CallLockFirstLock, Ccont.IV_calllockfirstlock_pref);
		// CallLock was turned on at the start of this page, so the row is enabled and the image is
		// ON rather than ON_DIS.
		assertEquals(ON, img(Ccont.IV_calllockfirstlock_pref));
		toggle(Ccont.LL_calllockautolockbtn_pref, Dflg.Key_CallLockAutoLock, Ccont.IV_calllockautolock_pref);
		// The second tap turns CallLock off again, which greys its filter row.
		toggle(Ccont.LL_calllockbtn_pref, Dflg.Key_CallLock, Ccont.IV_calllock_pref);
		assertFalse(Ccont.LL_calllockfilterbtn_pref.isEnabled());
		// Page 1
		page(1);
		toggle(Ccont.LL_callconfirmbtn_pref, Dflg.Key_CallConfirm, Ccont.IV_callconfirm_pref);
		assertTrue(Ccont.LL_callconfirmmailbtn_pref.isEnabled());
		toggle(Ccont.LL_callconfirmmailbtn_pref, Dflg.Key_CallConfirmMail, Ccont.IV_callconfirmmail_pref);
		toggle(Ccont.LL_callconfirmmailcmbtn_pref, Dflg.Key_CallConfirmMailCm, Ccont.IV_callconfirmmailcm_pref);
		toggle(Ccont.LL_callconfirmnmimgbtn_pref, Dflg.Key_CallConfirmNmImg, Ccont.IV_callconfirmnmimg_pref);
		// Page 2: with call lock off, selecting the page again leaves the vibration-time row
		// enabled, and it opens the vibration editor for pocket lock.
		page(2);
		toggle(Ccont.LL_pocketcalllockbtn_pref, Dflg.Key_PocketCallLock, Ccont.IV_pocketcalllock_pref);
		assertTrue(Ccont.LL_pocketcalllocksensortimebtn_pref.isEnabled());
		toggle(Ccont.LL_pocketcalllockvibbtn_pref, Dflg.Key_PocketCallLockVib, Ccont.IV_pocketcalllockvib_pref);
		page(1);
		page(2);
		assertTrue(Ccont.LL_pocketcalllockvibtimebtn_pref.isEnabled());
		// The vibration editor is started with Dflg.ActNo equal to this page's index, 2.
		Ccont.LL_pocketcalllockvibtimebtn_pref.performClick();
		assertEquals(VibActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, Dflg.ActNo);
		// Pages 3 and 4
		page(3);
		toggle(Ccont.LL_callonvibbtn_pref, Dflg.Key_CallOnVib, Ccont.IV_callonvib_pref);
		assertTrue(Ccont.LL_callonvibtimebtn_pref.isEnabled());
		page(4);
		toggle(Ccont.LL_calloffvibbtn_pref, Dflg.Key_CallOffVib, Ccont.IV_calloffvib_pref);
		assertTrue(Ccont.LL_calloffvibtimebtn_pref.isEnabled());
		// Page 5
		page(5);
		toggle(Ccont.LL_miscallbtn_pref, Dflg.Key_MisCall, Ccont.IV_miscall_pref);
		assertTrue(Ccont.LL_miscallstartendbtn_pref.isEnabled());
		toggle(Ccont.LL_miscalldialogbtn_pref, Dflg.Key_MisCallDialog, Ccont.IV_miscalldialog_pref);
		toggle(Ccont.LL_miscalladdlistviewbtn_pref, Dflg.Key_MisCallAddListView, Ccont.IV_miscalladdlistview_pref);
		// Page 6
		page(6);
		toggle(Ccont.LL_callhandsfreebtn_pref, Dflg.Key_CallHandsFree, Ccont.IV_callhandsfree_pref);
		toggle(Ccont.LL_callncsettingbtn_pref, Dflg.Key_CallNcSetting, Ccont.IV_callncsetting_pref);
		assertTrue(Ccont.LL_callncoffbtn_pref.isEnabled());
		toggle(Ccont.LL_callncoffbtn_pref, Dflg.Key_CallNcOff, Ccont.IV_callncoff_pref);
		// Header: auto mode enables the auto-lock row; call hook off greys the page shown.
		toggle(Ccont.LL_autoonmodebtn_pref, Dflg.Key_AutoOnMode, Ccont.IV_autoonmode_pref);
		assertTrue(Ccont.LL_calllockautolockbtn_pref.isEnabled());
		// Turned off last so the greyed state can be checked on page 6, the page still shown.
		toggle(Ccont.LL_callhookbtn_pref, Dflg.Key_CallHook, Ccont.IV_callhook_pref);
		assertFalse(Ccont.LL_callhandsfreebtn_pref.isEnabled());
	}

	@Test
	public void listSettingsStoreTheChoiceAndRewriteTheRow() {
		sp.edit().putInt(Dflg.Key_WidgetType3, 1).putInt(Dflg.Key_WidgetType4, 1).commit();
		open();
		// Filter (PreferenceDialogFragment type 1)
		Ccont.LL_calllockfilterbtn_pref.performClick();
		idle();
		// Position 2 is stored as the string "2", and choosing a filter also leaves CallLock on.
		choose(latest(), 2);
		assertEquals("2", sp.getString(Dflg.Key_CallLockFilter, null));
		assertEquals("Current setting（Allow contacts only）", Ccont.TV_calllockfilter_pref_2.getText().toString());
		assertTrue(sp.getBoolean(Dflg.Key_CallLock, false));
		Ccont.LL_calllockfilterbtn_pref.performClick();
		idle();
		// Position 3 is stored as "3" and additionally opens the list of numbers that are not
		// locked.
		choose(latest(), 3);
		assertEquals("3", sp.getString(Dflg.Key_CallLockFilter, null));
		assertEquals(CallLockNoLockListActivity.class.getName(),
				shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		// Pocket-lock sensor time
		page(2);
		Ccont.LL_pocketcalllocksensortimebtn_pref.performClick();
		choose(ShadowAlertDialog.getLatestAlertDialog(), 3);
		assertEquals("3", sp.getString(Dflg.Key_PocketCallLockSensorTime, null));
		assertEquals("Current setting（3s）", Ccont.TV_pocketcalllocksensortime_pref_2.getText().toString());
		// Widget 3 and widget 4 ID
		page(6);
		// Clears services started earlier, such as during the first launch, so
		// getNextStartedService returns the one the widget choice starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		Ccont.LL_widgettype3idbtn_pref.performClick();
		choose(ShadowAlertDialog.getLatestAlertDialog(), 2);
		assertEquals("2", sp.getString(Dflg.Key_WidgetType3ID, null));
		assertEquals("Current setting（PocketCallLock）", Ccont.TV_widgettype3id_pref_2.getText().toString());
		assertEquals(WidgetService3.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		Ccont.LL_widgettype4idbtn_pref.performClick();
		// Position 5 is stored as "5", the row names its page, and WidgetService4 is started.
		choose(ShadowAlertDialog.getLatestAlertDialog(), 5);
		assertEquals("5", sp.getString(Dflg.Key_WidgetType4ID, null));
		assertEquals("Current setting（MisCall）", Ccont.TV_widgettype4id_pref_2.getText().toString());
		assertEquals(WidgetService4.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	/**
	 * Taps the seconds row and idles so the dialog it shows is the latest one.
	 */
	AlertDialog openMisCallDialog() {
		Ccont.LL_miscallstartendbtn_pref.performClick();
		idle();
		return latest();
	}

	@Test
	public void misCallSecondsDialogStoresStartAndEnd() {
		sp.edit().putBoolean(Dflg.Key_MisCall, true).commit();
		open();
		page(5);
		AlertDialog d = openMisCallDialog();
		for (int b : new int[]{R.id.button1, R.id.button1, R.id.button2, R.id.button4, R.id.button4, R.id.button3}) {
			d.findViewById(b).performClick();   // start 0 -> 1 -> 2 -> 1, end 10 -> 9 -> 8 -> 9
		}
		// The positive button stores both values as ints and rewrites the row text from them.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, sp.getInt(Dflg.Key_MisCallStartSec, -1));
		assertEquals(9, sp.getInt(Dflg.Key_MisCallEndSec, -1));
		assertEquals("Calls lasting（1～9s）are logged", Ccont.TV_miscallstartend_pref_2.getText().toString());
	}

	@Test
	public void misCallSecondsDialogRefusesBadInput() {
		sp.edit().putBoolean(Dflg.Key_MisCall, true).commit();
		open();
		page(5);
		// Start greater than end, an empty start, and an end below the start; each is refused, so
		// the stored 0 and 10 and the row text stay as they were.
		String[][] bad = {{"5", "3"}, {"", "4"}, {"2", "0"}};
		for (String[] in : bad) {
			// A fresh dialog per case keeps one refusal from leaving text behind for the next.
			AlertDialog d = openMisCallDialog();
			((EditText) d.findViewById(R.id.editText1)).setText(in[0]);
			((EditText) d.findViewById(R.id.editText2)).setText(in[1]);
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			assertEquals(0, sp.getInt(Dflg.Key_MisCallStartSec, -1));
			assertEquals(10, sp.getInt(Dflg.Key_MisCallEndSec, -1));
			assertEquals("Calls lasting（0～10s）are logged", Ccont.TV_miscallstartend_pref_2.getText().toString());
		}
	}

	@Test
	public void misCallSecondsStepWhileAFieldIsEmpty() {
		sp.edit().putBoolean(Dflg.Key_MisCall, true).commit();
		open();
		page(5);
		AlertDialog d = openMisCallDialog();
		EditText start = d.findViewById(R.id.editText1), end = d.findViewById(R.id.editText2);
		// With the end empty, the start step button still works: the start goes 0 to 1.
		end.setText("");
		d.findViewById(R.id.button1).performClick();
		assertEquals("1", start.getText().toString());
		start.setText("");
		// An empty start is read as 0 before stepping, so it becomes 1; the same holds for the
		// empty end, which button3 raises to 1.
		d.findViewById(R.id.button1).performClick();
		d.findViewById(R.id.button3).performClick();
		assertEquals("an empty field steps from 0", "1", start.getText().toString());
		assertEquals("1", end.getText().toString());
	}

	@Test
	public void fontSizeDialogStoresSizeOrShowsRangeToast() {
		open();
		page(6);
		Ccont.LL_phonenamefontsizebtn_pref.performClick();
		idle();
		AlertDialog d = latest();
		((EditText) d.findViewById(R.id.editText1)).setText("40");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("40", sp.getString(Dflg.Key_PhonenameFontSize, null));
		assertEquals("Current setting（40）", Ccont.TV_phonenamefontsize_pref_2.getText().toString());

		Ccont.LL_phonenofontsizebtn_pref.performClick();
		idle();
		d = latest();
		((EditText) d.findViewById(R.id.editText1)).setText("51");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Allowed range(20-50)", ShadowToast.getTextOfLatestToast());
		assertEquals("20", sp.getString("PhonenumberFontSize", null));
	}

	@Test
	public void linksOpenTheirPagesAndTheLicenceNotice() throws Exception {
		open();
		// The permission row opens the system app-details screen for this package.
		Ccont.LL_kengenbtn_pref.performClick();
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
		assertEquals(Uri.fromParts("package", ctx.getPackageName(), null), i.getData());
		page(6);
		// The terms and privacy rows each open a VIEW intent whose data is the matching string
		// resource.
		Ccont.LL_kiyaku_pref.performClick();
		i = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(ctx.getString(R.string.uri_callhookkiyaku), i.getDataString());
		Ccont.LL_privacy_pref.performClick();
		assertEquals(ctx.getString(R.string.uri_callhookprivacy), shadowOf(act).getNextStartedActivity().getDataString());
		Ccont.LL_openlicense_pref.performClick();
		String notice;
		// try-with-resources closes the asset stream; readAllBytes reads the whole notice as
		// UTF-8.
		try (InputStream in = ctx.getAssets().open("res/data/NOTICE.txt")) {
			notice = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		// Both sides are trimmed, so leading and trailing whitespace does not affect the match
		// between the dialog message and the asset.
		assertEquals(notice.trim(), shadowOf(d).getMessage().toString().trim());
	}
}
