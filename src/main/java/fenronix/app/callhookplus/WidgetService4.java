/*
 * Keeps the type-4 home-screen widget in sync with the app's call settings, and applies taps made
 * on it. Each start loads the settings into the static Dflg fields through
 * preference.getValueMain(). It then builds one RemoteViews with images for the two widget buttons
 * and the auto indicators, attaches click intents built from the two touch actions, and applies
 * any tap named by the start intent's action. The result is pushed to every WidgetType4 instance.
 * A tap, and also onDestroy, start the service again, so the next start redraws from the saved
 * settings.
 */
package fenronix.app.callhookplus;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.CallhookPlusPreference;
import fenronix.app.callhookplus.data.Dflg;

public class WidgetService4 extends Service {
	/**
	 * Created in onCreate; every later read of settings goes through it, so onStartCommand depends
	 * on onCreate having run first.
	 */
	CallhookPlusPreference preference;
	
	int drimgv1,drimgv2;
	int drimgvauto,drimgvcalllockauto;
	/**
	 * Which feature the first widget button controls, from 0 to 5 (0 call lock, 1 confirm, 2
	 * pocket lock, 3 on-vibrate, 4 off-vibrate, 5 missed call); any other value leaves the
	 * call-lock-off image and makes taps do nothing.
	 */
	int btnno;
	/**
	 * Call-lock filter mode parsed from Dflg.Val_CallLockFilter; values 1 to 3 pick the cl_72f
	 * images, and 0 means a premium user still cannot change the other features while call lock is
	 * on.
	 */
	private int mCallLockContactChkNoi;
	
	private String mWidgetType4ID;

	public static final int PREFERENCE_INIT = 0;
	public static final int PREFERENCE_BOOTED = 1;
	/**
	 * Compared against PREFERENCE_INIT in onCreate to decide whether MainActivity must be opened
	 * first.
	 */
	private int getState() {
		return preference.getStateFirst(Dflg.Key_InitState);
	}

    @Override
    public IBinder onBind(Intent intent) {
	// 액티비티에서 서비스와 바인딩을 하지 않을때에는 무조건 null을 반환해야한다.
		return null;
    }
    @Override
    public void onCreate() {
        // 서비스가 처음 생성되었을 때 호출된다.
        super.onCreate();

        preference = new CallhookPlusPreference(this,CallHookPlusManager.chppreference);

        // While the stored state is still the initial value 0, the app is opened.
        // FLAG_ACTIVITY_NEW_TASK is needed because a Service context has no task of its own.
        if (getState() == PREFERENCE_INIT) {
            Intent intentMain = new Intent(getApplicationContext(),MainActivity.class);
            intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intentMain);
        }
    }
    /**
     * Toast text set by onClick when a feature is refused; reset to null on every click so an old
     * message is not shown again.
     */
    private String msgonoff=null;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			
			// Refreshes the static Dflg values before any of them is read below; the two parses
			// that follow depend on it.
			preference.getValueMain();
			mCallLockContactChkNoi = Integer.parseInt(Dflg.Val_CallLockFilter);
			
			btnno = Integer.parseInt(Dflg.Val_WidgetType4ID);
			final RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget_type4);

			// The second button always shows the same image and only opens MainActivity.
			drimgv2=R.drawable.ch_72a;
			remoteViews.setImageViewResource(R.id.ImageViewId2, drimgv2);
			
//			auto화상 on/off일때 판단
			if (Dflg.Val_AutoOnMode) {
				drimgvauto = R.drawable.auto;
			}else{
				drimgvauto = R.drawable.auto0;
			}
			remoteViews.setImageViewResource(R.id.imageViewAuto, drimgvauto);
			
			// 콜훅 on/off상태 판단
			if (Dflg.Val_CallHook){
				// 콜락 on/off판단
				if (Dflg.Val_CallLock){
					switch (mCallLockContactChkNoi) {
					case 1:
						drimgv1 = R.drawable.cl_72f1;
						break;
					case 2:
						drimgv1 = R.drawable.cl_72f2;
						break;
					case 3:
						drimgv1 = R.drawable.cl_72f3;
						break;
					default:
						drimgv1 = R.drawable.cl_72b;
						break;
					}
					remoteViews.setImageViewResource(R.id.ImageViewId1, drimgv1);
				}else{
					drimgv1=R.drawable.cl_72a;
					remoteViews.setImageViewResource(R.id.ImageViewId1, drimgv1);
				}
			}
			// Sets ImageViewId1 again for the feature picked by btnno, so this image is what the
			// widget shows, and sets the call-lock auto indicator.
			btnimgact(remoteViews);
	        
			Intent touchIntent1 = new Intent();
			touchIntent1.setAction(Dflg.ACTION_WIDGET4_TOUCH1);
			// The two actions differ, so the two pending intents stay separate even though both
			// use request code 0.
			PendingIntent pendingIntent1 = PendingIntent.getService(this, 0, touchIntent1, 0);
			remoteViews.setOnClickPendingIntent(R.id.ImageViewId1, pendingIntent1);
			
			Intent touchIntent2 = new Intent();
			touchIntent2.setAction(Dflg.ACTION_WIDGET4_TOUCH2);
			PendingIntent pendingIntent2 = PendingIntent.getService(this, 0, touchIntent2, 0);
			remoteViews.setOnClickPendingIntent(R.id.ImageViewId2, pendingIntent2);
	        
			// 액션 이름의 마지막 숫자가 눌린 버튼 번호
			String intentact=intent!=null ? intent.getAction() : null;
			// The pressed button is the last character of the action, e.g. a TOUCH2 action gives
			// 2. An action that does not end in a digit throws inside the try, and the empty catch
			// then skips the widget update.
			int intentacti=0;
			if (intentact!=null) {
				intentacti=Integer.parseInt(intentact.substring(intentact.length()-1, intentact.length()));
			}
			// A start with no action, or a null intent on a restart, only redraws the widget.
			// onClick may overwrite ImageViewId1 before the update below.
			if (intentacti>0) onClick(remoteViews,intentacti);
			
			// Update the widget.
			ComponentName cn4 = new ComponentName(getPackageName(), WidgetType4.class.getName());
			AppWidgetManager manager4 = AppWidgetManager.getInstance(this);
			manager4.updateAppWidget(cn4, remoteViews);
		} catch (Exception e) {
		}

		// Asks the system to recreate the service after it is killed, but without a guaranteed
		// restart or redelivery of the intent.
		return START_STICKY_COMPATIBILITY;
    }
    
	
	/**
	 * The image is chosen from the state before the flip, so it shows the state after it. If call
	 * lock is on now, the off image cl_72a is shown; if it is off, the filter image is shown, e.g.
	 * filter 2 gives cl_72f2.
	 */
	private void calllockClick(RemoteViews remoteViews){
		// 콜락 on/off판단
		drimgv1=R.drawable.cl_72a;
		int imgv1=R.id.ImageViewId1;

		if (Dflg.Val_CallLock){
			drimgv1=R.drawable.cl_72a;
		}else{
			
			switch (mCallLockContactChkNoi) {
			case 1:
				drimgv1 = R.drawable.cl_72f1;
				break;
			case 2:
				drimgv1 = R.drawable.cl_72f2;
				break;
			case 3:
				drimgv1 = R.drawable.cl_72f3;
				break;
			default:
				drimgv1 = R.drawable.cl_72b;
				break;
			}
		}

		// Turning call lock on or off also saves call hook as on, but only in preferences;
		// Dflg.Val_CallHook is not changed here.
		if (!Dflg.Val_CallHook) {
			preference.BooleanSetKeyValue(Dflg.Key_CallHook, true);
		}
		remoteViews.setImageViewResource(imgv1, drimgv1);

		// The flip and the save happen after the image is set, so the saved value matches what the
		// widget now shows.
		Dflg.Val_CallLock=!Dflg.Val_CallLock;
		preference.BooleanSetKeyValue(Dflg.Key_CallLock, Dflg.Val_CallLock);
		preference.startWidgetType();
	}
	/**
	 * Follows the same pattern as calllockClick: the image shows the post-toggle state, then the
	 * flag is flipped and saved.
	 */
	private void CallConfirmClick(RemoteViews remoteViews){
		// confirm on/off판단
		int	drimgv=R.drawable.cc_72b;
		int imgv=R.id.ImageViewId1;

		if (Dflg.Val_CallConfirm){
			drimgv=R.drawable.cc_72b;
		}else{
			drimgv=R.drawable.cc_72a;
			// Call hook is saved as on only when enabling confirm while both hook and lock are
			// off. The sibling click methods below widen this check to each feature listed before
			// them.
			if (!Dflg.Val_CallHook &&
					!Dflg.Val_CallLock){
				preference.BooleanSetKeyValue(Dflg.Key_CallHook, true);
			}
		}
		remoteViews.setImageViewResource(imgv, drimgv);
		
		Dflg.Val_CallConfirm=!Dflg.Val_CallConfirm;
		preference.BooleanSetKeyValue(Dflg.Key_CallConfirm, Dflg.Val_CallConfirm);
		preference.startWidgetType();
    }
	private void PocketCallLockClick(RemoteViews remoteViews){
		int imgv=R.id.ImageViewId1;
		int drimgv;

		if (Dflg.Val_PocketCallLock){
			drimgv=R.drawable.pcl_72b;
		}else{
			drimgv=R.drawable.pcl_72a;
			if (!Dflg.Val_CallHook &&
					!Dflg.Val_CallLock &&
					!Dflg.Val_PocketCallLock){
				preference.BooleanSetKeyValue(Dflg.Key_CallHook, true);
			}
		}
		remoteViews.setImageViewResource(imgv, drimgv);
		
		Dflg.Val_PocketCallLock=!Dflg.Val_PocketCallLock;
		preference.BooleanSetKeyValue(Dflg.Key_PocketCallLock, Dflg.Val_PocketCallLock);
		preference.startWidgetType();
	}
	private void CallOnVibClick(RemoteViews remoteViews){
		int imgv=R.id.ImageViewId1;
		int drimgv;

		if (Dflg.Val_CallOnVib){
			drimgv=R.drawable.con_72b;
		}else{
			drimgv=R.drawable.con_72a;
			if (!Dflg.Val_CallHook &&
					!Dflg.Val_CallLock &&
					!Dflg.Val_PocketCallLock &&
					!Dflg.Val_CallOnVib){
				preference.BooleanSetKeyValue(Dflg.Key_CallHook, true);
			}
		}
		remoteViews.setImageViewResource(imgv, drimgv);
		
		Dflg.Val_CallOnVib=!Dflg.Val_CallOnVib;
		preference.BooleanSetKeyValue(Dflg.Key_CallOnVib, Dflg.Val_CallOnVib);
		preference.startWidgetType();
	}
	private void CallOffVibClick(RemoteViews remoteViews){
		int imgv=R.id.ImageViewId1;
		int drimgv;

		if (Dflg.Val_CallOffVib){
			drimgv=R.drawable.cof_72b;
		}else{
			drimgv=R.drawable.cof_72a;
			if (!Dflg.Val_CallHook &&
					!Dflg.Val_CallLock &&
					!Dflg.Val_PocketCallLock &&
					!Dflg.Val_CallOnVib &&
					!Dflg.Val_CallOffVib){
				preference.BooleanSetKeyValue(Dflg.Key_CallHook, true);
			}
		}
		remoteViews.setImageViewResource(imgv, drimgv);
		
		Dflg.Val_CallOffVib=!Dflg.Val_CallOffVib;
		preference.BooleanSetKeyValue(Dflg.Key_CallOffVib, Dflg.Val_CallOffVib);
		preference.startWidgetType();
	}
	private void MisCallClick(RemoteViews remoteViews){
		int imgv=R.id.ImageViewId1;
		int drimgv;

		if (Dflg.Val_MisCall){
			drimgv=R.drawable.mc_72b;
		}else{
			drimgv=R.drawable.mc_72a;
			if (!Dflg.Val_CallHook &&
					!Dflg.Val_CallLock &&
					!Dflg.Val_PocketCallLock &&
					!Dflg.Val_CallOnVib &&
					!Dflg.Val_CallOffVib &&
					!Dflg.Val_MisCall){
				preference.BooleanSetKeyValue(Dflg.Key_CallHook, true);
			}
		}
		remoteViews.setImageViewResource(imgv, drimgv);
		
		Dflg.Val_MisCall=!Dflg.Val_MisCall;
		preference.BooleanSetKeyValue(Dflg.Key_MisCall, Dflg.Val_MisCall);
		preference.startWidgetType();
	}
	/**
	 * Gives the first button the image for the current state of its feature, with three kinds of
	 * image: "a" off, "b" on, "c" blocked. The call-lock auto indicator defaults to auto0 and is
	 * changed only for btnno 0.
	 */
	private void btnimgact(RemoteViews remoteViews){
		int imgv1=R.id.ImageViewId1;
		int imgvauto=R.id.imageViewCalllockAuto;
		drimgv1=R.drawable.cl_72a;
		drimgvcalllockauto =R.drawable.auto0;
		switch (btnno) {
		case 0:
			// 콜락 on/off판단
			if (Dflg.Val_CallLock){
				switch (mCallLockContactChkNoi) {
				case 1:
					drimgv1 = R.drawable.cl_72f1;
					break;
				case 2:
					drimgv1 = R.drawable.cl_72f2;
					break;
				case 3:
					drimgv1 = R.drawable.cl_72f3;
					break;
				default:
					drimgv1 = R.drawable.cl_72b;
					break;
				}
			}else{
				drimgv1=R.drawable.cl_72a;
			}
			// The auto indicator is lit only when auto mode and call-lock auto lock are both set.
			if (Dflg.Val_AutoOnMode &&
					Dflg.Val_CallLockAutoLock) {
				drimgvcalllockauto =R.drawable.auto;
			}else{
				drimgvcalllockauto =R.drawable.auto0;
			}
			break;
		case 1:
			// checkcall on/off판단
			if (Dflg.Val_CallLock){
				// With call lock on, a feature is shown as blocked unless the user is premium and
				// a filter mode is set. For example, Val_Payapp true with filter 0 gives cc_72c.
				if (Dflg.Val_Payapp){
					if (mCallLockContactChkNoi==0){
						drimgv1=R.drawable.cc_72c;
					}else{
						if (Dflg.Val_CallConfirm){
							drimgv1=R.drawable.cc_72b;
						}else{
							drimgv1=R.drawable.cc_72a;
						}
					}
				}else{
						drimgv1=R.drawable.cc_72c;
				}
			}else{
				if (Dflg.Val_CallConfirm){
					drimgv1=R.drawable.cc_72b;
				}else{
					drimgv1=R.drawable.cc_72a;
				}
			}
			break;
		case 2:
			if (Dflg.Val_CallLock){
				if (Dflg.Val_Payapp){
					if (mCallLockContactChkNoi==0){
						drimgv1=R.drawable.pcl_72c;
					}else{
						if (Dflg.Val_PocketCallLock){
							drimgv1=R.drawable.pcl_72b;
						}else{
							drimgv1=R.drawable.pcl_72a;
						}
					}
				}else{
						drimgv1=R.drawable.pcl_72c;
				}
			}else{
				if (Dflg.Val_PocketCallLock){
					drimgv1=R.drawable.pcl_72b;
				}else{
					drimgv1=R.drawable.pcl_72a;
				}
			}
			break;
		case 3:
			if (Dflg.Val_CallLock){
				if (Dflg.Val_Payapp){
					if (mCallLockContactChkNoi==0){
						drimgv1=R.drawable.con_72c;
					}else{
						if (Dflg.Val_CallOnVib){
							drimgv1=R.drawable.con_72b;
						}else{
							drimgv1=R.drawable.con_72a;
						}
					}
				}else{
						drimgv1=R.drawable.con_72c;
				}
			}else{
				if (Dflg.Val_CallOnVib){
					drimgv1=R.drawable.con_72b;
				}else{
					drimgv1=R.drawable.con_72a;
				}
			}
			break;
		case 4:
			// Off-vibrate is the only feature that ignores the call-lock state, here and in
			// onClick.
			if (Dflg.Val_CallOffVib){
				drimgv1=R.drawable.cof_72b;
			}else{
				drimgv1=R.drawable.cof_72a;
			}
			break;
		case 5:
			if (Dflg.Val_CallLock) {
				if (Dflg.Val_Payapp){
					if (mCallLockContactChkNoi==0){
						drimgv1=R.drawable.mc_72c;
					}else{
						if (Dflg.Val_MisCall) {
							drimgv1 = R.drawable.mc_72b;
						} else {
							drimgv1 = R.drawable.mc_72a;
						}
					}
				}else{
						drimgv1=R.drawable.mc_72c;
				}
			}else{
				if (Dflg.Val_MisCall){
					drimgv1=R.drawable.mc_72b;
				}else{
					drimgv1=R.drawable.mc_72a;
				}
			}
			break;
		default:
		}

		remoteViews.setImageViewResource(imgv1, drimgv1);
		remoteViews.setImageViewResource(imgvauto, drimgvcalllockauto);
	}

	/**
	 * which is 1 for the first button and 2 for the second. The result is only drawn into
	 * remoteViews; the caller pushes it to the widget.
	 */
	private void onClick(RemoteViews remoteViews, int which){
		
		msgonoff=null;

		// Reloads the settings, because another part of the app may have changed them since
		// onStartCommand read them.
		preference.getValueMain();

		try {
			switch (which) {
				case 1:
					switch (btnno) {
						case 0:
							calllockClick(remoteViews);
							break;
						case 1:
							// Uses the same check as btnimgact: while call lock is on, only a
							// premium user with a filter mode can toggle; otherwise a toast
							// explains the refusal.
							if (!Dflg.Val_CallLock)
								CallConfirmClick(remoteViews);
							else if (Dflg.Val_Payapp && mCallLockContactChkNoi != 0)
								CallConfirmClick(remoteViews);
							else msgonoff=getString(R.string.app_Widget_cl_on);
							break;
						case 2:
							if (!Dflg.Val_CallLock)
								PocketCallLockClick(remoteViews);
							else if (Dflg.Val_Payapp && mCallLockContactChkNoi != 0)
								PocketCallLockClick(remoteViews);
							else msgonoff=getString(R.string.app_Widget_cl_on);
							break;
						case 3:
							if (!Dflg.Val_CallLock)
								CallOnVibClick(remoteViews);
							else if (Dflg.Val_Payapp && mCallLockContactChkNoi != 0)
								CallOnVibClick(remoteViews);
							else msgonoff=getString(R.string.app_Widget_cl_on);
							break;
						case 4:
							CallOffVibClick(remoteViews);
							break;
						case 5:
							if (!Dflg.Val_CallLock)
								MisCallClick(remoteViews);
							else if (Dflg.Val_Payapp && mCallLockContactChkNoi != 0)
								MisCallClick(remoteViews);
							else msgonoff=getString(R.string.app_Widget_cl_on);
							break;
						default:
					}
					break;
				case 2:
					Intent intentMain = new Intent(getApplicationContext(), MainActivity.class);
					intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(intentMain);
					break;
				default:
			}

			if (msgonoff != null) {
				Toast.makeText(this, msgonoff, Toast.LENGTH_SHORT).show();
			}

			// Runs after every click that does not throw, including refused ones and opening
			// MainActivity.
			preference.setCallHookOff();
		} catch (Exception e){
			// On a failure the service stops itself, which calls onDestroy; reWidget still runs on
			// the next line.
			stopSelf();
		}
		// Restarting redraws the widget from the newly saved settings, which replaces the images
		// set by the click methods.
		reWidget();
	}
	/** 위젯 서비스를 다시 시작하는 메소드  */
	public void reWidget() {
		try {
			// The intent has no action, so the new start only redraws and does not count as a tap.
			startService(new Intent(this,WidgetService4.class));
		} catch (Exception e) {
		}		
	}

	/** Service가 종료되어도 다시 시작되도록 한다 */
	@Override
	public void onDestroy() {
		super.onDestroy();
        // Starts the service again right after it is destroyed, so the widget keeps getting
        // updates.
        reWidget();
	}
}
