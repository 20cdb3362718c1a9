/*
 * The main screen of the app, which keeps its state in static fields of Dflg and Ccont rather than
 * in the activity. onCreate loads saved values into Dflg and sets up a left drawer with its
 * buttons and a fling detector. onResume reloads every preference and puts a fresh MainFragment1
 * or MainFragment2 in place, chosen by Dflg.Val_MainLayout. A click on a feature row flips its
 * Dflg flag, saves it through preference, redraws its image with Vimg and then refreshes all
 * on/off texts. finish is overridden so that certain flag combinations show EndDialogFragment
 * first, while appEnd performs the real close.
 */
package fenronix.app.callhookplus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import fenronix.app.callhookplus.cont.Ccont;
import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.CallhookPlusPreference;
import fenronix.app.callhookplus.data.Dflg;
import fenronix.app.callhookplus.view.Vimg;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainActivityNew extends FragmentActivity implements View.OnClickListener, View.OnLongClickListener ,MainFragment1.MainFragment1Callback,MainFragment2.MainFragment2Callback,PreferenceDialogFragment.OnResumePreferenceDialogFragmentListener
,GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener{
	/**
	 * Values compared with preference.getStateFirst and written with setStateFirst:
	 * doPositiveClick stores BOOTED, and doNegativeClick stores INIT back so the startup dialog
	 * returns on the next launch.
	 */
	public static final int PREFERENCE_INIT = 0 ;		// 設定初期化状態
	public static final int PREFERENCE_BOOTED = 1 ;		// 起動時の設定初期化が完了した状態
	static final int MP = LinearLayout.LayoutParams.MATCH_PARENT;
	static final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
	static final int MY_INTENT_BROWSER = 0;
	static final int REQUEST_CODE = 1;
	CallhookPlusPreference preference;
	/**
	 * Request code checked in onActivityResult: RESULT_OK sets showcaseviewflg, and any other
	 * result closes through the overridden finish.
	 */
	private static final int SUBACTIVITY = 1001;
	private static final String NOTICE_FRAGMENT_TAG = "notice_fragment_tag" ;
	MenuItem item0;
	MenuItem item1;
	MenuItem item2;
	private static final int MENU_ITEM0 = 0 ;
	private static final int MENU_ITEM1 = 1 ;
	private static final int MENU_ITEM2 = 2 ;
	private static final int MENU_ITEM3 = 3 ;
	int mainheight;
	int mainheightc=0;
	double dmainheight;
	Crouton crouton;
	int showcaseviewflg=0;
    private DrawerLayout mDrawerLeft;
    private LinearLayout mDrawerList;
    private ActionBarDrawerToggle mDrawerToggleLeft;
    private GestureDetectorCompat mDetector;
	/**
	 * Minimum rightward fling speed, in the pixels per second that GestureDetector reports, before
	 * onFling opens the drawer; a 3500 px/s flick opens it, a 2500 px/s one does not.
	 */
	private static final int THRESHOLD = 3000;

	/**
	 * Builds a crouton from the crouton_new layout, with title as plain text and setumeiint as a
	 * string resource id that is resolved with getText; the new crouton is kept in the crouton
	 * field.
	 */
	public void croutonmake(String title,int setumeiint){
		View vcrouton =getLayoutInflater().inflate(R.layout.crouton_new,null);
		TextView txttitle = (TextView)vcrouton.findViewById(R.id.title);
		txttitle.setText(title);
		String setumei=getText(setumeiint).toString();
		TextView txtsetumei = (TextView)vcrouton.findViewById(R.id.setumei);
		txtsetumei.setText(setumei);
		Configuration config = new Configuration.Builder()
		.setDuration(20000)
		.build();
		// The previous crouton is hidden first, so quick taps on several toggles show only the
		// latest message instead of stacking them.
		if(crouton!=null){
			crouton.hide(crouton);
		}
		crouton = Crouton.make(this, vcrouton);
		crouton.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// preference must be created before anything else here, because the init-state check and
		// the Dflg loads below read it.
		preference = new CallhookPlusPreference(this, CallHookPlusManager.chppreference);
		Dflg.Val_Help=0;
		// First launch with matching codes: Val_Help becomes 1 and the dialog is shown. After a
		// code change, Val_Help is forced back to 0 but the dialog is still shown. Both cases
		// reset Key_MainLayout_Width_f1 to 0.
		if(preference.getStateFirst(Dflg.Key_InitState)==PREFERENCE_INIT||Dflg.Val_VerUpCode!=Dflg.Val_VerCode)
		{
			Dflg.Val_Help=1;
			if(Dflg.Val_VerUpCode!=Dflg.Val_VerCode)Dflg.Val_Help=0;
			preference.IntSetKeyValue(Dflg.Key_MainLayout_Width_f1,0);
			VerKiyakuShow();
		}
		 // These copies into Dflg are what MainLayoutMake, onCreateOptionsMenu and onClick read;
		 // the saved values are not queried again there.
		 Dflg.Val_MainLayout=preference.IntGetKeyValue(Dflg.Key_MainLayout);
		 Dflg.Val_MojiType=preference.IntGetKeyValue(Dflg.Key_MojiType);

		Dflg.CallLockFilter_Items =getResources().getStringArray(R.array.list_cl_contact_entries);
		Dflg.CallLockFilter_Items_Val =getResources().getStringArray(R.array.list_cl_contact_entryvalues);
		// The filter selection defaults to the first entry with value "0" only while none is held,
		// so a selection made earlier in the same process survives a recreate.
		if(Dflg.CallLockFilter_Item==null){
			Dflg.CallLockFilter_Item=Dflg.CallLockFilter_Items[0];
			Dflg.CallLockFilter_Item_Val="0";
		}
		mDrawerLeft = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer callbacks pass false to Ccont.setMainAllBtnEnable when the drawer is fully
        // open and true once it closes; onDrawerSlide keeps the super call so the toggle indicator
        // follows the slide.
        mDrawerToggleLeft = new ActionBarDrawerToggle(this, mDrawerLeft, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close){

            public void onDrawerClosed(View v){
            	Ccont.setMainAllBtnEnable(true);
            }

            public void onDrawerOpened(View v){
            	Ccont.setMainAllBtnEnable(false);
            }

            public void onDrawerSlide(View v, float slideoffset){
                super.onDrawerSlide(v, slideoffset);
            }
            public void onDrawerStateChanged(int state){
            }
        };
        mDrawerLeft.setDrawerListener(mDrawerToggleLeft);
        mDrawerList = (LinearLayout) findViewById(R.id.left_drawer);
	      // Gesture detection
	      mDetector = new GestureDetectorCompat(this,this);
	      mDetector.setOnDoubleTapListener(this);
	      // Enabling home makes taps on the action bar icon reach the default branch of
	      // onOptionsItemSelected, where mDrawerToggleLeft handles them.
	      getActionBar().setDisplayHomeAsUpEnabled(true);
	      getActionBar().setHomeButtonEnabled(true);
	      // The drawer buttons go into static Ccont fields so that onClick can identify the
	      // clicked view by comparing it with them.
	      Ccont.Bt_share=(Button)mDrawerList.findViewById(R.id.btnshare);
	      Ccont.Bt_share.setOnClickListener(this);
	      Ccont.Bt_review=(Button)mDrawerList.findViewById(R.id.btnreview);
	      Ccont.Bt_review.setOnClickListener(this);
		  Ccont.Bt_jsotopapp=(Button)mDrawerList.findViewById(R.id.btnjsotopapp);
		  Ccont.Bt_jsotopapp.setOnClickListener(this);
			// A string resource of "0" hides the button, and any other value shows it; the same
			// rule is applied to the buttons below.
			if(getText(R.string.vis_jsotopapp).equals("0"))
				Ccont.Bt_jsotopapp.setVisibility(View.GONE);
			else
				Ccont.Bt_jsotopapp.setVisibility(View.VISIBLE);

	      Ccont.Bt_callhookinquiry=(Button)mDrawerList.findViewById(R.id.btncallhookinquiry);
	      Ccont.Bt_callhookinquiry.setOnClickListener(this);
		  if(getText(R.string.vis_callhookinquiry).equals("0"))
			  Ccont.Bt_callhookinquiry.setVisibility(View.GONE);
		  else
			  Ccont.Bt_callhookinquiry.setVisibility(View.VISIBLE);
		  Ccont.Bt_verinfo=(Button)mDrawerList.findViewById(R.id.btnverinfo);
		  Ccont.Bt_verinfo.setOnClickListener(this);
			if(getText(R.string.vis_verinfo).equals("0"))
				Ccont.Bt_verinfo.setVisibility(View.GONE);
			else
				Ccont.Bt_verinfo.setVisibility(View.VISIBLE);
		}
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	/**
	 * Returning false leaves the down event unconsumed; GestureDetector still reports a later
	 * fling to onFling.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	//* scroll の加速度版 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 右方向への速いフリックでドロワーを開く
		if (velocityX > 0 & Math.abs(velocityX) > THRESHOLD ) {
			// Mirrors onDrawerOpened, but applies it at once instead of after the drawer has
			// settled open.
			Ccont.setMainAllBtnEnable(false);
			mDrawerLeft.openDrawer(mDrawerList);
		}
		// The fling is never reported as consumed, so the lifting touch still reaches the views
		// through super.dispatchTouchEvent.
		return false;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each event goes to the detector first; because of the short-circuit, views are skipped
		// only when the detector returns true.
		return mDetector.onTouchEvent(ev)||super.dispatchTouchEvent(ev);
	}
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

	@Override
	public void onResume() {
		// Each resume rereads every preference, rebuilds the call-lock subtitle and replaces the
		// main fragment, so changes made in PreferenceActivity or in dialogs show up;
		// OnResumePreferenceDialogFragment reuses this path.
		super.onResume();
		//　preference情報を読み込み
		preference.getValueAll();	// 全項目を取得
		setText_CallLockSub();
		MainLayoutMake();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes any croutons still queued for this activity, so none is shown after it is
		// destroyed.
		Crouton.clearCroutonsForActivity(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 0 is the share intent started from onClick; the toast appears only when
		// that activity reports RESULT_OK.
		if(requestCode == 0 && resultCode == RESULT_OK) {
			Toast.makeText(this, getText(R.string.sharecomentsuccess),Toast.LENGTH_LONG).show();
		}

		if (requestCode == SUBACTIVITY) {
			if (resultCode == RESULT_OK) {
				//処理を続ける
				showcaseviewflg=1;
			} else {
				 // This goes through the overridden finish, so it may show EndDialogFragment
				 // instead of closing at once.
				 finish();
			}
		}

	}
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
    	super.onPostCreate(savedInstanceState);
    	// Runs after any restore in onCreate so that the drawer indicator matches whether the
    	// drawer is currently open.
    	mDrawerToggleLeft.syncState();
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	mDrawerToggleLeft.onConfigurationChanged(newConfig);
    }
	/**
	 * Starts from the default description and replaces it only when call lock is on and the filter
	 * is "1", "2" or "3". For example, lock on with filter "2" gives calllock_setumei2; lock off,
	 * or any other filter value, keeps the default.
	 */
	public void setText_CallLockSub(){
		Dflg.Val_CallLockSubText = getText(R.string.calllock_setumei).toString();
		// Val_CallLockFilter is read with equals, so it must not be null while Val_CallLock is
		// true.
		if(Dflg.Val_CallLock){
			if(Dflg.Val_CallLockFilter.equals("1")){
				Dflg.Val_CallLockSubText = getText(R.string.calllock_setumei1).toString();
			}
			else if(Dflg.Val_CallLockFilter.equals("2")){
				Dflg.Val_CallLockSubText = getText(R.string.calllock_setumei2).toString();
			}
			else if(Dflg.Val_CallLockFilter.equals("3")){
				Dflg.Val_CallLockSubText = getText(R.string.calllock_setumei3).toString();
			}
		}
	}
	/**
	 * Runs after Val_CallLock or Val_CallHook changes. It redraws and saves the lock flag, then
	 * recomputes the four dependent rows from both the hook and the lock flags.
	 */
	public void onClick_CallLock(){
		Vimg.setCallLockImg(Dflg.Val_CallLock,Dflg.Val_CallHook,Dflg.Val_CallLockFilter);
		preference.BooleanSetKeyValue(Dflg.Key_CallLock, Dflg.Val_CallLock);
		Ccont.setCallConfirm(Dflg.Val_CallHook,Dflg.Val_CallLock,Dflg.Val_CallConfirm);
		Ccont.setPocketCallLock(Dflg.Val_CallHook,Dflg.Val_CallLock,Dflg.Val_PocketCallLock);
		Ccont.setCallOnVib(Dflg.Val_CallHook,Dflg.Val_CallLock,Dflg.Val_CallOnVib);
		Ccont.setMisCall(Dflg.Val_CallHook,Dflg.Val_CallLock,Dflg.Val_MisCall);
		// The subtitle TextView is updated only when Val_MainLayout is not 0; in layout 0 it is
		// left untouched here.
		if(Dflg.Val_MainLayout!=0){
			setText_CallLockSub();
			Ccont.TV_calllocksubtext.setText(Dflg.Val_CallLockSubText);
		}
	}
	@Override
	public void onClick(View view) {
		if(view.equals(Ccont.Bt_share)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, getText(R.string.sharecoment));
			if(intent!=null)
			startActivityForResult(intent, 0);
		}
		if(view.equals(Ccont.Bt_review)) {
			Uri uri = Uri.parse("market://details?id=fenronix.app.callhookplus");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
		if(view.equals(Ccont.Bt_verinfo)) {
		    VerInfoShow();
		}
		if(view.equals(Ccont.Bt_jsotopapp)) {
			Uri uri = Uri.parse(getText(R.string.uri_jsotopapp).toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
		if(view.equals(Ccont.Bt_callhookinquiry)) {
			Uri uri = Uri.parse(getText(R.string.uri_callhookinquiry).toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
			if(view.equals(Ccont.Bt_ossmeapp)) {
			}		if(view.equals(Ccont.Bt_pointget)) {
		}
		// Toggling the hook passes all six dependent flags to setCallHook, then onClick_CallLock
		// saves the unchanged lock flag again and refreshes the rows that depend on it.
		if(view.equals(Ccont.LL_callhookbtn)) {
			Dflg.Val_CallHook=!Dflg.Val_CallHook;
			Vimg.setCallHookImg(Dflg.Val_CallHook);
			preference.BooleanSetKeyValue(Dflg.Key_CallHook, Dflg.Val_CallHook);
			Ccont.setCallHook(Dflg.Val_CallHook,
					Dflg.Val_CallLock,
					Dflg.Val_CallConfirm,
					Dflg.Val_PocketCallLock,
					Dflg.Val_CallOnVib,
					Dflg.Val_CallOffVib,
					Dflg.Val_MisCall);
			onClick_CallLock();

			// Help croutons appear only in layout 0 with Val_Help on; the same condition guards
			// every toggle below.
			if((Dflg.Val_MainLayout==0)&&(Dflg.Val_Help!=0))croutonmake(Dflg.callhook_title,Dflg.callhook_setumei_int);
			 // Only the hook toggle calls resetWidgetType before startWidgetType; the other
			 // toggles call startWidgetType alone.
			 preference.resetWidgetType();
			preference.startWidgetType();
		}

		// While the hook is off, clicks on these rows change nothing and only fall through to the
		// text refresh at the end.
		if(Dflg.Val_CallHook){
			if(view.equals(Ccont.LL_calllockbtn)) {
				Dflg.Val_CallLock=!Dflg.Val_CallLock;
				onClick_CallLock();
				if((Dflg.Val_MainLayout==0)&&(Dflg.Val_Help!=0))croutonmake(Dflg.calllock_title,Dflg.calllock_setumei_int);
				preference.startWidgetType();
			}
			// Each row also needs its _TxtVis flag, the same flag that is later passed to
			// setTextFlg for that row's text.
			if(Dflg.Val_CallConfirm_TxtVis){
				if(view.equals(Ccont.LL_callconfirmbtn)) {
					Dflg.Val_CallConfirm=!Dflg.Val_CallConfirm;
					Vimg.setCallConfirmImg(Dflg.Val_CallConfirm,Dflg.Val_CallHook);
					preference.BooleanSetKeyValue(Dflg.Key_CallConfirm, Dflg.Val_CallConfirm);
					if((Dflg.Val_MainLayout==0)&&(Dflg.Val_Help!=0))croutonmake(Dflg.callconfirm_title,Dflg.callconfirm_setumei_int);
					preference.startWidgetType();
				}
			}
			if(Dflg.Val_PocketCallLock_TxtVis) {
				if (view.equals(Ccont.LL_pocketcalllockbtn)) {
					Dflg.Val_PocketCallLock = !Dflg.Val_PocketCallLock;
					Vimg.setPocketCallLockImg(Dflg.Val_PocketCallLock,Dflg.Val_CallHook);
					preference.BooleanSetKeyValue(Dflg.Key_PocketCallLock, Dflg.Val_PocketCallLock);
					if((Dflg.Val_MainLayout==0)&&(Dflg.Val_Help!=0))croutonmake(Dflg.pocketcalllock_title,Dflg.pocketcalllock_setumei_int);
					preference.startWidgetType();
				}
			}
			if(Dflg.Val_CallOnVib_TxtVis) {
				if (view.equals(Ccont.LL_callonvibbtn)) {
					Dflg.Val_CallOnVib = !Dflg.Val_CallOnVib;
					Vimg.setCallOnVibImg(Dflg.Val_CallOnVib,Dflg.Val_CallHook);
					preference.BooleanSetKeyValue(Dflg.Key_CallOnVib, Dflg.Val_CallOnVib);
					if((Dflg.Val_MainLayout==0)&&(Dflg.Val_Help!=0))croutonmake(Dflg.callonvib_title,Dflg.callonvib_setumei_int);
					preference.startWidgetType();
				}
			}
			if(Dflg.Val_CallOffVib_TxtVis) {
				if (view.equals(Ccont.LL_calloffvibbtn)) {
					Dflg.Val_CallOffVib = !Dflg.Val_CallOffVib;
					Vimg.setCallOffVibImg(Dflg.Val_CallOffVib,Dflg.Val_CallHook);
					preference.BooleanSetKeyValue(Dflg.Key_CallOffVib, Dflg.Val_CallOffVib);
					if((Dflg.Val_MainLayout==0)&&(Dflg.Val_Help!=0))croutonmake(Dflg.calloffvib_title,Dflg.calloffvib_setumei_int);
					preference.startWidgetType();
				}
			}
			if(Dflg.Val_MisCall_TxtVis) {
				if (view.equals(Ccont.LL_miscallbtn)) {
					Dflg.Val_MisCall = !Dflg.Val_MisCall;
					Vimg.setMisCallImg(Dflg.Val_MisCall,Dflg.Val_CallHook);
					preference.BooleanSetKeyValue(Dflg.Key_MisCall, Dflg.Val_MisCall);
					if((Dflg.Val_MainLayout==0)&&(Dflg.Val_Help!=0))croutonmake(Dflg.miscall_title,Dflg.miscall_setumei_int);
					preference.startWidgetType();
				}
				// The missed-call list icon responds only while Val_MisCall_TxtVis is true, like
				// its row.
				if (view.equals(Ccont.IV_miscalllistbtn)) {
					MisCallListShow();
				}
			}

			if(view.equals(Ccont.LL_settingbtn)) {
				Vimg.setSettingImg(Dflg.Val_CallHook);
				Intent intent = new Intent(MainActivityNew.this,PreferenceActivity.class);
				startActivity(intent);
			}
			// Vibrates for 60 ms, then builds a popup from the popup menu resource plus two added
			// items with ids 0 and 1.
			if(view.equals(Ccont.IV_calllockfilbtn)) {
				Ccont.mVib= (Vibrator) getSystemService(VIBRATOR_SERVICE);
				Ccont.mVib.vibrate(60);
				PopupMenu popup = new PopupMenu(this,view);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.popup, popup.getMenu());
				popup.getMenu().add(Menu.NONE,0,0,getText(R.string.siteinolocklist));
				popup.getMenu().add(Menu.NONE,1,0,getText(R.string.filterset));
				// The item at position 0 stays visible only when the filter is "3".
				if(!Dflg.Val_CallLockFilter.equals("3"))popup.getMenu().getItem(0).setVisible(false);
				popup.show();
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// Runs before either choice, ahead of reading Dflg.CallLockFilter_Item_Val
						// for the dialog's initial selection.
						preference.getCallLockFilter();
						if (item.getItemId() ==1){
							PreferenceDialogFragment dialogFragment = new PreferenceDialogFragment();
							dialogFragment.setType(0);
							dialogFragment.setTitle(getText(R.string.filterset).toString());
							dialogFragment.setItmes(Dflg.CallLockFilter_Items);
							// The stored value string is parsed as the selected index, so "0"
							// selects the first entry; a non-numeric value would throw
							// NumberFormatException.
							dialogFragment.setSelected(Integer.valueOf(Dflg.CallLockFilter_Item_Val));
							dialogFragment.show(getSupportFragmentManager(), "dialog");
						}else{
							// Reached for any id other than 1, which here means item 0.
							CallLockNoLockListActivityShow();
						}
						return true;
					}
		        });
			}
		}
		String mon_e = getText(R.string.on_e).toString() ;
		String moff_e= getText(R.string.off_e).toString();
		String mon_j = getText(R.string.on_j).toString() ;
		String moff_j= getText(R.string.off_j).toString() ;
		// Text type 0 or 1 uses the _e on/off strings, and 2 or more uses the _j strings. The hook
		// row passes its button's isEnabled state where the other rows pass their _TxtVis flags.
		if(Dflg.Val_MojiType<2){
			Ccont.setTextFlg(Ccont.TV_callhookflg, Dflg.Val_CallHook,Ccont.LL_callhookbtn.isEnabled(),mon_e,moff_e);
			Ccont.setTextFlg(Ccont.TV_calllockflg,Dflg.Val_CallLock,Dflg.Val_CallLock_TxtVis,mon_e,moff_e);
			Ccont.setTextFlg(Ccont.TV_callconfirmflg, Dflg.Val_CallConfirm,Dflg.Val_CallConfirm_TxtVis,mon_e,moff_e);
			Ccont.setTextFlg(Ccont.TV_pocketcalllockflg, Dflg.Val_PocketCallLock,Dflg.Val_PocketCallLock_TxtVis,mon_e,moff_e);
			Ccont.setTextFlg(Ccont.TV_callonvibflg, Dflg.Val_CallOnVib,Dflg.Val_CallOnVib_TxtVis,mon_e,moff_e);
			Ccont.setTextFlg(Ccont.TV_calloffvibflg, Dflg.Val_CallOffVib,Dflg.Val_CallOffVib_TxtVis,mon_e,moff_e);
			Ccont.setTextFlg(Ccont.TV_miscallflg,Dflg.Val_MisCall,Dflg.Val_MisCall_TxtVis,mon_e,moff_e);
		}
		else{
			Ccont.setTextFlg(Ccont.TV_callhookflg, Dflg.Val_CallHook,Ccont.LL_callhookbtn.isEnabled(),mon_j,moff_j);
			Ccont.setTextFlg(Ccont.TV_calllockflg, Dflg.Val_CallLock,Dflg.Val_CallLock_TxtVis,mon_j,moff_j);
			Ccont.setTextFlg(Ccont.TV_callconfirmflg, Dflg.Val_CallConfirm,Dflg.Val_CallConfirm_TxtVis,mon_j,moff_j);
			Ccont.setTextFlg(Ccont.TV_pocketcalllockflg, Dflg.Val_PocketCallLock,Dflg.Val_PocketCallLock_TxtVis,mon_j,moff_j);
			Ccont.setTextFlg(Ccont.TV_callonvibflg, Dflg.Val_CallOnVib,Dflg.Val_CallOnVib_TxtVis,mon_j,moff_j);
			Ccont.setTextFlg(Ccont.TV_calloffvibflg, Dflg.Val_CallOffVib,Dflg.Val_CallOffVib_TxtVis,mon_j,moff_j);
			Ccont.setTextFlg(Ccont.TV_miscallflg, Dflg.Val_MisCall,Dflg.Val_MisCall_TxtVis,mon_j,moff_j);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// A long press on the lock row opens its list regardless of Val_CallLock_TxtVis, while the
		// missed-call row also requires its _TxtVis flag; both require the hook to be on.
		if(Dflg.Val_CallHook){
			if(v.equals(Ccont.LL_calllockbtn)) {
				CallLockNoLockListActivityShow();
			}
			if(Dflg.Val_MisCall_TxtVis) {
				if (v.equals(Ccont.LL_miscallbtn)) {
					MisCallListShow();
				}
			}
		}
		// The press is consumed, so the view's click handler does not also run when the finger
		// lifts.
		return true;
	}


	public void CallLockNoLockListActivityShow(){
		// Ccont.mVib is fetched again on every call, and the 130 ms pulse here is longer than the
		// popup's 60 ms.
		Ccont.mVib= (Vibrator) getSystemService(VIBRATOR_SERVICE);
		Ccont.mVib.vibrate(130);
		Intent intent = new Intent(MainActivityNew.this,CallLockNoLockListActivity.class);
		startActivity(intent);
	}

	public void MisCallListShow(){
		Ccont.mVib= (Vibrator) getSystemService(VIBRATOR_SERVICE);
		Ccont.mVib.vibrate(130);
		Intent intent = new Intent(MainActivityNew.this,MisCallActivity.class);
		// The extra is passed as the String "0", not as an int.
		intent.putExtra("mActivityNo","0");
		startActivity(intent);
	}

	public void CheckKengen(){
		// At most one permission is requested per call, both with request code 1, so a second call
		// is needed after the first grant.
		int permissionCheck_calls = ContextCompat.checkSelfPermission(this,
				Manifest.permission.PROCESS_OUTGOING_CALLS);
		// A permission that is not granted is requested, whether or not a rationale would be
		// shown (there is none before the first refusal). READ_CONTACTS is checked only after
		// PROCESS_OUTGOING_CALLS is granted.
		if(permissionCheck_calls!= PackageManager.PERMISSION_GRANTED){
			// 許可されていない場合の処理
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.PROCESS_OUTGOING_CALLS},
					1);
		}else{
			int permissionCheck_contacts = ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_CONTACTS);
			if(permissionCheck_contacts!= PackageManager.PERMISSION_GRANTED){
				// 許可されていない場合の処理
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.READ_CONTACTS},
						1);
			}
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		String text = "";

		// Items are added as help, then text type, then layout, and all are always shown as
		// actions; item2 is kept in a field so the layout switch can change its visibility later.
		item2= menu.add(Menu.NONE, MENU_ITEM2, Menu.NONE, "HELP");
		// The help icon follows the saved init state, not Val_Help, until MENU_ITEM2 is tapped and
		// sets it from Val_Help.
		if(preference.getStateFirst(Dflg.Key_InitState)==PREFERENCE_INIT)
				{
			item2.setIcon(R.drawable.help1a);

				}
		else
		{
			item2.setIcon(R.drawable.help0a);
		}
		item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		if(Dflg.Val_MainLayout==0)
		item2.setVisible(true);
		else
		item2.setVisible(false);

		// Maps the text type to its title: 0 gives main_menuitem1_1, 1 gives main_menuitem1_2, and
		// any other value gives main_menuitem1_3.
		text =  Dflg.Val_MojiType==0 ? getText(R.string.main_menuitem1_1).toString() :Dflg.Val_MojiType==1 ? getText(R.string.main_menuitem1_2).toString() : getText(R.string.main_menuitem1_3).toString();
		item1= menu.add(Menu.NONE, MENU_ITEM1, Menu.NONE, text);
		if(getText(R.string.vis_menu_mojitype).equals("0"))
			item1.setVisible(false);
		else
			item1.setVisible(true);

		item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		item0= menu.add(Menu.NONE, MENU_ITEM0, Menu.NONE, getText(R.string.main_menuitem0));
		MenuItemMake(item0);
		item0.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
		case MENU_ITEM0:
	        // Any layout other than 0 switches back to 0. The fragment is rebuilt, the icon is
	        // updated, the value is saved, and help is shown only in layout 0, the layout that
	        // uses help croutons.
	        if(Dflg.Val_MainLayout==0)Dflg.Val_MainLayout=1;
	        else Dflg.Val_MainLayout=0;
	        MainLayoutMake();
			MenuItemMake(item);
			preference.IntSetKeyValue(Dflg.Key_MainLayout,Dflg.Val_MainLayout);
        	if(Dflg.Val_MainLayout==0)
        			item2.setVisible(true);
        	else
        			item2.setVisible(false);
	        return true;
		case MENU_ITEM1:
			// Cycles 0 to 1 to 2 and back to 0, setting the title that onCreateOptionsMenu would
			// give the new type; rebuilding the fragment redraws the texts.
			if(Dflg.Val_MojiType==0){item.setTitle(getText(R.string.main_menuitem1_2));Dflg.Val_MojiType=1;}
			else if(Dflg.Val_MojiType==1){item.setTitle(getText(R.string.main_menuitem1_3));Dflg.Val_MojiType=2;}
			else{item.setTitle(getText(R.string.main_menuitem1_1));Dflg.Val_MojiType=0;}
			MainLayoutMake();
			preference.IntSetKeyValue(Dflg.Key_MojiType,Dflg.Val_MojiType);
			return true;
		case MENU_ITEM2:
			// Icon help1a marks help as on and help0a as off; Val_Help only decides whether
			// toggles show croutons.
			if(Dflg.Val_Help==0){item.setIcon(R.drawable.help1a);Dflg.Val_Help=1;}
			else{item.setIcon(R.drawable.help0a);Dflg.Val_Help=0;}
	        return true;
	    default:
			// Handles the home icon, opening or closing the drawer; any id left unhandled falls
			// through to super.
			if (mDrawerToggleLeft.onOptionsItemSelected(item)) {
				return true;
			}
        }
        return super.onOptionsItemSelected(item);
	}
	public void MainLayoutMake(){
		FragmentManager manager = getSupportFragmentManager();//フラグメントの管理
		FragmentTransaction tx = manager.beginTransaction();//フラグメントのトランザクション
		if(Dflg.Val_MainLayout==0){
			// A new fragment instance replaces the old one every time, so its views are built from
			// the current Dflg values.
			tx.replace(R.id.layout_a, new MainFragment1(),"mainfragment1");
		}else{
			tx.replace(R.id.layout_a, new MainFragment2(),"mainfragment2");
		}
		// Unlike commit, this does not throw when called after onSaveInstanceState; the change may
		// then be lost if the activity is restored.
		tx.commitAllowingStateLoss();

	}

	public void MenuItemMake(MenuItem item) {

		// MENU_ITEM0 shows layout1 for layout 0 and layout2 otherwise; items with any other id are
		// left unchanged.
		if(item.getItemId()==MENU_ITEM0){
	        if(Dflg.Val_MainLayout==0){
	        	item.setIcon(R.drawable.layout1);
	        }
	        else {
	        	item.setIcon(R.drawable.layout2);
	        }
		}
		if(item.getItemId()==MENU_ITEM1){

		}

	}

	@Override
	public void OnResumePreferenceDialogFragment() {
		// Calls onResume directly so the preference reload and fragment rebuild run again after
		// the dialog.
		onResume();
	}

	public void doFinish(){
		finish();
	}
	public void doPositiveClick() {
		/* Positiveボタンが押されたときの処理を記述 */
		preference.setStateFirst(Dflg.Key_InitState, PREFERENCE_BOOTED);
		preference.setStateVerUp(Dflg.Key_VerUpCode, Dflg.Val_VerCode);
		// The drawer opens automatically only the first time, tracked by
		// Key_InitState_Showcaseview.
		if(preference.getStateFirst(Dflg.Key_InitState_Showcaseview)==PREFERENCE_INIT){
			preference.setStateFirst(Dflg.Key_InitState_Showcaseview, PREFERENCE_BOOTED);
			 mDrawerLeft.openDrawer(mDrawerList);
		}
	}
	public void doNegativeClick() {
		/* Negativeボタンが押されたときの処理を記述 */
       preference.setStateFirst(Dflg.Key_InitState, PREFERENCE_INIT);
	   // Goes through the overridden finish, so the end check still applies.
	   finish();
	}
	public void doNegativeClick_finish() {
		/* Negativeボタンが押されたときの処理を記述 */
		finish();
	}
	public void VerInfoShow(){
		VerInfoDialogFragment dialogFragment = new VerInfoDialogFragment();
		dialogFragment.setType(0);
		dialogFragment.show(getSupportFragmentManager(), "dialog");
	}
	public void VerKiyakuShow(){
		VerKiyakuDialogFragment dialogFragment = new VerKiyakuDialogFragment();
		dialogFragment.setType(0);
		dialogFragment.show(getSupportFragmentManager(), "dialog");
	}
	@Override
	public void finish() {
		int mEndflg;
		if(Dflg.Val_CallHook&&(!Dflg.Val_CallLock)&&(!Dflg.Val_CallConfirm)&&(!Dflg.Val_PocketCallLock)&&(!Dflg.Val_CallOnVib)&&(!Dflg.Val_CallOffVib)&&(!Dflg.Val_MisCall)){
			if(Dflg.Val_AutoOnMode){
				if(!Dflg.Val_CallLockAutoLock){
					// Saves auto-on mode in this case, or the hook flag in the branch below,
					// before choosing between the dialog and appEnd.
					preference.BooleanSetKeyValue(Dflg.Key_AutoOnMode, Dflg.Val_AutoOnMode);
					mEndflg=1;
				}else{
					preference.BooleanSetKeyValue(Dflg.Key_CallHook, Dflg.Val_CallHook);
					mEndflg=0;
				}
			}else{
				if(Dflg.Val_CallLockAutoLock){
					mEndflg=1;
				}else{
					mEndflg=1;
				}
			}
		}else{
			mEndflg=0;
		}
		if(mEndflg==1){
			EndDialogFragment dialogFragment = new EndDialogFragment();
			dialogFragment.setType(0);
			dialogFragment.show(getSupportFragmentManager(), "dialog");
		}else{
			appEnd();
		}
	}
	/**
	 * Sets RESULT_OK with an empty intent and calls super.finish, which skips the end check in the
	 * override.
	 */
	public void appEnd(){
		Intent data = new Intent();
		setResult(RESULT_OK, data);
		super.finish();
	}
	public void doPositiveClick_End(){
		// The hook is saved as off before closing, while Dflg.Val_CallHook itself is not changed.
		preference.BooleanSetKeyValue(Dflg.Key_CallHook, false);
		appEnd();
	}
	/**
	 * Does nothing, so the activity stays open.
	 */
	public void doNegativeClick_End(){
	}
}
