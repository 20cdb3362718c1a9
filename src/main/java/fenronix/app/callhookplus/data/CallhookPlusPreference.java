/*
 * Wraps one named SharedPreferences file with typed read and write helpers, and moves settings
 * between that file and the static fields of Dflg. The getValue methods copy stored values into
 * Dflg first. The lookup methods then turn a stored string code into a display label and an index,
 * and setCallHookOff, resetWidgetType and startWidgetType act on the Dflg values. Because each
 * step reads the static fields rather than the file, the getValue calls must run before the others
 * or they act on stale or default values. Each setter commits on its own, so every call is one
 * synchronous write to disk.
 */
package fenronix.app.callhookplus.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import fenronix.app.callhookplus.WidgetService1;
import fenronix.app.callhookplus.WidgetService2;
import fenronix.app.callhookplus.WidgetService3;
import fenronix.app.callhookplus.WidgetService4;

/** プリファレンス設定クラス */
public class CallhookPlusPreference {

	// コンテキスト
	Context context;
	// プリファレンス
	private SharedPreferences preferences;

	/** コンストラクタ */
	public CallhookPlusPreference( Context context, String preference ) {
		this.context = context;
        // MODE_PRIVATE is a static constant reached here through the instance; it limits the file
        // to this app's user id.
        this.preferences = this.context.getSharedPreferences(preference,context.MODE_PRIVATE);
	}


    /**
     *Preferenceに、文字列型のキー・値がペアである設定値をセットする。
     */
    public void StringSetKeyValue( String key,  String obj ) {
        // commit writes to disk before returning and reports success as a boolean, which this
        // method does not check.
        Editor preference_editor = this.preferences.edit(); // データ保存の準備をします。
        preference_editor.putString( key, obj );
        preference_editor.commit(); // Preferenceへオブジェクトの値をセットします。
    }

    /**
     *Preferenceから、文字列型のキー・値がペアである設定値を取得する。
     */
    public String StringGetKeyValue( String key ) {
    	// A missing key gives the empty string, so a key that was never set cannot be told apart
    	// from one set to "".
    	return this.preferences.getString(key,"");	//"" indicates default value.
    }

    /**
     *Preferenceに、Bool型のキー・値がペアである設定値をセットする。
     */
    public void BooleanSetKeyValue( String key, Boolean value ) {
        // putBoolean takes a primitive, so passing a null Boolean throws NullPointerException
        // during unboxing.
        Editor preference_editor = this.preferences.edit(); // データ保存の準備をします。
        preference_editor.putBoolean( key, value);
        preference_editor.commit(); // Preferenceへオブジェクトの値をセットします。
        }

    /**
     *Preferenceから、Bool型のキー・値がペアである設定値を取得する。
     */
    public Boolean BooleanGetKeyValue( String key ) {
        // A missing key reads as false, which is why every feature flag is off until it has been
        // written once.
        return this.preferences.getBoolean(key,false);	//false indicates default value.
    }

    //Preferenceに、int型のキー・値がペアである設定値をセットする。
    public void IntSetKeyValue( String key,  int obj ) {
        Editor preference_editor = this.preferences.edit(); // データ保存の準備をします。
        preference_editor.putInt( key, obj );
        preference_editor.commit(); // Preferenceへオブジェクトの値をセットします。
    }

    public int IntGetKeyValue( String key ) {
    	// A missing key reads as 0, so stored 0 and never set look the same; the widget checks
    	// below rely on this, treating both as "not enabled".
    	return this.preferences.getInt(key,0);		//0 indicates default value.
    }
    
    public void LongSetKeyValue( String key,  Long obj ) {
        // putLong takes a primitive long, so a null argument throws NullPointerException during
        // unboxing.
        Editor preference_editor = this.preferences.edit(); // データ保存の準備をします。
        preference_editor.putLong( key, obj );
        preference_editor.commit(); // Preferenceへオブジェクトの値をセットします。
    }

    public Long LongGetKeyValue( String key ) {
    	// The int 0 default widens to long, and the primitive result is boxed into the returned
    	// Long.
    	return this.preferences.getLong(key,0);	//0 indicates default value.
    }
    //初回起動set&get
    public void setStateFirst( String key , int stateInfo ){
    	// Stored as a plain int under the caller's key, so the caller decides what each state
    	// number means; reading it back before it has been set gives 0.
    	IntSetKeyValue( key, stateInfo );
    }
    public int getStateFirst( String key ){
    	return IntGetKeyValue( key );
    }
    
    //ver up set&get
    public void setStateVerUp( String key , int stateInfo ){
    	IntSetKeyValue( key, stateInfo );
    }
    public int getStateVerUp( String key ){
    	return IntGetKeyValue( key );
    }
    
	//callhookを落とす
	public void setCallHookOff(){
		// Writes CallHook as false only when all six feature flags in Dflg are false; if, say,
		// only Val_MisCall is true, nothing is written. Only the stored value changes, not
		// Dflg.Val_CallHook, so the flags must have been loaded by getValueAll or getValueMain
		// first.
		if( !Dflg.Val_CallLock &&
    			!Dflg.Val_CallConfirm &&
    			!Dflg.Val_PocketCallLock &&
    			!Dflg.Val_CallOnVib &&
    			!Dflg.Val_CallOffVib &&
    			!Dflg.Val_MisCall ){
    		BooleanSetKeyValue( Dflg.Key_CallHook, false );
    	}
	}
	
    /**
     * Loads every setting into Dflg at once; with missing keys each field takes the reader's
     * default ("", false or 0).
     */
    public void getValueAll(){
    	//callhookon/off
    	Dflg.Val_CallHook = BooleanGetKeyValue( Dflg.Key_CallHook );
    	//CallLock
    	Dflg.Val_CallLock = BooleanGetKeyValue( Dflg.Key_CallLock );
    	//CallLockconfirm
    	Dflg.Val_CallConfirm = BooleanGetKeyValue( Dflg.Key_CallConfirm );
    	//PocketCallLock
    	Dflg.Val_PocketCallLock = BooleanGetKeyValue( Dflg.Key_PocketCallLock );
    	//CallOnVib
    	Dflg.Val_CallOnVib = BooleanGetKeyValue( Dflg.Key_CallOnVib );
    	//CallOffVib
    	Dflg.Val_CallOffVib = BooleanGetKeyValue( Dflg.Key_CallOffVib );
    	//MisCall
    	Dflg.Val_MisCall = BooleanGetKeyValue( Dflg.Key_MisCall );
    	//AutoOnMode
    	Dflg.Val_AutoOnMode = BooleanGetKeyValue( Dflg.Key_AutoOnMode );
    	//CallLockFirstLock
    	Dflg.Val_CallLockFirstLock = BooleanGetKeyValue( Dflg.Key_CallLockFirstLock );
    	//CallLockAutoLock
    	Dflg.Val_CallLockAutoLock = BooleanGetKeyValue( Dflg.Key_CallLockAutoLock );
    	//CallLockFilter
    	Dflg.Val_CallLockFilter = StringGetKeyValue( Dflg.Key_CallLockFilter );
    	//CallLockVib
    	Dflg.Val_CallLockVib = BooleanGetKeyValue( Dflg.Key_CallLockVib );
    	//CallConfirmMail
    	Dflg.Val_CallConfirmMail = BooleanGetKeyValue( Dflg.Key_CallConfirmMail );
    	//CallConfirmMailCm
    	Dflg.Val_CallConfirmMailCm = BooleanGetKeyValue( Dflg.Key_CallConfirmMailCm );
    	//CallConfirmNmImg
    	Dflg.Val_CallConfirmNmImg = BooleanGetKeyValue( Dflg.Key_CallConfirmNmImg );
    	//PocketCallLockSensorTime
    	Dflg.Val_PocketCallLockSensorTime = StringGetKeyValue( Dflg.Key_PocketCallLockSensorTime );
    	//PocketCallLockSensorVib
    	Dflg.Val_PocketCallLockVib = BooleanGetKeyValue( Dflg.Key_PocketCallLockVib );
    	//MisCallStart
    	Dflg.Val_MisCallStart = StringGetKeyValue( Dflg.Key_MisCallStart );
    	//MisCallPoneno
    	Dflg.Val_MisCallPoneno = StringGetKeyValue( Dflg.Key_MisCallPoneno );
    	//MisCallDialog
    	Dflg.Val_MisCallDialog = BooleanGetKeyValue( Dflg.Key_MisCallDialog );
    	//MisCallAddListView
    	Dflg.Val_MisCallAddListView = BooleanGetKeyValue( Dflg.Key_MisCallAddListView );
    	//MisCallStartSec
    	Dflg.Val_MisCallStartSec = IntGetKeyValue( Dflg.Key_MisCallStartSec );
    	//MisCallEndSec
    	Dflg.Val_MisCallEndSec = IntGetKeyValue( Dflg.Key_MisCallEndSec );
    	//PhonenameFontSize
    	Dflg.Val_PhonenameFontSize = StringGetKeyValue( Dflg.Key_PhonenameFontSize );
    	//PhonenoFontSize
    	Dflg.Val_PhonenoFontSize = StringGetKeyValue( Dflg.Key_PhonenoFontSize );
    	//CallHandsFree
    	Dflg.Val_CallHandsFree = BooleanGetKeyValue( Dflg.Key_CallHandsFree );
    	//CallNcSetting
    	Dflg.Val_CallNcSetting = BooleanGetKeyValue( Dflg.Key_CallNcSetting );
    	//CallNcOff
    	Dflg.Val_CallNcOff = BooleanGetKeyValue( Dflg.Key_CallNcOff );
    	//WidgetType1
    	Dflg.Val_WidgetType1 = IntGetKeyValue( Dflg.Key_WidgetType1 );
    	//WidgetType2
    	Dflg.Val_WidgetType2 = IntGetKeyValue( Dflg.Key_WidgetType2 );
    	//WidgetType3
    	Dflg.Val_WidgetType3 = IntGetKeyValue( Dflg.Key_WidgetType3 );
    	//WidgetType3ID
    	Dflg.Val_WidgetType3ID = StringGetKeyValue( Dflg.Key_WidgetType3ID );
    	//WidgetType4
    	Dflg.Val_WidgetType4 = IntGetKeyValue( Dflg.Key_WidgetType4 );
    	//WidgetType4ID
    	Dflg.Val_WidgetType4ID = StringGetKeyValue( Dflg.Key_WidgetType4ID );
    	//Payapp
    	Dflg.Val_Payapp = BooleanGetKeyValue( Dflg.Key_Payapp );
    	//Vibration type calllock
    	Dflg.Val_VibType_Calllock = IntGetKeyValue( Dflg.Key_VibType_Calllock );
    	// The second read of each pair uses a separate key, so the two values of each vibration
    	// pair are stored independently.
    	Dflg.Val_VibTypeS_Calllock = IntGetKeyValue( Dflg.Key_VibTypeS_Calllock );
    	//Vibration type pocketcall
    	Dflg.Val_VibType_Pocketcalllock = IntGetKeyValue( Dflg.Key_VibType_Pocketcalllock );
    	Dflg.Val_VibTypeS_Pocketcalllock = IntGetKeyValue( Dflg.Key_VibTypeS_Pocketcalllock );
    	//Vibration type callonvib
    	Dflg.Val_VibType_Callonvib = IntGetKeyValue( Dflg.Key_VibType_Callonvib );
    	Dflg.Val_VibTypeS_Callonvib = IntGetKeyValue( Dflg.Key_VibTypeS_Callonvib );
    	//Vibration type calloffvib
    	Dflg.Val_VibType_Calloffvib = IntGetKeyValue( Dflg.Key_VibType_Calloffvib );
    	Dflg.Val_VibTypeS_Calloffvib = IntGetKeyValue( Dflg.Key_VibTypeS_Calloffvib );
    	

    }

    /**
     * Loads only the settings the main screen uses; Dflg fields outside this list keep whatever a
     * previous load left in them.
     */
    public void getValueMain(){
    	//Payapp
    	Dflg.Val_Payapp = BooleanGetKeyValue( Dflg.Key_Payapp );
    	//callhookon/off
    	Dflg.Val_CallHook = BooleanGetKeyValue( Dflg.Key_CallHook );
    	//CallLock
    	Dflg.Val_CallLock = BooleanGetKeyValue( Dflg.Key_CallLock );
    	//CallLockconfirm
    	Dflg.Val_CallConfirm = BooleanGetKeyValue( Dflg.Key_CallConfirm );
    	//PocketCallLock
    	Dflg.Val_PocketCallLock = BooleanGetKeyValue( Dflg.Key_PocketCallLock );
    	//CallOnVib
    	Dflg.Val_CallOnVib = BooleanGetKeyValue( Dflg.Key_CallOnVib );
    	//CallOffVib
    	Dflg.Val_CallOffVib = BooleanGetKeyValue( Dflg.Key_CallOffVib );
    	//MisCall
    	Dflg.Val_MisCall = BooleanGetKeyValue( Dflg.Key_MisCall );
    	//AutoOnMode
    	Dflg.Val_AutoOnMode = BooleanGetKeyValue( Dflg.Key_AutoOnMode );
    	//CallLockAutoLock
    	Dflg.Val_CallLockAutoLock = BooleanGetKeyValue( Dflg.Key_CallLockAutoLock );
    	//CallLockFilter
    	Dflg.Val_CallLockFilter = StringGetKeyValue( Dflg.Key_CallLockFilter );
    	//WidgetType3ID
    	Dflg.Val_WidgetType3ID = StringGetKeyValue( Dflg.Key_WidgetType3ID );
    	//WidgetType4ID
    	Dflg.Val_WidgetType4ID = StringGetKeyValue( Dflg.Key_WidgetType4ID );
    }

    /**
     * Loads the per-feature settings for this screen; CallLockFilter is also read here so the
     * filter lookup works after only this load.
     */
    public void getValueNc(){
    	//MojiType
    	Dflg.Val_MojiType = IntGetKeyValue( Dflg.Key_MojiType );
    	//CallLockFilter
    	Dflg.Val_CallLockFilter = StringGetKeyValue( Dflg.Key_CallLockFilter );
    	//CallNcsetting_off
    	Dflg.Val_CallNcOff = BooleanGetKeyValue( Dflg.Key_CallNcOff );
    	//CallNcsetting_cl
    	Dflg.Val_CallNcSetting_cl = BooleanGetKeyValue( Dflg.Key_CallNcSetting_cl );
    	//CallNcsetting_cc
    	Dflg.Val_CallNcSetting_cc = BooleanGetKeyValue( Dflg.Key_CallNcSetting_cc );
    	//CallNcsetting_pcl
    	Dflg.Val_CallNcSetting_pcl = BooleanGetKeyValue( Dflg.Key_CallNcSetting_pcl );
    	//CallNcsetting_conv
    	Dflg.Val_CallNcSetting_conv = BooleanGetKeyValue( Dflg.Key_CallNcSetting_conv );
    	//CallNcsetting_cofv
    	Dflg.Val_CallNcSetting_cofv = BooleanGetKeyValue( Dflg.Key_CallNcSetting_cofv );
    	//CallNcsetting_mc
    	Dflg.Val_CallNcSetting_mc = BooleanGetKeyValue( Dflg.Key_CallNcSetting_mc );
    }

	//CallLockFilter
	public void getCallLockFilter(){
		// Linear search for the stored code in the value array, which must run in parallel with
		// the label array. If Val_CallLockFilter equals element 2, the label becomes
		// CallLockFilter_Items[2] and Item_Val becomes "2". With no match, or a null stored value,
		// both fields keep their earlier contents.
		for (int ii=0; ii<Dflg.CallLockFilter_Items_Val.length; ii++) {
			if (Dflg.CallLockFilter_Items_Val[ii].equals( Dflg.Val_CallLockFilter )) {
				Dflg.CallLockFilter_Item = Dflg.CallLockFilter_Items[ii];
				Dflg.CallLockFilter_Item_Val = String.valueOf(ii);
				break;
	    	}
		}
	}
	//PocketCallLockSensorTime
	public void getPocketCallLockSensorTime(){
		// Same parallel-array lookup as the filter above, using the stored sensor-time code.
		for (int ii=0; ii<Dflg.PocketCallLockSensorTime_Items_Val.length; ii++) {
			if (Dflg.PocketCallLockSensorTime_Items_Val[ii].equals( Dflg.Val_PocketCallLockSensorTime )) {
				Dflg.PocketCallLockSensorTime_Item = Dflg.PocketCallLockSensorTime_Items[ii];
				Dflg.PocketCallLockSensorTime_Item_Val = String.valueOf(ii);
				break;
	    	}
		}
	}

    // WidgetType3ID
    public void getWidgetType3ID(){
        // Same lookup for widget 3; it needs Val_WidgetType3ID loaded by getValueAll or
        // getValueMain.
        for (int ii=0; ii<Dflg.WidgetType3ID_Items_Val.length; ii++) {
            if (Dflg.WidgetType3ID_Items_Val[ii].equals( Dflg.Val_WidgetType3ID )) {
                Dflg.WidgetType3ID_Item = Dflg.WidgetType3ID_Items[ii];
                Dflg.WidgetType3ID_Item_Val = String.valueOf(ii);
                break;
            }
        }
    }
    // WidgetType4ID
    public void getWidgetType4ID(){
        // Same lookup for widget 4, with the same need for Val_WidgetType4ID to be loaded first.
        for (int ii=0; ii<Dflg.WidgetType4ID_Items_Val.length; ii++) {
            if (Dflg.WidgetType4ID_Items_Val[ii].equals( Dflg.Val_WidgetType4ID )) {
                Dflg.WidgetType4ID_Item = Dflg.WidgetType4ID_Items[ii];
                Dflg.WidgetType4ID_Item_Val = String.valueOf(ii);
                break;
            }
        }
    }


	//Widgett1-4
	public void resetWidgetType(){
		// When CallHook is off and widget type 1 is enabled, clears the six feature flags in
		// storage. The in-memory Dflg flags are left as they were, and each clear is a separate
		// commit.
		if( !Dflg.Val_CallHook ){
			if( Dflg.Val_WidgetType1 == 1){
				
				BooleanSetKeyValue( Dflg.Key_CallLock, false );
				BooleanSetKeyValue( Dflg.Key_CallConfirm, false );
				BooleanSetKeyValue( Dflg.Key_PocketCallLock, false );
				BooleanSetKeyValue( Dflg.Key_CallOnVib, false );
				BooleanSetKeyValue( Dflg.Key_CallOffVib, false );
				BooleanSetKeyValue( Dflg.Key_MisCall, false );
			}
		}
	}
	//widget類をstart
	public void startWidgetType(){
		// Each starter checks its own type value, so any combination of the four services can be
		// started by one call.
		startWidgetType1();
		startWidgetType2();
		startWidgetType3();
		startWidgetType4();
	}
	public void startWidgetType1(){
    	// Only the value 1 starts the service; 0, the default for a key never set, and any other
    	// number leave it stopped.
    	if ( Dflg.Val_WidgetType1 == 1 ) {
        	Intent intent_service1 = new Intent( context, WidgetService1.class );
        	context.startService( intent_service1 );
    	}
	}
	public void startWidgetType2(){
    	if ( Dflg.Val_WidgetType2 == 1 ) {
        	Intent intent_service2 = new Intent( context, WidgetService2.class );
        	context.startService( intent_service2 );
    	}
	}
	public void startWidgetType3(){
    	if ( Dflg.Val_WidgetType3 == 1 ) {
        	Intent intent_service3 = new Intent( context, WidgetService3.class );
        	context.startService( intent_service3 );
    	}
	}
	public void startWidgetType4(){
    	if ( Dflg.Val_WidgetType4 == 1 ) {
        	Intent intent_service4 = new Intent( context, WidgetService4.class );
        	context.startService( intent_service4 );
    	}
	}

}
