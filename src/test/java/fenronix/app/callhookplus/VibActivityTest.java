/*
 * Drives the vibration editor through the settings screen. The setup creates MainActivity once,
 * switches on call lock, pocket lock and the call on/off vibrations in the
 * "CallHookPlusPreference" store, then builds PreferenceActivity. Each test taps a vibration-time
 * row through startEditor, which checks the for-result request and builds VibActivity from that
 * intent. It then moves seek bars, presses a button and hands the result back with returnTo, so
 * the row's summary text can be checked. Rows and texts are reached through Ccont's static view
 * fields.
 */
package fenronix.app.callhookplus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import fenronix.app.callhookplus.cont.Ccont;
import fenronix.app.callhookplus.data.Dflg;

/**
 * The vibration editor as the settings screen starts it from the vibration-time rows of pages
 * 0, 2, 3 and 4, and the row's summary after it returns.
 */
@RunWith(RobolectricTestRunner.class)
public class VibActivityTest {
	/**
	 * Pattern bars in step order; the pattern test sets bar i to progress i+1 and expects stored
	 * key vibtypep_callonvib(i+1).
	 */
	static final int[] PATTERN_BARS = {R.id.seekBarP1, R.id.seekBarP2, R.id.seekBarP3, R.id.seekBarP4, R.id.seekBarP5,
			R.id.seekBarP6, R.id.seekBarP7, R.id.seekBarP8, R.id.seekBarP9, R.id.seekBarP10};

	Context ctx;
	SharedPreferences sp;
	PreferenceActivity pref;
	/**
	 * Kept by startEditor so returnTo can answer that exact request.
	 */
	Intent request;

	@Before
	public void openSettings() {
		ctx = RuntimeEnvironment.getApplication();
		Intent launcher = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		Robolectric.buildActivity(MainActivity.class, launcher).create();
		sp = ctx.getSharedPreferences("CallHookPlusPreference", Context.MODE_PRIVATE);
		// Written after MainActivity's create, so these are the values PreferenceActivity reads;
		// commit writes synchronously before the activity is built.
		sp.edit().putBoolean(Dflg.Key_CallHook, true).putBoolean(Dflg.Key_CallLock, true)
				.putBoolean(Dflg.Key_CallLockVib, true).putBoolean(Dflg.Key_PocketCallLock, true)
				.putBoolean(Dflg.Key_PocketCallLockVib, true).putBoolean(Dflg.Key_CallOnVib, true)
				.putBoolean(Dflg.Key_CallOffVib, true).commit();
		pref = Robolectric.buildActivity(PreferenceActivity.class, new Intent(ctx, PreferenceActivity.class)).setup().get();
		idle();
	}

	/**
	 * Robolectric's main looper holds posted work until idled, so tests idle after page clicks
	 * before checking views.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the row and opens the editor it asked for, checking the request. */
	VibActivity startEditor(View row, int actNo) {
		row.performClick();
		// Pops the oldest recorded for-result start, so each tap must be matched by one call here.
		ShadowActivity.IntentForResult started = shadowOf(pref).getNextStartedActivityForResult();
		assertEquals(VibActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1001, started.requestCode);
		// The feature number as the tests pass it: 1 call lock, 2 pocket lock, 3 call-on, 4
		// call-off.
		assertEquals(actNo, Dflg.ActNo);
		request = started.intent;
		// Built from the very intent started, so whatever the settings screen put on it reaches
		// the editor.
		return Robolectric.buildActivity(VibActivity.class, started.intent).setup().get();
	}

	void returnTo(VibActivity vib) {
		// Feeds the editor's result code and data to the settings screen as if the editor had
		// returned.
		shadowOf(pref).receiveResult(request, shadowOf(vib).getResultCode(), shadowOf(vib).getResultIntent());
	}

	/**
	 * Its shadow records the last vibrate call: getMilliseconds for a single length, getPattern
	 * for a pattern.
	 */
	static Vibrator vibrator() {
		return (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Test
	public void singleModeTriesAndSavesTheLengthAndTheRowShowsIt() {
		assertTrue(Ccont.LL_calllockvibtimebtn_pref.isEnabled());
		assertEquals("Current setting（Single:0.5s）", Ccont.TV_calllockvibtime_pref_2.getText().toString());
		VibActivity vib = startEditor(Ccont.LL_calllockvibtimebtn_pref, 1);
		((SeekBar) vib.findViewById(R.id.seekBar1)).setProgress(6);
		// button1 plays the current bar value; one step is 250 ms, so progress 6 gives 6 × 250 =
		// 1500.
		vib.findViewById(R.id.button1).performClick();
		assertEquals(1500, shadowOf(vibrator()).getMilliseconds());
		// button3 saves and finishes with RESULT_OK.
		vib.findViewById(R.id.button3).performClick();
		assertTrue(vib.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(vib).getResultCode());
		// Type 0 is single mode; the length is stored as the bar step (6), not in milliseconds.
		assertEquals(0, sp.getInt(Dflg.Key_VibType_Calllock, -1));
		assertEquals(6, sp.getInt(Dflg.Key_VibTypeS_Calllock, -1));
		returnTo(vib);
		assertEquals("Current setting（Single:1.5s）", Ccont.TV_calllockvibtime_pref_2.getText().toString());
		// ActNo is cleared once the result has been handled.
		assertEquals(0, Dflg.ActNo);
	}

	@Test
	public void patternModeTriesAndSavesTheTenStepsAndTheRowShowsIt() {
		// The call-on page must be selected before its row can be tapped.
		Ccont.IV_callonvib_page.performClick();
		idle();
		VibActivity vib = startEditor(Ccont.LL_callonvibtimebtn_pref, 3);
		// checkBox2 selects pattern mode, which disables the single-length bar.
		vib.findViewById(R.id.checkBox2).performClick();
		assertFalse(vib.findViewById(R.id.seekBar1).isEnabled());
		for (int i = 0; i < 10; i++) {
			((SeekBar) vib.findViewById(PATTERN_BARS[i])).setProgress(i + 1);
		}
		vib.findViewById(R.id.button1).performClick();
		// Steps 1..10 at 250 ms each give 250..2500.
		assertArrayEquals(new long[]{250, 500, 750, 1000, 1250, 1500, 1750, 2000, 2250, 2500},
				shadowOf(vibrator()).getPattern());
		vib.findViewById(R.id.button3).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(vib).getResultCode());
		assertEquals(1, sp.getInt(Dflg.Key_VibType_Callonvib, -1));
		for (int i = 0; i < 10; i++) {
			assertEquals(i + 1, sp.getInt("vibtypep_callonvib" + (i + 1), -1));
		}
		returnTo(vib);
		// In pattern mode the summary shows no lengths.
		assertEquals("Current setting（Pattern）", Ccont.TV_callonvibtime_pref_2.getText().toString());
	}

	@Test
	public void cancelClosesTheEditorWithoutSaving() {
		// With call lock on, selecting page 2 greys its rows; a tap on the vibration switch
		// repaints them from the pocket-lock switch.
		Ccont.IV_pocketcalllock_page.performClick();
		idle();
		Ccont.LL_pocketcalllockvibbtn_pref.performClick();
		Ccont.LL_pocketcalllockvibbtn_pref.performClick();
		assertTrue(Ccont.LL_pocketcalllockvibtimebtn_pref.isEnabled());
		VibActivity vib = startEditor(Ccont.LL_pocketcalllockvibtimebtn_pref, 2);
		((SeekBar) vib.findViewById(R.id.seekBar1)).setProgress(9);
		// button2 cancels, so the stored step stays 2, the 0.5 s default (2 × 250 ms).
		vib.findViewById(R.id.button2).performClick();
		assertTrue(vib.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(vib).getResultCode());
		assertEquals(2, sp.getInt(Dflg.Key_VibTypeS_Pocketcalllock, -1));
		returnTo(vib);
		assertEquals("Current setting（Single:0.5s）", Ccont.TV_pocketcalllockvibtime_pref_2.getText().toString());

		Ccont.IV_calloffvib_page.performClick();
		idle();
		vib = startEditor(Ccont.LL_calloffvibtimebtn_pref, 4);
		vib.findViewById(R.id.button2).performClick();
		assertTrue(vib.isFinishing());
		// A cancelled editor writes nothing, not even the mode key.
		assertFalse(sp.contains(Dflg.Key_VibType_Calloffvib));
	}
}
