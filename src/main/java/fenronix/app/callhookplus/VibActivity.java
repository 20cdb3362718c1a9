/*
 * Lets the user set the vibration for one of four modes chosen by ActNo (1 to 4): one single
 * strength, or a pattern of ten seekbar values. onCreate loads the mode's stored values from
 * CallhookPlusPreference into the static fields imported from Dflg. It also points the shared
 * Key_VibType, Key_VibTypeS and Val_* aliases at that mode's entries. The two checkboxes behave as
 * a radio pair, and the test and save buttons are enabled only when the active mode has a non-zero
 * value to use. Saving writes the values back to preferences and to the per-mode statics, then
 * returns RESULT_OK.
 */
package fenronix.app.callhookplus;

import static fenronix.app.callhookplus.data.Dflg.*;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import java.util.Locale;

import fenronix.app.callhookplus.cont.Ccont;
import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.CallhookPlusPreference;

public class VibActivity extends FragmentActivity implements OnSeekBarChangeListener{

//	checkbox
	CheckBox vibsingle, vibpattern;
//	seekbar
	SeekBar sb1, sbp[],sbp1;
//	TextView
	TextView tv1,tv1title,tvp[];
//	Button
	Button btn1,btn2,btn3;
//	SeekBar i
	int si,simax;
//	preference
	CallhookPlusPreference preference;

//	val
	double sbval0,sbval;
	String sbvals;
	/**
	 * Holds the last odd-position pattern value read by setleekbarpattarn0, which decides whether
	 * the buttons are enabled.
	 */
	int sbvali,setleekbarpattarn0i;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vib);
		preference = new CallhookPlusPreference(this, CallHookPlusManager.chppreference);
		// For each mode, copy its stored type and single value into the generic Val_VibType and
		// Val_VibTypeS so the rest of the activity works on those alone.
		if(ActNo==1){
			Val_VibType_Calllock = preference.IntGetKeyValue(Key_VibType_Calllock);
			Val_VibTypeS_Calllock = preference.IntGetKeyValue(Key_VibTypeS_Calllock);
			Key_VibType = Key_VibType_Calllock;
			Val_VibTypeS = Val_VibTypeS_Calllock;
			Key_VibTypeS = Key_VibTypeS_Calllock;
			Val_VibType = Val_VibType_Calllock;
		} else if(ActNo==2){
			Val_VibType_Pocketcalllock = preference.IntGetKeyValue(Key_VibType_Pocketcalllock);
			Val_VibTypeS_Pocketcalllock = preference.IntGetKeyValue(Key_VibTypeS_Pocketcalllock);
			Key_VibType = Key_VibType_Pocketcalllock;
			Val_VibTypeS = Val_VibTypeS_Pocketcalllock;
			Key_VibTypeS = Key_VibTypeS_Pocketcalllock;
			Val_VibType = Val_VibType_Pocketcalllock;
		} else if(ActNo==3){
			Val_VibType_Callonvib = preference.IntGetKeyValue(Key_VibType_Callonvib);
			Val_VibTypeS_Callonvib = preference.IntGetKeyValue(Key_VibTypeS_Callonvib);
			Key_VibType = Key_VibType_Callonvib;
			Val_VibTypeS = Val_VibTypeS_Callonvib;
			Key_VibTypeS = Key_VibTypeS_Callonvib;
			Val_VibType = Val_VibType_Callonvib;
		} else if(ActNo==4){
			Val_VibType_Calloffvib = preference.IntGetKeyValue(Key_VibType_Calloffvib);
			Val_VibTypeS_Calloffvib = preference.IntGetKeyValue(Key_VibTypeS_Calloffvib);
			Key_VibType = Key_VibType_Calloffvib;
			Val_VibTypeS = Val_VibTypeS_Calloffvib;
			Key_VibTypeS = Key_VibTypeS_Calloffvib;
			Val_VibType = Val_VibType_Calloffvib;
		}
		vibsingle = (CheckBox)this.findViewById(R.id.checkBox1);
		vibpattern = (CheckBox)this.findViewById(R.id.checkBox2);
		sb1 = (SeekBar)this.findViewById(R.id.seekBar1);
		tv1 = (TextView)this.findViewById(R.id.textView1);
		tv1title = (TextView)this.findViewById(R.id.tv1title);
		btn1 = (Button)this.findViewById(R.id.button1);
		btn2 = (Button)this.findViewById(R.id.button2);
		btn3 = (Button)this.findViewById(R.id.button3);
		// The change listener is attached only after this call, so getseekbarval is called
		// directly to show the text and set the buttons.
		sb1.setProgress(Val_VibTypeS);
		getseekbarval(sb1,tv1);
		sb1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				getseekbarval(sb1,tv1);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		int sbpid[] = {R.id.seekBarP1,R.id.seekBarP2,R.id.seekBarP3,R.id.seekBarP4,R.id.seekBarP5,
					   R.id.seekBarP6,R.id.seekBarP7,R.id.seekBarP8,R.id.seekBarP9,R.id.seekBarP10};
		int tvpid[] = {R.id.textViewP1,R.id.textViewP2,R.id.textViewP3,R.id.textViewP4,R.id.textViewP5,
					   R.id.textViewP6,R.id.textViewP7,R.id.textViewP8,R.id.textViewP9,R.id.textViewP10};
		simax=sbpid.length;
		sbp = new SeekBar[simax];
		tvp = new TextView[simax];
		// Each mode gets a fresh array sized to the ten pattern bars and filled from preferences
		// below, so earlier contents of the static are dropped.
		if(ActNo<=1){
			Val_VibTypeP_Calllock = new int[simax];
		} else if(ActNo==2){
			Val_VibTypeP_Pocketcalllock = new int[simax];
		} else if(ActNo==3){
			Val_VibTypeP_Callonvib = new int[simax];
		} else if(ActNo==4){
			Val_VibTypeP_Calloffvib = new int[simax];
		}
		for(si=0;si<simax;si++){
			sbp[si] = (SeekBar)this.findViewById(sbpid[si]);
			tvp[si] = (TextView)this.findViewById(tvpid[si]);

			if(ActNo<=1){
				Val_VibTypeP_Calllock[si] = preference.IntGetKeyValue(Key_VibTypeP_Calllock[si]);
				sbp[si].setProgress(Val_VibTypeP_Calllock[si]);
			} else if(ActNo==2){
				Val_VibTypeP_Pocketcalllock[si] = preference.IntGetKeyValue(Key_VibTypeP_Pocketcalllock[si]);
				sbp[si].setProgress(Val_VibTypeP_Pocketcalllock[si]);
			} else if(ActNo==3){
				Val_VibTypeP_Callonvib[si] = preference.IntGetKeyValue(Key_VibTypeP_Callonvib[si]);
				sbp[si].setProgress(Val_VibTypeP_Callonvib[si]);
			} else if(ActNo==4){
				Val_VibTypeP_Calloffvib[si] = preference.IntGetKeyValue(Key_VibTypeP_Calloffvib[si]);
				sbp[si].setProgress(Val_VibTypeP_Calloffvib[si]);
			}
			// For pattern bars tv is never tv1, so this only updates the text and leaves the
			// buttons alone.
			getseekbarval(sbp[si],tvp[si]);
			sbp[si].setOnSeekBarChangeListener(this);
		}
		// In pattern mode this overrides the button state that getseekbarval(sb1, tv1) set from
		// the single value.
		if(Val_VibType!=0){
			setleekbarpattarn0();
		}

		vibsingle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking a checked box unchecks it, so the else branch checks it again; this
				// keeps exactly one of the two boxes checked.
				if(vibsingle.isChecked())	{
					vibpattern.setChecked(false);
					Val_VibType=0;
					setseekbarenabled();
					// Recomputes the button state from the single seekbar, because pattern mode
					// may have disabled the buttons.
					getseekbarval(sb1,tv1);
				} else {
					vibsingle.setChecked(true);
				}
			}
		});
		vibpattern.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(vibpattern.isChecked()) {
					vibsingle.setChecked(false);
					Val_VibType=1;
					setseekbarenabled();
					setleekbarpattarn0();
				} else {
					vibpattern.setChecked(true);
				}
			}
		});
		if(Val_VibType==0){
			vibsingle.setChecked(true);
		} else{
			vibpattern.setChecked(true);
		}
		setseekbarenabled();

		btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ccont.mVib is set before each test so setVib has a Vibrator to use.
				Ccont.mVib = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
				if(Val_VibType==0){
					// Single mode passes its strength as the first value and zeros for the other
					// nine, so setVib always gets ten numbers after the type.
					Ccont.setVib(Val_VibType,
							sb1.getProgress(),
							0,0,0,0,0,0,0,0,0
						);
				} else {
					Ccont.setVib(Val_VibType,
							sbp[0].getProgress(),
							sbp[1].getProgress(),
							sbp[2].getProgress(),
							sbp[3].getProgress(),
							sbp[4].getProgress(),
							sbp[5].getProgress(),
							sbp[6].getProgress(),
							sbp[7].getProgress(),
							sbp[8].getProgress(),
							sbp[9].getProgress()
						);
				}
			}
		});
		btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without saving and without setting a result.
				finish();
			}
		});
		btn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The type is always saved; only the values for the chosen type (single or
				// pattern) are written, and the other type's stored values are kept.
				preference.IntSetKeyValue(Key_VibType, Val_VibType);
				if(Val_VibType==0){
					if(ActNo==1){
						Val_VibTypeS_Calllock=sb1.getProgress();
						Val_VibTypeS = Val_VibTypeS_Calllock;
						Key_VibTypeS = Key_VibTypeS_Calllock;
					} else if(ActNo==2){
						Val_VibTypeS_Pocketcalllock=sb1.getProgress();
						Val_VibTypeS = Val_VibTypeS_Pocketcalllock;
						Key_VibTypeS = Key_VibTypeS_Pocketcalllock;
					} else if(ActNo==3){
						Val_VibTypeS_Callonvib=sb1.getProgress();
						Val_VibTypeS = Val_VibTypeS_Callonvib;
						Key_VibTypeS = Key_VibTypeS_Callonvib;
					} else if(ActNo==4){
						Val_VibTypeS_Calloffvib=sb1.getProgress();
						Val_VibTypeS = Val_VibTypeS_Calloffvib;
						Key_VibTypeS = Key_VibTypeS_Calloffvib;
					}
					preference.IntSetKeyValue(Key_VibTypeS, Val_VibTypeS);
				} else {
					for(si=0;si<simax;si++){
						if(ActNo==1){
							Val_VibTypeP_Calllock[si] = sbp[si].getProgress();
							preference.IntSetKeyValue(Key_VibTypeP_Calllock[si], Val_VibTypeP_Calllock[si]);
						} else if(ActNo==2){
							Val_VibTypeP_Pocketcalllock[si] = sbp[si].getProgress();
							preference.IntSetKeyValue(Key_VibTypeP_Pocketcalllock[si], Val_VibTypeP_Pocketcalllock[si]);
						} else if(ActNo==3){
							Val_VibTypeP_Callonvib[si] = sbp[si].getProgress();
							preference.IntSetKeyValue(Key_VibTypeP_Callonvib[si], Val_VibTypeP_Callonvib[si]);
						} else if(ActNo==4){
							Val_VibTypeP_Calloffvib[si] = sbp[si].getProgress();
							preference.IntSetKeyValue(Key_VibTypeP_Calloffvib[si], Val_VibTypeP_Calloffvib[si]);
						}
					}
				}
				// The per-mode type static is updated too, so other code that reads it sees the
				// new choice without reloading preferences.
				if(ActNo==1){
					Val_VibType_Calllock=Val_VibType;
				} else if(ActNo==2){
					Val_VibType_Pocketcalllock=Val_VibType;
				} else if(ActNo==3){
					Val_VibType_Callonvib=Val_VibType;
				} else if(ActNo==4){
					Val_VibType_Calloffvib=Val_VibType;
				}
				Intent data = new Intent();
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}


	/**
	 * Handles only the ten pattern bars, which use the activity as their listener; sb1 has its own
	 * anonymous listener.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		for(si=0;si<simax;si++){
			if(seekBar.equals(sbp[si])){
				getseekbarval(sbp[si],tvp[si]);
				if(Val_VibType!=0){
					// setleekbarpattarn0 overwrites the shared si, but the break that follows ends
					// this loop at once, so the overwrite does no harm.
					setleekbarpattarn0();
				}
				break;
			}
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}


//	show the seekbar value, trimmed of trailing zeros, in its TextView
	public void getseekbarval(SeekBar sb,TextView tv){

		// Progress is divided by vib_waru and formatted with two decimals in Locale.US, so the
		// decimal point is always '.'.
		sbvali=sb.getProgress();
		sbval=sbvali / vib_waru;
		sbvals=String.format(Locale.US,"%.2f",sbval);
		// The trim expects one digit before the point, so positions 1 to 3 are the point and two
		// decimals. For example "2.00" becomes "2", "1.50" becomes "1.5", and "1.25" is kept as it
		// is.
		if (sbvals.substring(1,4).equals(".00")){
			sbvals=sbvals.substring(0,1);
		} else if (sbvals.substring(3,4).equals("0")){
			sbvals=sbvals.substring(0,3);
		}
		tv.setText(sbvals);
		// Only the single-value display drives the title and buttons: a value that shows as "0"
		// means no vibration, so testing and saving are disabled.
		if(tv.equals(tv1)){
			if(sbvals.equals("0")){
				tv1title.setText(getText(R.string.vibshinai));
				btn1.setEnabled(false);
				btn3.setEnabled(false);
			} else {
				tv1title.setText(getText(R.string.vibsuru));
				btn1.setEnabled(true);
				btn3.setEnabled(true);
			}
		}
	}

//	buttons are enabled only when some odd-indexed pattern seekbar is non-zero
	public void setleekbarpattarn0(){
		// Looks only at indexes 1, 3, 5, 7 and 9 and stops at the first non-zero one. For example,
		// with values {300,0,300,0,0,0,0,0,0,0} every odd position is 0, so the field ends at 0
		// and the buttons are disabled.
		for(si=0;si<simax;si++){
			if (si%2==1){
				setleekbarpattarn0i=sbp[si].getProgress();
				if(setleekbarpattarn0i!=0){
					break;
				}
			}
		}
		if(setleekbarpattarn0i==0){
			btn1.setEnabled(false);
			btn3.setEnabled(false);
		} else {
			btn1.setEnabled(true);
			btn3.setEnabled(true);
		}
	}

	/**
	 * Enables only the controls of the checked type: the single seekbar and its text, or all ten
	 * pattern bars and their texts.
	 */
	public void setseekbarenabled(){
		sb1.setEnabled(vibsingle.isChecked());
		tv1.setEnabled(vibsingle.isChecked());
		for(si=0;si<simax;si++){
			sbp[si].setEnabled(vibpattern.isChecked());
			tvp[si].setEnabled(vibpattern.isChecked());
		}
	}
}
