/*
 * Drives a main screen of toggle tiles for call features, with values kept in
 * CallhookPlusPreference, mirrored in static fields of Dflg, and views held in fields of Ccont.
 * onCreate loads the stored values, binds the views into Ccont, wires two side drawers and a
 * gesture detector, and sizes the tiles on each layout pass. MainLayoutMake then sets images,
 * titles and on/off labels from the Dflg values, and onResume repeats the load and the repaint.
 * onClick flips one flag, persists it, repaints the tile and calls preference.startWidgetType;
 * every tile but call hook is handled only while call hook is on. Dialog fragments call back into
 * the public do* methods, and finish may ask before it closes.
 */
package fenronix.app.callhookplus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.navdrawer.SimpleSideDrawer;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import fenronix.app.callhookplus.cont.Ccont;
import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.CallhookPlusPreference;
import fenronix.app.callhookplus.data.Dflg;
import fenronix.app.callhookplus.view.Vimg;

/**
 * Besides its own lifecycle, the activity serves as click listener for every tile and drawer
 * button, as the dialog fragment's resume callback, and as both gesture listeners for mDetector.
 */
public class MainActivityOld extends FragmentActivity implements View.OnClickListener,PreferenceDialogFragment.OnResumePreferenceDialogFragmentListener,
GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener {
	/**
	 * The crouton currently on screen, if any, kept so croutonmake can hide it before showing the
	 * next one.
	 */
	Crouton crouton;
	/**
	 * Values for the Key_InitState preference: INIT makes onCreate show the terms dialog, and
	 * BOOTED is written once the user accepts it in doPositiveClick.
	 */
	public static final int PREFERENCE_INIT = 0;
	public static final int PREFERENCE_BOOTED = 1;
	/**
	 * Created in onCreate and used by every later method to read and write the stored flags, so
	 * none of them may run before onCreate.
	 */
	CallhookPlusPreference preference;
	LinearLayout mLinearLayout1;
	int  iconwidth1,iconheight1,
		 iconwidth2,iconheight2,
		 iconwidth3,iconheight3;
	View mojitypeDivider;
	TextView txthelp,txtmojitype;
	private SimpleSideDrawer mNavleft;	
	private SimpleSideDrawer mNavright;	
	//ossme-------------------------------------------------------
	static final int WC = LinearLayout.LayoutParams.WRAP_CONTENT; 
	static final int MP = LinearLayout.LayoutParams.MATCH_PARENT;
	static final int MY_INTENT_BROWSER = 0;
	//------------------------------------------------------

    private GestureDetectorCompat mDetector; 
    /**
     * Horizontal fling speed in pixels per second that onFling needs before it toggles the left
     * drawer.
     */
    private static final int THRESHOLD = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// The no-title feature has to be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_old_1);
// displays under 1920 px high use the compact layout
      if(Dflg.displayH<1920){
		setContentView(R.layout.activity_main_old_1_1920_under);}
		// The preferences are loaded before anything reads Dflg values, because the views built
		// below are drawn from them.
		preference = new CallhookPlusPreference(this,CallHookPlusManager.chppreference);
		preference.getValueAll();
		// 0 and 1 select the on_e/off_e label strings, 2 the on_j/off_j strings; mojitypemake and
		// the label code both branch on this value.
		Dflg.Val_MojiType=preference.IntGetKeyValue(Dflg.Key_MojiType);
		Dflg.CallLockFilter_Items = getResources().getStringArray(R.array.list_cl_contact_entries);
		Dflg.CallLockFilter_Items_Val = getResources().getStringArray(R.array.list_cl_contact_entryvalues);
		// The Dflg fields are static, so the default of the first entry with value "0" is filled
		// in only while no item has been chosen yet in this process.
		if(Dflg.CallLockFilter_Item==null){
    		Dflg.CallLockFilter_Item = Dflg.CallLockFilter_Items[0];
    		Dflg.CallLockFilter_Item_Val = "0";
		}
	//drawer----------------------------------------------------------------------------------------------
		mNavleft = new SimpleSideDrawer(this);
		mNavleft.setLeftBehindContentView(R.layout.activity_behind_left_simple);
		findViewById(R.id.maindrawer0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	mNavleft.toggleLeftDrawer();
            }
        });
		findViewById(R.id.maindrawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	mNavleft.toggleLeftDrawer();
            }
        });
		//ossme---------------------------------------------------------------------------------------------
		Ccont.Bt_share = (Button) mNavleft.findViewById(R.id.btnshare);
		Ccont.Bt_share.setOnClickListener(this);
		Ccont.Bt_review = (Button) findViewById(R.id.btnreview);
		Ccont.Bt_review.setOnClickListener(this);
		Ccont.Bt_jsotopapp = (Button) findViewById(R.id.btnjsotopapp);
		Ccont.Bt_jsotopapp.setOnClickListener(this);
		// Resource strings act as switches here: the text "0" hides a button, and any other value
		// shows it.
		if(this.getText(R.string.vis_jsotopapp).equals("0")) {
			Ccont.Bt_jsotopapp.setVisibility(View.GONE);}
		else{
			Ccont.Bt_jsotopapp.setVisibility(View.VISIBLE);}
		Ccont.Bt_callhookinquiry = (Button) findViewById(R.id.btncallhookinquiry);
		Ccont.Bt_callhookinquiry.setOnClickListener(this);
		if(this.getText(R.string.vis_callhookinquiry).equals("0")) {
			Ccont.Bt_callhookinquiry.setVisibility(View.GONE);}
		else{
			Ccont.Bt_callhookinquiry.setVisibility(View.VISIBLE);}
		Ccont.Bt_verinfo = (Button) findViewById(R.id.btnverinfo);
		Ccont.Bt_verinfo.setOnClickListener(this);
		if(this.getText(R.string.vis_verinfo).equals("0")) {
			Ccont.Bt_verinfo.setVisibility(View.GONE);}
		else{
			Ccont.Bt_verinfo.setVisibility(View.VISIBLE);}
		//------------------------------------------------------
		//calllock--------------------------------------------------------------------
		Ccont.IV_calllockfilbtn = (ImageView) findViewById(R.id.calllockfilbtn);
		Ccont.IV_calllockfilbtn.setOnClickListener(this);
		Ccont.IV_miscalllistbtn = (ImageView) findViewById(R.id.miscalllistbtn);
		Ccont.IV_miscalllistbtn.setOnClickListener(this);
		// The right drawer holds the call lock filter controls and is opened from the filter icon
		// in onClick.
		mNavright = new SimpleSideDrawer(this);
		mNavright.setRightBehindContentView(R.layout.activity_behind_right_simple);
		Ccont.Bt_calllocknolocklist = (Button) mNavright.findViewById(R.id.btnsiteinolocklist);
		Ccont.Bt_calllocknolocklist.setOnClickListener(this);
		Ccont.Bt_filterset = (Button) mNavright.findViewById(R.id.btnfilterset);
		Ccont.Bt_filterset.setOnClickListener(this);
		//end calllock-----------------------------------------------
		//Detector---------------------------------------------------Start
    	mDetector = new GestureDetectorCompat(this, this);
        // Set the gesture detector as the double tap listener.
        mDetector.setOnDoubleTapListener(this);
		//Detector---------------------------------------------------End
		
   		Dflg.Val_Help = 0;
		// The text-type entry and its divider are hidden together, so the menu shows no stray
		// separator.
		txtmojitype = (TextView)findViewById(R.id.txtmojitype);
		mojitypeDivider = findViewById(R.id.view1);
		if(this.getText(R.string.vis_menu_mojitype).equals("0")) {
			txtmojitype.setVisibility(View.GONE);
			mojitypeDivider.setVisibility(View.GONE);}
		else{
			txtmojitype.setVisibility(View.VISIBLE);
			mojitypeDivider.setVisibility(View.VISIBLE);}
		txtmojitype.setOnClickListener(this);
		txthelp = (TextView)findViewById(R.id.txthelp);
		txthelp.setOnClickListener(this);
		mojitypemake();
		// These resource ids are the help texts shown by croutonmake when help mode is on;
		// MainLayoutMake later swaps the call lock one for the text of the active filter.
		Dflg.callhook_setumei_int = R.string.callhook_setumei;
		Dflg.calllock_setumei_int = R.string.calllock_setumei;
		Dflg.callconfirm_setumei_int = R.string.callconfirm_setumei;
		Dflg.pocketcalllock_setumei_int = R.string.pocketcalllock_setumei;
		Dflg.callonvib_setumei_int = R.string.callonvib_setumei;
		Dflg.calloffvib_setumei_int = R.string.calloffvib_setumei;
		Dflg.miscall_setumei_int = R.string.miscall_setumei;
		Dflg.setting_setumei_int = R.string.setting_setumei;

		// Each tile container and its image and texts are stored in Ccont fields. MainLayoutMake
		// and onClick read them, so they must be bound before MainLayoutMake is called below.
		Ccont.LL_callhookbtn = (LinearLayout) findViewById(R.id.callhookbtn);
		Ccont.LL_callhookbtn.setOnClickListener(this);
		Ccont.IV_callhookauto = (ImageView) findViewById(R.id.callhookauto);
		Ccont.IV_calllockauto = (ImageView) findViewById(R.id.calllockauto);
		Ccont.LL_calllockbtn = (LinearLayout) findViewById(R.id.calllockbtn);
		Ccont.LL_calllockbtn.setOnClickListener(this);
		Ccont.LL_calllockbtn.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View arg0) {
				// Only filter "3" opens the no-lock list on long press, and only then is the press
				// consumed. With another filter the tap-up still delivers a normal click, so the
				// call lock toggle in onClick runs.
				if(Dflg.Val_CallLockFilter.equals("3")){
	        		Ccont.mVib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
	        		Ccont.mVib.vibrate(130);
					Intent intent = new Intent(MainActivityOld.this,CallLockNoLockListActivity.class);
					   startActivity(intent);
					return true;
				}
				return false;
			}
		});
		Ccont.LL_callconfirmbtn = (LinearLayout) findViewById(R.id.callconfirmbtn);
		Ccont.LL_callconfirmbtn.setOnClickListener(this);
		Ccont.LL_pocketcalllockbtn = (LinearLayout) findViewById(R.id.pocketcalllockbtn);
		Ccont.LL_pocketcalllockbtn.setOnClickListener(this);
		Ccont.LL_callonvibbtn = (LinearLayout) findViewById(R.id.callonvibbtn);
		Ccont.LL_callonvibbtn.setOnClickListener(this);
		Ccont.LL_calloffvibbtn = (LinearLayout) findViewById(R.id.calloffvibbtn);
		Ccont.LL_calloffvibbtn.setOnClickListener(this);
		Ccont.LL_miscallbtn = (LinearLayout) findViewById(R.id.miscallbtn);
		Ccont.LL_miscallbtn.setOnClickListener(this);
		Ccont.LL_miscallbtn.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View arg0) {
				// The press is consumed, so the miscall toggle in onClick does not also fire after
				// the list is opened.
				MisCallListShow();
				return true;
			}
		});
		Ccont.LL_settingbtn = (LinearLayout) findViewById(R.id.settingbtn);
		Ccont.LL_settingbtn.setOnClickListener(this);
		
		
		Ccont.TV_callhook = (TextView) findViewById(R.id.callhooktxt);
		Ccont.TV_calllock = (TextView) findViewById(R.id.calllocktxt);
		Ccont.TV_callconfirm = (TextView) findViewById(R.id.callconfirmtxt);
		Ccont.TV_pocketcalllock1 = (TextView) findViewById(R.id.pocketcalllocktxt1);
		Ccont.TV_pocketcalllock2 = (TextView) findViewById(R.id.pocketcalllocktxt2);
		Ccont.TV_callonvib = (TextView) findViewById(R.id.callonvibtxt);
		Ccont.TV_calloffvib = (TextView) findViewById(R.id.calloffvibtxt);
		Ccont.TV_miscall = (TextView) findViewById(R.id.miscalltxt);
		Ccont.TV_setting = (TextView) findViewById(R.id.settingtxt);
		
		Ccont.TV_callhookflg = (TextView) findViewById(R.id.callhookflgtxt);
		Ccont.TV_calllockflg = (TextView) findViewById(R.id.calllockflgtxt);
		Ccont.TV_callconfirmflg = (TextView) findViewById(R.id.callconfirmflgtxt);
		Ccont.TV_pocketcalllockflg = (TextView) findViewById(R.id.pocketcalllockflgtxt);
		Ccont.TV_callonvibflg = (TextView) findViewById(R.id.callonvibflgtxt);
		Ccont.TV_calloffvibflg = (TextView) findViewById(R.id.calloffvibflgtxt);
		Ccont.TV_miscallflg = (TextView) findViewById(R.id.miscallflgtxt);
		
		// Colours the help entry for the Val_Help value set to 0 a few lines above, so help starts
		// off.
		helpmake();	
		
		
		// Needs the Ccont views bound above and Bt_calllocknolocklist from the right drawer.
		// onResume calls it again right after onCreate, so the screen is built twice at start.
		MainLayoutMake();

		
		// MainActivty size changing______________________________________
		mLinearLayout1 = (LinearLayout) findViewById(R.id.linearlayout1);
		ViewTreeObserver viewTreeObserver1 = mLinearLayout1.getViewTreeObserver();
		// This listener is never removed. It runs on every global layout pass and reads the stored
		// size from preferences each time. Each set of the sizes asks for another pass, so they are
		// set only when they differ from the buttons' own.
		viewTreeObserver1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

		    @Override
		    public void onGlobalLayout() {
				getResources();
			    Dflg.Val_MainLayout_Width_f1 = preference.IntGetKeyValue(Dflg.Key_MainLayout_Width_f1);
			    Dflg.Val_MainLayout_Height_f1 = preference.IntGetKeyValue(Dflg.Key_MainLayout_Height_f1);
		    	// A stored width of 0 means no size has been saved yet. The first pass then
		    	// measures the row: a 1080 px wide row gives (1080-45)/3 = 345 px per tile, with
		    	// the row height as tile height, and both are stored for later passes.
		    	if(Dflg.Val_MainLayout_Width_f1==0){
		    		iconwidth1 = (mLinearLayout1.getWidth()-45) /3;
		    		iconheight1 = mLinearLayout1.getHeight();
		    		preference.IntSetKeyValue(Dflg.Key_MainLayout_Width_f1, iconwidth1);
		    		preference.IntSetKeyValue(Dflg.Key_MainLayout_Height_f1, iconheight1);
		    	}else{
		    		// Later passes use the stored size, with 3 px added to the height: a stored
		    		// 300 gives 303.
		    		iconwidth1 = Dflg.Val_MainLayout_Width_f1;
			    	iconheight1 = Dflg.Val_MainLayout_Height_f1+3;
		    	}
				ViewGroup.LayoutParams params_now = Ccont.LL_callhookbtn.getLayoutParams();
				if (params_now.width == iconwidth1 && params_now.height == iconheight1) return;

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconwidth1,iconheight1);
				// The first five buttons get a 5 px bottom margin. The three that end a row, set through
				// rowEndParams below, get none.
				params.setMargins(10, 0, 0, 5);
				Ccont.LL_callhookbtn.setLayoutParams(params);
				Ccont.LL_calllockbtn.setLayoutParams(params);
				Ccont.LL_pocketcalllockbtn.setLayoutParams(params);
				Ccont.LL_callonvibbtn.setLayoutParams(params);
				Ccont.LL_miscallbtn.setLayoutParams(params);
				
				LinearLayout.LayoutParams rowEndParams = new LinearLayout.LayoutParams(iconwidth1,iconheight1);
				rowEndParams.setMargins(10, 0, 0, 0);
				Ccont.LL_callconfirmbtn.setLayoutParams(rowEndParams);
				Ccont.LL_calloffvibbtn.setLayoutParams(rowEndParams);
				Ccont.LL_settingbtn.setLayoutParams(rowEndParams);
		 	} });
		
		// The terms dialog appears on first run and also whenever the saved version code differs
		// from the current one; doPositiveClick stores both values so it does not come back.
		if((preference.getStateFirst(Dflg.Key_InitState)==PREFERENCE_INIT)||(Dflg.Val_VerUpCode!=Dflg.Val_VerCode)){
			VerKiyakuShow();
		}




} //protected void onCreate(Bundle savedInstanceState)

/*	==================================================================	*/
	

	public void helpmake(){ 
		if(Dflg.Val_Help==0){
			txthelp.setTextColor(Color.parseColor("#ffffff"));}
		else{
			txthelp.setTextColor(Color.parseColor("#1296DA"));}
	}

	/**
	 * Maps text type 0 and 1 to their own menu labels; every other value, including 2, uses the
	 * third label.
	 */
	public void mojitypemake(){
		String mojitype;
		if(Dflg.Val_MojiType==0){
			mojitype = this.getText(R.string.main_menuitem1_1).toString();}
		else{
			if(Dflg.Val_MojiType==1){
				mojitype = this.getText(R.string.main_menuitem1_2).toString();}
			else{
				mojitype = this.getText(R.string.main_menuitem1_3).toString();}
		}
		txtmojitype.setText(mojitype);
	}

	
	/**
	 * Builds the call lock subtitle that onClick_CallLock shows. The general text is used while
	 * call lock is off or the filter is outside "1" to "3"; otherwise the text for that filter is
	 * used. Val_CallLockFilter is dereferenced, so it must be non-null.
	 */
	public void setText_CallLockSub(){
		Dflg.Val_CallLockSubText = getText(R.string.calllock_setumei).toString();
		if(Dflg.Val_CallLock){
			if(Dflg.Val_CallLockFilter.equals("1")) {
				Dflg.Val_CallLockSubText = getText(R.string.calllock_setumei1).toString();}
			else{
				if(Dflg.Val_CallLockFilter.equals("2")){
					Dflg.Val_CallLockSubText = getText(R.string.calllock_setumei2).toString();}
				else{
					if(Dflg.Val_CallLockFilter.equals("3")){
						Dflg.Val_CallLockSubText = getText(R.string.calllock_setumei3).toString();}
				}
			}
		}
	}


	/**
	 * Repaints the whole grid from the current Dflg values without changing any stored value.
	 * onCreate, onResume and the text type toggle all call it.
	 */
	public void  MainLayoutMake(){
		Ccont.IV_callhook = (ImageView) findViewById(R.id.iv_callhook_page);
 		Ccont.IV_calllock = (ImageView) findViewById(R.id.imageView2);
		Ccont.IV_callconfirm = (ImageView) findViewById(R.id.imageView3);
		Ccont.IV_pocketcalllock = (ImageView) findViewById(R.id.imageView4);
		Ccont.IV_callonvib = (ImageView) findViewById(R.id.imageView5);
		Ccont.IV_calloffvib = (ImageView) findViewById(R.id.imageView6);
		Ccont.IV_miscall = (ImageView) findViewById(R.id.imageView7);
		Ccont.IV_setting = (ImageView) findViewById(R.id.imageView8);
		
			// A filter outside "1" to "3" leaves calllock_setumei_int as it was, which at start is
			// the general text set in onCreate.
			if(Dflg.Val_CallLockFilter.equals("1")) {
				Dflg.calllock_setumei_int = R.string.calllock_setumei1;}
			else{
				if(Dflg.Val_CallLockFilter.equals("2")){
					Dflg.calllock_setumei_int = R.string.calllock_setumei2;}
				else{
					if(Dflg.Val_CallLockFilter.equals("3")){
						Dflg.calllock_setumei_int = R.string.calllock_setumei3;}
				}
			}
			// The no-lock list button is offered only for filter "3", the same filter whose long
			// press on the call lock tile opens that list.
			if(!Dflg.Val_CallLockFilter.equals("3")){
				Ccont.Bt_calllocknolocklist.setVisibility(View.GONE);}
			else{
				Ccont.Bt_calllocknolocklist.setVisibility(View.VISIBLE);}
		
		
		// Each sub feature is given the call hook flag, and most also get the call lock flag, so a
		// tile's look can depend on the features above it as well as on its own flag.
		Vimg.setCallHookImg(Dflg.Val_CallHook);
		Ccont.setCallLock(Dflg.Val_CallHook,Dflg.Val_CallLock);
		Ccont.setCallConfirm(Dflg.Val_CallHook,Dflg.Val_CallLock,Dflg.Val_CallConfirm);
		Ccont.setPocketCallLock(Dflg.Val_CallHook,Dflg.Val_CallLock,Dflg.Val_PocketCallLock);
		Ccont.setCallOnVib(Dflg.Val_CallHook,Dflg.Val_CallLock,Dflg.Val_CallOnVib);
		Ccont.setCallOffVib(Dflg.Val_CallHook,Dflg.Val_CallOffVib);
		Ccont.setMisCall(Dflg.Val_CallHook,Dflg.Val_CallLock,Dflg.Val_MisCall);
		Ccont.setSetting(Dflg.Val_CallHook);

		// Fills the *_title_int resource ids that the lines below turn into strings, so it has to
		// run first.
		Ccont.setMojitype_title_int();
	
		Dflg.callhook_title = getText(Dflg.callhook_title_int).toString();
		Dflg.calllock_title = getText(Dflg.calllock_title_int).toString();
		Dflg.callconfirm_title = getText(Dflg.callconfirm_title_int).toString();
		Dflg.pocketcalllock_title = getText(Dflg.pocketcalllock_title_int).toString();
		Dflg.pocketcalllock1_title = getText(Dflg.pocketcalllock1_title_int).toString();
		Dflg.pocketcalllock2_title = getText(Dflg.pocketcalllock2_title_int).toString();
		Dflg.callonvib_title = getText(Dflg.callonvib_title_int).toString();
		Dflg.calloffvib_title = getText(Dflg.calloffvib_title_int).toString();
		Dflg.miscall_title = getText(Dflg.miscall_title_int).toString();
		Dflg.setting_title = getText(Dflg.setting_title_int).toString();

		Ccont.TV_callhook.setText(Dflg.callhook_title);
		Ccont.TV_calllock.setText(Dflg.calllock_title);
		Ccont.TV_callconfirm.setText(Dflg.callconfirm_title);
		Ccont.TV_pocketcalllock1.setText(Dflg.pocketcalllock1_title);
		Ccont.TV_pocketcalllock2.setText(Dflg.pocketcalllock2_title);
		Ccont.TV_callonvib.setText(Dflg.callonvib_title);
		Ccont.TV_calloffvib.setText(Dflg.calloffvib_title);
		Ccont.TV_miscall.setText(Dflg.miscall_title);
		Ccont.TV_setting.setText(Dflg.setting_title);
		
		String mon_e = this.getText(R.string.on_e).toString();
		String moff_e = this.getText(R.string.off_e).toString();
		String mon_j = this.getText(R.string.on_j).toString();
		String moff_j = this.getText(R.string.off_j).toString();
		
		// Types 0 and 1 share the on_e/off_e words and type 2 uses on_j/off_j. The call hook label
		// passes the tile's enabled state where the others pass their TxtVis flag.
		if(Dflg.Val_MojiType<2){
  			Ccont.setTextFlg(Ccont.TV_callhookflg,Dflg.Val_CallHook,Ccont.LL_callhookbtn.isEnabled(),mon_e,moff_e);
  			Ccont.setTextFlg(Ccont.TV_calllockflg,Dflg.Val_CallLock,Dflg.Val_CallLock_TxtVis,mon_e,moff_e);
   			Ccont.setTextFlg(Ccont.TV_callconfirmflg,Dflg.Val_CallConfirm,Dflg.Val_CallConfirm_TxtVis,mon_e,moff_e);
   			Ccont.setTextFlg(Ccont.TV_pocketcalllockflg,Dflg.Val_PocketCallLock,Dflg.Val_PocketCallLock_TxtVis,mon_e,moff_e);
   			Ccont.setTextFlg(Ccont.TV_callonvibflg,Dflg.Val_CallOnVib,Dflg.Val_CallOnVib_TxtVis,mon_e,moff_e);
   			Ccont.setTextFlg(Ccont.TV_calloffvibflg,Dflg.Val_CallOffVib,Dflg.Val_CallOffVib_TxtVis,mon_e,moff_e);
   			Ccont.setTextFlg(Ccont.TV_miscallflg,Dflg.Val_MisCall,Dflg.Val_MisCall_TxtVis,mon_e,moff_e);		
		}else{
  			Ccont.setTextFlg(Ccont.TV_callhookflg,Dflg.Val_CallHook,Ccont.LL_callhookbtn.isEnabled(),mon_j,moff_j);
  			Ccont.setTextFlg(Ccont.TV_calllockflg,Dflg.Val_CallLock,Dflg.Val_CallLock_TxtVis,mon_j,moff_j);
   			Ccont.setTextFlg(Ccont.TV_callconfirmflg,Dflg.Val_CallConfirm,Dflg.Val_CallConfirm_TxtVis,mon_j,moff_j);
   			Ccont.setTextFlg(Ccont.TV_pocketcalllockflg,Dflg.Val_PocketCallLock,Dflg.Val_PocketCallLock_TxtVis,mon_j,moff_j);
   			Ccont.setTextFlg(Ccont.TV_callonvibflg,Dflg.Val_CallOnVib,Dflg.Val_CallOnVib_TxtVis,mon_j,moff_j);
   			Ccont.setTextFlg(Ccont.TV_calloffvibflg,Dflg.Val_CallOffVib,Dflg.Val_CallOffVib_TxtVis,mon_j,moff_j);
   			Ccont.setTextFlg(Ccont.TV_miscallflg,Dflg.Val_MisCall,Dflg.Val_MisCall_TxtVis,mon_j,moff_j);
		}

	}



/*	==================================================================	*/
	//Detector---------------------------------------------------Start
	   @Override
	    public boolean onDown(MotionEvent event) { 
	        // All gesture callbacks return false, so the detector never reports a touch as
	        // consumed and dispatchTouchEvent always passes it on to the views.
	        return false;
	    }

	    @Override
	    public boolean onFling(MotionEvent event1, MotionEvent event2, 
	            float velocityX, float velocityY) {
	        // Only a fast rightward fling toggles the drawer: 2500 px/s opens or closes it, while
	        // 1500 px/s or any leftward fling (negative velocity) does nothing.
	        if (velocityX > THRESHOLD) {
	        	mNavleft.toggleLeftDrawer();
	        	// Returning false even after toggling lets the same touch still reach the views
	        	// below.
	        	return false;}
	        return false;      
	    }

	    @Override
	    public void onLongPress(MotionEvent event) {
	    }

	    @Override
	    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
	            float distanceY) {
	        return false;
	    }

	    @Override
	    public void onShowPress(MotionEvent event) {
	    }

	    @Override
	    public boolean onSingleTapUp(MotionEvent event) {
	        return false;
	    }

	    @Override
	    public boolean onDoubleTap(MotionEvent event) {
	        return false;
	    }

	    @Override
	    public boolean onDoubleTapEvent(MotionEvent event) {
	        return false;
	    }

	    @Override
	    public boolean onSingleTapConfirmed(MotionEvent event) {
	        return false;
	    }

	/** 
	* あるViewにTouchイベントが起きた場合このメソッドがコールされます。 
	*/ 
	    @ Override 
	    public boolean dispatchTouchEvent(MotionEvent ev) { 
	        // The detector sees each touch first, and the event reaches the views only when it
	        // returns false, which the callbacks above always do.
	        return this.mDetector.onTouchEvent(ev) 
	        || super.dispatchTouchEvent(ev); 
	    } 

	    @Override
	    public boolean dispatchKeyEvent(KeyEvent event) {
	    	// The back key takes no special path here; it goes to the default handling with the
	    	// other keys.
	    	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
	    	{

	    	}
	    	return super.dispatchKeyEvent(event);
	    }
	    
	//Detector---------------------------------------------------End	    
	    
	    @Override
	    public void onResume() {
	    	super.onResume();
			// Reloading here brings in changes saved by other screens started from this one, such
			// as the settings screen or the filter dialog. The subtitle is computed before the
			// repaint.
			preference.getValueAll();
			setText_CallLockSub();
			MainLayoutMake();
	    }

		@SuppressLint("ResourceAsColor")
		@Override
		public  void onClick(View view) {
	//ossme---------------------------------------------------------------------------------------------------
			if (view.equals(Ccont.Bt_share)){//Share
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, getText(R.string.sharecoment));// data string
				if(intent != null) {
					// The share chooser is started with request code 0.
					startActivityForResult(intent, 0);}
			}
			if (view.equals(Ccont.Bt_review)){//Review
				Uri uri = Uri.parse("market://details?id=fenronix.app.callhookplus");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// startActivity throws ActivityNotFoundException when no installed app handles the
				// market scheme.
				startActivity(intent);
			}
			if (view.equals(Ccont.Bt_verinfo)){//verinfo
				VerInfoShow();
			}
			if (view.equals(Ccont.Bt_jsotopapp)){//jsotopapp
				Uri uri = Uri.parse(this.getText(R.string.uri_jsotopapp).toString());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
			if (view.equals(Ccont.Bt_callhookinquiry)){//callhookinquiry
				Uri uri = Uri.parse(this.getText(R.string.uri_callhookinquiry).toString());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
			if (view.equals(Ccont.Bt_ossmeapp)){//closeLeftSide
				mNavleft.closeLeftSide();
			}
 	    	if (view.equals(Ccont.Bt_pointget)){
			}
	 	   	if (view.equals(Ccont.Bt_filterset)){//filtersetdialog
	   	    			mNavright.closeRightSide();
	   	    			// The filter is reread from preferences so the dialog opens on the stored
	   	    			// choice.
	   	    			preference.getCallLockFilter();
	   	    			PreferenceDialogFragment dialogFragment = new PreferenceDialogFragment();
	   	    			dialogFragment.setType(0);
	   	    			dialogFragment.setTitle(this.getText(R.string.filterset).toString());
		   	    		dialogFragment.setItmes(Dflg.CallLockFilter_Items);
		   	    		// The stored value is parsed as the selected index, so it must be a
		   	    		// numeric string: the default "0" selects the first entry.
		   	    		dialogFragment.setSelected(Integer.valueOf(Dflg.CallLockFilter_Item_Val));
		   	    		dialogFragment.show(getSupportFragmentManager(), "dialog");
	   	   	}
	 	   	if (view.equals(Ccont.Bt_calllocknolocklist)){//nolocklist
 	    		Intent intent = new Intent(this,CallLockNoLockListActivity.class);
 	    		startActivity(intent);
			}
	   	
	   	
//ossme---------------------------------------------------------------------------------------------------
			if ( view.equals(txthelp)){
			// Toggles help mode between 0 and 1. While it is nonzero, each tile toggle below also
			// shows its explanation in a crouton.
			if(Dflg.Val_Help==0){
				Dflg.Val_Help=1;}
			else{
				Dflg.Val_Help=0;}
			helpmake();
			}
			if ( view.equals(txtmojitype)){
				// Cycles the text type 0 → 1 → 2 → 0, and any other stored value also goes back to
				// 0. Labels and titles are repainted before the new value is saved.
				if(Dflg.Val_MojiType==0){
					Dflg.Val_MojiType=1;}
				else{
					if(Dflg.Val_MojiType==1){
						Dflg.Val_MojiType=2;}
					else{
						Dflg.Val_MojiType=0;}
				}
			mojitypemake();
			MainLayoutMake();
			preference.IntSetKeyValue(Dflg.Key_MojiType, Dflg.Val_MojiType);
			}
			
			// This branch comes before the call hook guard below, so call hook can always be
			// switched, on or off.
			if ( view.equals(Ccont.LL_callhookbtn)){
				Dflg.Val_CallHook = !Dflg.Val_CallHook;
				Vimg.setCallHookImg(Dflg.Val_CallHook);
				preference.BooleanSetKeyValue(Dflg.Key_CallHook,Dflg.Val_CallHook);
				// Call hook is passed with every sub feature flag, so all tiles can be updated
				// from the new value. onClick_CallLock then refreshes the tiles that depend on
				// call lock.
				Ccont.setCallHook(Dflg.Val_CallHook,
						Dflg.Val_CallLock,Dflg.Val_CallConfirm,Dflg.Val_PocketCallLock,
						Dflg.Val_CallOnVib,Dflg.Val_CallOffVib,Dflg.Val_MisCall);
				onClick_CallLock();
	   		   	if(Dflg.Val_Help!=0){
	   		   	croutonmake(Dflg.callhook_title,Dflg.callhook_setumei_int);}

				// Only the call hook toggle resets before starting; the other toggles only call
				// startWidgetType.
				preference.resetWidgetType();
				preference.startWidgetType();
              }

			// While call hook is off, none of the tiles below (call lock, filter icon, sub
			// features, miscall list, settings) react to clicks.
			if(Dflg.Val_CallHook){
			if (view.equals(Ccont.LL_calllockbtn)){
				Dflg.Val_CallLock = !Dflg.Val_CallLock;
				// Call lock changes more than its own tile, so the shared helper also persists it
				// and refreshes the four tiles that depend on it.
				onClick_CallLock();
	   		   	if(Dflg.Val_Help!=0){
	   		   		croutonmake(Dflg.calllock_title,Dflg.calllock_setumei_int);}
	   		   	preference.startWidgetType();
			}
			
			if ( view.equals(Ccont.IV_calllockfilbtn)){
	    		Ccont.mVib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
	    		Ccont.mVib.vibrate(60);
	    		mNavright.toggleRightDrawer();
			}

			// Each sub feature toggle is also gated by its TxtVis flag, the same flag that shows
			// or hides its on/off label.
			if(Dflg.Val_CallConfirm_TxtVis){
			if ( view.equals(Ccont.LL_callconfirmbtn)){
				Dflg.Val_CallConfirm = !Dflg.Val_CallConfirm;
				Vimg.setCallConfirmImg(Dflg.Val_CallConfirm,Dflg.Val_CallHook);
				preference.BooleanSetKeyValue(Dflg.Key_CallConfirm,Dflg.Val_CallConfirm);
	   		   	if(Dflg.Val_Help!=0){
	   		   		croutonmake(Dflg.callconfirm_title,Dflg.callconfirm_setumei_int);}
	   		   	preference.startWidgetType();
			}}
			
			if(Dflg.Val_PocketCallLock_TxtVis){
			if ( view.equals(Ccont.LL_pocketcalllockbtn)){
				Dflg.Val_PocketCallLock = !Dflg.Val_PocketCallLock;
				Vimg.setPocketCallLockImg(Dflg.Val_PocketCallLock,Dflg.Val_CallHook);
				preference.BooleanSetKeyValue(Dflg.Key_PocketCallLock,Dflg.Val_PocketCallLock);
	   		   	if(Dflg.Val_Help!=0){
	   		   		croutonmake(Dflg.pocketcalllock_title,Dflg.pocketcalllock_setumei_int);}
	   		   	preference.startWidgetType();
			}}
				
			if(Dflg.Val_CallOnVib_TxtVis){
			if ( view.equals(Ccont.LL_callonvibbtn)){
				Dflg.Val_CallOnVib = !Dflg.Val_CallOnVib;
				Vimg.setCallOnVibImg(Dflg.Val_CallOnVib,Dflg.Val_CallHook);
				preference.BooleanSetKeyValue(Dflg.Key_CallOnVib,Dflg.Val_CallOnVib);
				if(Dflg.Val_Help!=0){
	   				croutonmake(Dflg.callonvib_title,Dflg.callonvib_setumei_int);}
	   			preference.startWidgetType();
			}}
			
			if(Dflg.Val_CallOffVib_TxtVis){
			if ( view.equals(Ccont.LL_calloffvibbtn)){
				Dflg.Val_CallOffVib = !Dflg.Val_CallOffVib;
				Vimg.setCallOffVibImg(Dflg.Val_CallOffVib,Dflg.Val_CallHook);
				preference.BooleanSetKeyValue(Dflg.Key_CallOffVib,Dflg.Val_CallOffVib);
				if(Dflg.Val_Help!=0){
	   				croutonmake(Dflg.calloffvib_title,Dflg.calloffvib_setumei_int);}
	   			preference.startWidgetType();
			}}
			
			if(Dflg.Val_MisCall_TxtVis){
				if ( view.equals(Ccont.LL_miscallbtn)){
					Dflg.Val_MisCall = !Dflg.Val_MisCall;
					Vimg.setMisCallImg(Dflg.Val_MisCall,Dflg.Val_CallHook);
					preference.BooleanSetKeyValue(Dflg.Key_MisCall,Dflg.Val_MisCall);
		   			if(Dflg.Val_Help!=0){
	   				croutonmake(Dflg.miscall_title,Dflg.miscall_setumei_int);}
		   			preference.startWidgetType();
				}
				
				if ( view.equals(Ccont.IV_miscalllistbtn)){
					MisCallListShow();
				}

			}
			// Settings opens PreferenceActivity; on return, onResume reloads any changed values.
			if ( view.equals(Ccont.LL_settingbtn)){
				Vimg.setSettingImg(Dflg.Val_CallHook);
			    Intent intent = new Intent(this,PreferenceActivity.class);
			    startActivity(intent);
			}
		 } //Dflg.Val_CallHook
	
		// The labels are refreshed after every click, whatever was clicked, with the same rules as
		// the end of MainLayoutMake.
		String mon_e = this.getText(R.string.on_e).toString();
		String moff_e = this.getText(R.string.off_e).toString();
		String mon_j = this.getText(R.string.on_j).toString();
		String moff_j = this.getText(R.string.off_j).toString();
			
		if(Dflg.Val_MojiType<2){
  			Ccont.setTextFlg(Ccont.TV_callhookflg,Dflg.Val_CallHook,Ccont.LL_callhookbtn.isEnabled(),mon_e,moff_e);
  			Ccont.setTextFlg(Ccont.TV_calllockflg,Dflg.Val_CallLock,Dflg.Val_CallLock_TxtVis,mon_e,moff_e);
   			Ccont.setTextFlg(Ccont.TV_callconfirmflg,Dflg.Val_CallConfirm,Dflg.Val_CallConfirm_TxtVis,mon_e,moff_e);
   			Ccont.setTextFlg(Ccont.TV_pocketcalllockflg,Dflg.Val_PocketCallLock,Dflg.Val_PocketCallLock_TxtVis,mon_e,moff_e);
   			Ccont.setTextFlg(Ccont.TV_callonvibflg,Dflg.Val_CallOnVib,Dflg.Val_CallOnVib_TxtVis,mon_e,moff_e);
   			Ccont.setTextFlg(Ccont.TV_calloffvibflg,Dflg.Val_CallOffVib,Dflg.Val_CallOffVib_TxtVis,mon_e,moff_e);
   			Ccont.setTextFlg(Ccont.TV_miscallflg,Dflg.Val_MisCall,Dflg.Val_MisCall_TxtVis,mon_e,moff_e);		
		}else{
  			Ccont.setTextFlg(Ccont.TV_callhookflg,Dflg.Val_CallHook,Ccont.LL_callhookbtn.isEnabled(),mon_j,moff_j);
  			Ccont.setTextFlg(Ccont.TV_calllockflg,Dflg.Val_CallLock,Dflg.Val_CallLock_TxtVis,mon_j,moff_j);
   			Ccont.setTextFlg(Ccont.TV_callconfirmflg,Dflg.Val_CallConfirm,Dflg.Val_CallConfirm_TxtVis,mon_j,moff_j);
   			Ccont.setTextFlg(Ccont.TV_pocketcalllockflg,Dflg.Val_PocketCallLock,Dflg.Val_PocketCallLock_TxtVis,mon_j,moff_j);
   			Ccont.setTextFlg(Ccont.TV_callonvibflg,Dflg.Val_CallOnVib,Dflg.Val_CallOnVib_TxtVis,mon_j,moff_j);
   			Ccont.setTextFlg(Ccont.TV_calloffvibflg,Dflg.Val_CallOffVib,Dflg.Val_CallOffVib_TxtVis,mon_j,moff_j);
   			Ccont.setTextFlg(Ccont.TV_miscallflg,Dflg.Val_MisCall,Dflg.Val_MisCall_TxtVis,mon_j,moff_j);
		}
    }
	
	
	/**
	 * Shared by the miscall tile's long press and the list icon. It vibrates for 130 ms, then
	 * opens the miscall list with extra mActivityNo set to "0".
	 */
	public void MisCallListShow(){
		Ccont.mVib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		Ccont.mVib.vibrate(130);
		Intent intent = new Intent(this,MisCallActivity.class);
		intent.putExtra("mActivityNo", "0");
		startActivity(intent);
	}

	
	/**
	 * Builds the help popup from the custom crouton layout, with the given title and the
	 * explanation looked up from a string resource id. Any popup still shown is hidden first, so
	 * only one appears at a time.
	 */
	public void croutonmake(String title,int setumeiint){
		   		   	//Crouton -----------------------------------------------------------------------
		   		   	View vcrouton = getLayoutInflater().inflate(R.layout.crouton_old, null);

		   		    TextView txttitle = (TextView) vcrouton.findViewById(R.id.title);	
		   		   	txttitle.setText(title);

		   		   	String setumei = this.getText(setumeiint).toString();

		   		   	TextView txtsetumei = (TextView) vcrouton.findViewById(R.id.setumei);	
		   		   	txtsetumei.setText(setumei);

		   		   	Configuration config = new Configuration.Builder()
	   		   								.setDuration(20000)
	   		   								.build();

		   		if(crouton != null) {
		   		   	Crouton.hide(crouton);}

		   		crouton = Crouton.make(this, vcrouton);

		   		   	crouton.show();
	   		    //End Crouton-----
		}
	
	/**
	 * Used by both the call hook and call lock toggles. It persists only the call lock flag and
	 * refreshes confirm, pocket lock, call-on vibration and miscall, the tiles that depend on call
	 * lock. The subtitle is written only when Val_MainLayout is nonzero.
	 */
	public void onClick_CallLock(){
		Vimg.setCallLockImg(Dflg.Val_CallLock,Dflg.Val_CallHook,Dflg.Val_CallLockFilter);
		preference.BooleanSetKeyValue(Dflg.Key_CallLock,Dflg.Val_CallLock);
		Ccont.setCallConfirm(Dflg.Val_CallHook,Dflg.Val_CallLock,Dflg.Val_CallConfirm);
		Ccont.setPocketCallLock(Dflg.Val_CallHook,Dflg.Val_CallLock,Dflg.Val_PocketCallLock);
		Ccont.setCallOnVib(Dflg.Val_CallHook,Dflg.Val_CallLock,Dflg.Val_CallOnVib);
		Ccont.setMisCall(Dflg.Val_CallHook,Dflg.Val_CallLock,Dflg.Val_MisCall);
		if(Dflg.Val_MainLayout !=0 ){
			Ccont.TV_calllocksubtext.setText(Dflg.Val_CallLockSubText);}
	}
	@Override
	public void OnResumePreferenceDialogFragment(){
		// The dialog's resume callback reuses onResume, reloading every preference and repainting
		// the whole screen.
		onResume();
	}
	public void doFinish(){
		finish();
	}
	/**
	 * Accepting the terms marks the app as booted and stores the current version code, which
	 * together skip the terms dialog on the next onCreate.
	 */
	public void doPositiveClick(){
		preference.setStateFirst(Dflg.Key_InitState, PREFERENCE_BOOTED);
		preference.setStateVerUp(Dflg.Key_VerUpCode, Dflg.Val_VerCode);
	}
	public void doNegativeClick(){
		// Declining stores the first-run state again, so the terms come back next time. finish
		// goes through the override below, which may still ask before closing.
		preference.setStateFirst(Dflg.Key_InitState, PREFERENCE_INIT);
		finish();
	}
	public void doNegativeClick_finish(){
		finish();
	}	

	/**
	 * The version dialog and the terms dialog use the same "dialog" tag as the filter and end
	 * dialogs.
	 */
	public void VerInfoShow(){
		VerInfoDialogFragment dialogFragment = new VerInfoDialogFragment();
		dialogFragment.setType(1); 
		dialogFragment.show(getSupportFragmentManager(), "dialog");
		
	}
	public void VerKiyakuShow(){
		VerKiyakuDialogFragment dialogFragment = new VerKiyakuDialogFragment();
		dialogFragment.setType(1); 
		dialogFragment.show(getSupportFragmentManager(), "dialog");
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes any croutons still queued or shown for this activity when it is destroyed.
		Crouton.clearCroutonsForActivity(this);
	}
	
	@Override
	public void finish(){
		// Worked cases with call hook on and every sub feature off: auto mode on with auto lock on
		// stores call hook and closes at once; auto mode on with auto lock off stores auto mode
		// and asks; auto mode off with auto lock on stores auto mode and asks; both off simply
		// asks. With call hook off, or any sub feature on, the activity closes without asking.
		Boolean mEndflg = false;
		// ask before ending only when call hook is on with every sub feature off
		if(Dflg.Val_CallHook){
			if(!Dflg.Val_CallLock
			&&!Dflg.Val_CallConfirm
			&&!Dflg.Val_PocketCallLock
			&&!Dflg.Val_CallOnVib
			&&!Dflg.Val_CallOffVib
			&&!Dflg.Val_MisCall){
				mEndflg = true;
 				if(Dflg.Val_AutoOnMode){
 	  				if(Dflg.Val_CallLockAutoLock){
 	  					mEndflg = false;
 	  					preference.BooleanSetKeyValue(Dflg.Key_CallHook,Dflg.Val_CallHook);
 	  				}
 	  				else{
 	  					preference.BooleanSetKeyValue(Dflg.Key_AutoOnMode,Dflg.Val_AutoOnMode);}
 				}
 				else{
 	  				if(Dflg.Val_CallLockAutoLock){//特殊　autolock用
 	  					preference.BooleanSetKeyValue(Dflg.Key_AutoOnMode,Dflg.Val_AutoOnMode);}
 				}
			}
		}
		if(mEndflg){
			// The end dialog answers through doPositiveClick_End or doNegativeClick_End.
			EndDialogFragment dialogFragment = new EndDialogFragment();
			dialogFragment.setType(1); 
			dialogFragment.show(getSupportFragmentManager(), "dialog");
		}
		else{
			appEnd();
		}
	} //finish();
	
	public void appEnd(){
		// Returns RESULT_OK with an empty intent and calls super.finish; calling this class's
		// finish here would run the check above again.
		final Intent data = new Intent();
		setResult(RESULT_OK,data);
		 super.finish();
	}
	
    public void doPositiveClick_End(){
    	// Confirming the end dialog turns call hook off in preferences before closing.
    	preference.BooleanSetKeyValue(Dflg.Key_CallHook,false);
		appEnd();
	}
	/**
	 * Cancelling the end dialog does nothing, so the activity stays open.
	 */
	public void doNegativeClick_End(){
	}
	

}
