/*
 * Checks the four home-screen widgets against the "CallHookPlusPreference" store. place creates a
 * widget and runs the services its onUpdate started. tap replays the PendingIntent stored on a
 * widget view, and icon reads back which drawable a view was loaded from. runStartedServices is
 * the shared pump: it drains the started-service queue, including services started while it runs,
 * and keeps one controller per service, so a redraw chain finishes before the asserts. The last
 * two tests change settings on the settings and main screens and check that an already placed
 * widget is redrawn.
 */
package fenronix.app.callhookplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fenronix.app.callhookplus.cont.Ccont;
import fenronix.app.callhookplus.data.CallhookPlusPreference;
import fenronix.app.callhookplus.data.Dflg;

/**
 * The four home-screen widgets. A widget is placed through Robolectric's
 * AppWidgetManager (which calls the provider's onUpdate), every service start is delivered as
 * Android does (resolved through the manifest, to one running instance per service), and a tap is
 * the intent that the view's PendingIntent carries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidgetManager.class)
public class WidgetTest {
	private Application app;
	private SharedPreferences prefs;
	private ShadowAppWidgetManager widgets;
	/**
	 * Keyed by service class name and kept for the whole test, so a later start goes to
	 * onStartCommand of the same instance instead of creating a new one.
	 */
	private final Map<String, ServiceController<?>> running = new HashMap<>();
	/**
	 * Raised for each delivered start, so each onStartCommand sees a new start id.
	 */
	private int startId;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("CallHookPlusPreference", Context.MODE_PRIVATE);
		// Base values for every test; the filter starts as "2", and tests override it where its
		// value matters.
		prefs.edit().putInt(Dflg.Key_InitState, 1).putString(Dflg.Key_CallLockFilter, "2").commit();
		new CallhookPlusPreference(app, "CallHookPlusPreference").getValueAll();
		// Backed by ShadowWidgetManager through @Config, so a provider-wide updateAppWidget
		// reaches each placed widget.
		widgets = shadowOf(AppWidgetManager.getInstance(app));
	}

	private void runStartedServices(Intent intent) throws Exception {
		// Starts with the given intent, then takes each further recorded start, so services
		// started from inside startCommand run too; the loop ends when the queue is empty.
		for (; intent != null; intent = shadowOf(app).getNextStartedService()) {
			ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
			if (info == null) continue; // no such service: Android starts nothing
			String name = info.serviceInfo.name;
			ServiceController<?> service = running.get(name);
			if (service == null) {
				// Created once, with the first intent; later starts reuse it.
				service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
				running.put(name, service);
			}
			// withIntent swaps in this start's intent before onStartCommand sees it.
			service.withIntent(intent).startCommand(0, ++startId);
		}
	}

	private int place(Class<? extends AppWidgetProvider> type, int layout) throws Exception {
		// createWidget calls the provider's onUpdate, whose service starts draw the widget.
		int id = widgets.createWidget(type, layout);
		runStartedServices(shadowOf(app).getNextStartedService());
		return id;
	}

	private int icon(int widget, int view) {
		ImageView image = widgets.getViewFor(widget).findViewById(view);
		// The resource id the drawable was loaded from, e.g. R.drawable.cl_72f1.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private void tap(int widget, int view) throws Exception {
		int tag = Resources.getSystem().getIdentifier("pending_intent_tag", "id", "android");
		// RemoteViews keeps a view's click PendingIntent in its tag under the framework's
		// pending_intent_tag id.
		PendingIntent pending = (PendingIntent) widgets.getViewFor(widget).findViewById(view).getTag(tag);
		// Each tap here goes to a service, so the saved intent is run as a service start;
		// activities the service opens are read afterwards with assertOpensMain.
		runStartedServices(shadowOf(pending).getSavedIntent());
	}

	private void assertOpensMain() {
		// Takes the next recorded activity start, so each call checks one tap.
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void placedWidgetsDrawTheFeatureStates() throws Exception {
		prefs.edit().putBoolean(Dflg.Key_Payapp, true).putBoolean(Dflg.Key_CallHook, true)
				.putBoolean(Dflg.Key_CallLock, true).putString(Dflg.Key_CallLockFilter, "1")
				.putBoolean(Dflg.Key_AutoOnMode, true).putBoolean(Dflg.Key_CallLockAutoLock, true)
				.putBoolean(Dflg.Key_CallOffVib, true)
				.putString(Dflg.Key_WidgetType3ID, "4").putString(Dflg.Key_WidgetType4ID, "0").commit();

		int w1 = place(WidgetType1.class, R.layout.widget_type1);
		// Call lock on with filter "1" is drawn as cl_72f1; the filter number is part of the icon.
		assertEquals(R.drawable.cl_72f1, icon(w1, R.id.ImageViewId1));
		assertEquals(R.drawable.cc_72a, icon(w1, R.id.ImageViewId2));
		assertEquals(R.drawable.auto, icon(w1, R.id.imageViewCalllockAuto));
		assertEquals(R.drawable.auto, icon(w1, R.id.imageViewAuto));
		int w2 = place(WidgetType2.class, R.layout.widget_type2);
		assertEquals(R.drawable.cl_72f1, icon(w2, R.id.ImageViewId1));
		assertEquals(R.drawable.cc_72a, icon(w2, R.id.ImageViewId2));
		int w3 = place(WidgetType3.class, R.layout.widget_type3);
		assertEquals(R.drawable.cof_72b, icon(w3, R.id.ImageViewId1));
		assertEquals(R.drawable.ch_72a, icon(w3, R.id.ImageViewId2));
		int w4 = place(WidgetType4.class, R.layout.widget_type4);
		assertEquals(R.drawable.cl_72f1, icon(w4, R.id.ImageViewId1));
		assertEquals(R.drawable.auto, icon(w4, R.id.imageViewCalllockAuto));
		for (String key : new String[] {Dflg.Key_WidgetType1, Dflg.Key_WidgetType2, Dflg.Key_WidgetType3, Dflg.Key_WidgetType4}) {
			// Placing a widget of each type sets its counter key to 1.
			assertEquals(key, 1, prefs.getInt(key, 0));
		}

		// The last widget of a type removed: Android tells its provider.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(new ComponentName(app, WidgetType1.class)));
		// The broadcast is delivered only when the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, prefs.getInt(Dflg.Key_WidgetType1, -1));
		// Disabling clears both the stored counter and the in-memory value.
		assertEquals(0, Dflg.Val_WidgetType1);
	}

	@Test
	public void type1TogglesTheShownPairScrollsAndOpensMain() throws Exception {
		int w = place(WidgetType1.class, R.layout.widget_type1);
		// All features off, so both icons are the plain "a" drawables.
		assertEquals(R.drawable.cl_72a, icon(w, R.id.ImageViewId1));
		assertEquals(R.drawable.cc_72a, icon(w, R.id.ImageViewId2));

		tap(w, R.id.ImageViewId2); // confirm on: call hook goes on with it
		assertTrue(prefs.getBoolean(Dflg.Key_CallConfirm, false));
		assertTrue(prefs.getBoolean(Dflg.Key_CallHook, false));
		assertEquals(R.drawable.cc_72b, icon(w, R.id.ImageViewId2));
		tap(w, R.id.ImageViewId2); // confirm off: nothing left on, so call hook goes off
		assertFalse(prefs.getBoolean(Dflg.Key_CallConfirm, true));
		assertFalse(prefs.getBoolean(Dflg.Key_CallHook, true));
		tap(w, R.id.ImageViewId1); // call lock on, drawn with its filter
		assertTrue(prefs.getBoolean(Dflg.Key_CallLock, false));
		assertTrue(prefs.getBoolean(Dflg.Key_CallHook, false));
		// With filter "2" from setUp, the icon is cl_72f2.
		assertEquals(R.drawable.cl_72f2, icon(w, R.id.ImageViewId1));

		tap(w, R.id.ImageViewId3); // next pair: confirm and pocket lock, greyed under call lock
		assertEquals(R.drawable.cc_72c, icon(w, R.id.ImageViewId1));
		assertEquals(R.drawable.pcl_72c, icon(w, R.id.ImageViewId2));
		// ImageViewId4 opens the main screen.
		tap(w, R.id.ImageViewId4);
		assertOpensMain();
	}

	@Test
	public void type2TogglesTheShownFeatureMovesOnAndOpensMain() throws Exception {
		int w = place(WidgetType2.class, R.layout.widget_type2);
		// Type 2 shows one feature at a time, starting with call lock.
		tap(w, R.id.ImageViewId1);
		assertTrue(prefs.getBoolean(Dflg.Key_CallLock, false));
		assertEquals(R.drawable.cl_72f2, icon(w, R.id.ImageViewId1));
		tap(w, R.id.ImageViewId1);
		assertFalse(prefs.getBoolean(Dflg.Key_CallLock, true));

		tap(w, R.id.ImageViewId2); // next feature: confirm
		assertEquals(R.drawable.cc_72a, icon(w, R.id.ImageViewId1));
		tap(w, R.id.ImageViewId1);
		assertTrue(prefs.getBoolean(Dflg.Key_CallConfirm, false));
		assertEquals(R.drawable.cc_72b, icon(w, R.id.ImageViewId1));
		tap(w, R.id.ImageViewId4);
		assertOpensMain();
	}

	@Test
	public void types3And4ToggleTheFeatureChosenInSettings() throws Exception {
		prefs.edit().putString(Dflg.Key_WidgetType3ID, "3").putString(Dflg.Key_WidgetType4ID, "5").commit();
		int w3 = place(WidgetType3.class, R.layout.widget_type3);
		int w4 = place(WidgetType4.class, R.layout.widget_type4);
		assertEquals(R.drawable.con_72a, icon(w3, R.id.ImageViewId1));
		assertEquals(R.drawable.mc_72a, icon(w4, R.id.ImageViewId1));

		// Each type toggles only the feature chosen for it.
		tap(w3, R.id.ImageViewId1);
		assertTrue(prefs.getBoolean(Dflg.Key_CallOnVib, false));
		assertEquals(R.drawable.con_72b, icon(w3, R.id.ImageViewId1));
		tap(w4, R.id.ImageViewId1);
		assertTrue(prefs.getBoolean(Dflg.Key_MisCall, false));
		assertEquals(R.drawable.mc_72b, icon(w4, R.id.ImageViewId1));
		// On types 3 and 4, ImageViewId2 opens the main screen.
		tap(w3, R.id.ImageViewId2);
		assertOpensMain();
		tap(w4, R.id.ImageViewId2);
		assertOpensMain();
	}

	@Test
	public void underCallLockTheDependentFeaturesNeedThePaidAppAndAFilter() throws Exception {
		prefs.edit().putBoolean(Dflg.Key_CallHook, true).putBoolean(Dflg.Key_CallLock, true).commit();
		int w = place(WidgetType1.class, R.layout.widget_type1);
		// Under call lock, confirm is drawn greyed (the "c" drawable).
		assertEquals(R.drawable.cc_72c, icon(w, R.id.ImageViewId2));

		tap(w, R.id.ImageViewId2); // unpaid
		// The same toast is shown for an unpaid app and for a missing filter.
		assertEquals(app.getString(R.string.app_Widget_cl_on), ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean(Dflg.Key_CallConfirm, false));
		ShadowToast.reset();
		// Filter "0" counts as no filter, so the tap is still refused.
		prefs.edit().putBoolean(Dflg.Key_Payapp, true).putString(Dflg.Key_CallLockFilter, "0").commit();
		tap(w, R.id.ImageViewId2); // paid, but no filter
		assertEquals(app.getString(R.string.app_Widget_cl_on), ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean(Dflg.Key_CallConfirm, false));
		assertEquals(R.drawable.cc_72c, icon(w, R.id.ImageViewId2));

		ShadowToast.reset();
		prefs.edit().putString(Dflg.Key_CallLockFilter, "2").commit();
		tap(w, R.id.ImageViewId2); // paid with a filter
		// Null after the reset means no toast was shown.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(prefs.getBoolean(Dflg.Key_CallConfirm, false));
		assertEquals(R.drawable.cc_72b, icon(w, R.id.ImageViewId2));
	}

	@Test
	public void choosingAFilterInSettingsRedrawsThePlacedWidget() throws Exception {
		prefs.edit().putBoolean(Dflg.Key_CallHook, true).commit();
		int w = place(WidgetType1.class, R.layout.widget_type1);
		assertEquals(R.drawable.cl_72a, icon(w, R.id.ImageViewId1));
		// Building the settings screen fills Ccont's views, among them the filter row.
		Robolectric.buildActivity(PreferenceActivity.class, new Intent(app, PreferenceActivity.class)).setup();
		// Cleared so only the services started by the filter choice run.
		shadowOf(app).clearStartedServices();
		Ccont.LL_calllockfilterbtn_pref.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		runStartedServices(shadowOf(app).getNextStartedService());
		// List position 1 ends with cl_72f1, the icon the first test shows for call lock with
		// filter 1.
		assertEquals(R.drawable.cl_72f1, icon(w, R.id.ImageViewId1));
	}

	@Test
	public void aSwitchOnTheMainScreenRedrawsThePlacedWidget() throws Exception {
		// Filter "3" makes the redraw recognisable as cl_72f3.
		prefs.edit().putBoolean(Dflg.Key_CallHook, true).putString(Dflg.Key_CallLockFilter, "3")
				.putInt(Dflg.Key_InitState_Showcaseview, 1).commit();
		int w = place(WidgetType1.class, R.layout.widget_type1);
		assertEquals(R.drawable.cl_72a, icon(w, R.id.ImageViewId1));

		// A paused Choreographer holds frame callbacks while the main screens are built.
		ShadowChoreographer.setPaused(true);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity main = Robolectric.buildActivity(MainActivity.class, launcher).create().get();
		// MainActivity starts MainActivityNew, which is built from that recorded intent.
		Robolectric.buildActivity(MainActivityNew.class, shadowOf(main).getNextStartedActivity()).setup();
		Ccont.LL_calllockbtn.performClick();
		runStartedServices(shadowOf(app).getNextStartedService());
		// The switch tap's service starts redraw the placed widget with filter "3".
		assertEquals(R.drawable.cl_72f3, icon(w, R.id.ImageViewId1));
	}
}
