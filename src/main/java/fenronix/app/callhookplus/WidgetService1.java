/*
 * Keeps a home-screen widget with two paged toggle buttons in sync with the app's call-handling
 * flags. Each onStartCommand pass reads the shared static Dflg.Val_ flags after
 * preference.getValueMain(), builds fresh RemoteViews, draws the current page through btnimgact
 * and attaches four touch PendingIntents that start this service again. A touch intent's action
 * ends in 1 to 4; onClick turns that into a toggle, a page step or the opening of MainActivity,
 * writes the changed flag back through preference, and calls reWidget. reWidget starts a plain
 * redraw pass, and onDestroy calls it too, so the service keeps restarting itself.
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

public class WidgetService1 extends Service {
	/**
	 * Created in onCreate; every pass and every toggle handler reads and writes flags through it,
	 * so nothing here may run before onCreate.
	 */
	CallhookPlusPreference preference;
	private String mCallLockContactChkNo;
	/**
	 * Parsed from Dflg.Val_CallLockFilter on each pass. The values 1, 2 and 3 pick the filtered
	 * lock images cl_72f1 to cl_72f3, and any other value picks cl_72b. With Val_Payapp on and a
	 * value of 0, the other features are greyed and blocked while call lock is on.
	 */
	private int mCallLockContactChkNoi;
    /**
     * Compared with getState(): PREFERENCE_INIT means the app's first-run state, in which onCreate
     * opens MainActivity.
     */
    public static final int PREFERENCE_INIT = 0;
    public static final int PREFERENCE_BOOTED = 1;
    /**
     * Drawable ids are kept in fields rather than locals, so btnimgact, calllockClick and
     * onStartCommand overwrite each other's last choices; each sets them before use.
     */
    int drimgvauto;
    int drimgvcalllockauto;
    int drimgvcalllockauto2;
	/**
	 * Page index of the two-button strip, 0 to 5, plus 6, which btnimgact draws like page 0 and
	 * then resets to 0. It lives only in this instance, so a new service instance starts again at
	 * page 0.
	 */
	int btnno;
	int drimgv1;
	int drimgv2;
	/**
	 * Set by onClick when a touch is refused because call lock blocks it; non-null means a toast
	 * is shown.
	 */
	private String msgonoff=null;

	/**
	 * Reads the stored init state under Dflg.Key_InitState; compared against PREFERENCE_INIT in
	 * onCreate.
	 */
	private int getState() {
		return preference.getStateFirst(Dflg.Key_InitState);

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, never bound; every widget touch
		// arrives through startService.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be built before getState(), which reads from it.
		preference = new CallhookPlusPreference(this, CallHookPlusManager.chppreference);

		// On first run the widget cannot work yet, so the main screen is opened instead.
		if(getState() == PREFERENCE_INIT) {
			Intent intentMain=new Intent(getApplicationContext(), MainActivity.class);
			// Needed because the activity is started from a service context, which has no task of
			// its own.
			intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(intentMain);
		}
	}
	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

        try {
			// Runs before any Dflg.Val_ flag is read in this pass, so the images below match the
			// stored settings.
			preference.getValueMain();
			// A non-numeric filter value throws here, the catch below swallows it, and the widget
			// is not updated on this pass.
			mCallLockContactChkNoi = Integer.parseInt(Dflg.Val_CallLockFilter);

			// A new RemoteViews is built on every pass, so every image and click target must be
			// set again below; updateAppWidget replaces the whole view.
			RemoteViews views = new RemoteViews(getPackageName(),R.layout.widget_type1);


			// Top auto indicator: auto when auto mode is on, otherwise auto0.
			if(Dflg.Val_AutoOnMode){
				drimgvauto = R.drawable.auto;
			}else{
				drimgvauto = R.drawable.auto0;
			}
			views.setImageViewResource(R.id.imageViewAuto, drimgvauto);
			// Chooses lock and confirm images only when CallHook is on; when it is off these views
			// keep whatever btnimgact sets.
			if(Dflg.Val_CallHook) {
				if(Dflg.Val_CallLock) {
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

					// Without Val_Payapp, confirm shows the greyed cc_72c while locked. With it,
					// filter 0 forces cc_72a even when confirm is on.
					if (Dflg.Val_Payapp) {
						if (Dflg.Val_CallConfirm) {
							drimgv2 = R.drawable.cc_72b;
						} else {
							drimgv2 = R.drawable.cc_72a;
						}
						if (mCallLockContactChkNoi == 0) {
							drimgv2 = R.drawable.cc_72a;
						}
					} else {
						drimgv2 = R.drawable.cc_72c;
					}
				}else{
						drimgv1 = R.drawable.cl_72a;

					if (Dflg.Val_CallConfirm) {
						drimgv2 = R.drawable.cc_72b;
					} else {
						drimgv2 = R.drawable.cc_72a;
					}

				}
				views.setImageViewResource(R.id.ImageViewId1, drimgv1);
				views.setImageViewResource(R.id.ImageViewId2, drimgv2);
				// The lock-auto badge is lit only when both auto mode and auto lock are on.
				if(Dflg.Val_AutoOnMode && Dflg.Val_CallLockAutoLock){
					drimgvcalllockauto = R.drawable.auto;
				}else{
					drimgvcalllockauto = R.drawable.auto0;
				}
				views.setImageViewResource(R.id.imageViewCalllockAuto, drimgvcalllockauto);
			}


			// Runs after the block above and sets ImageViewId1, ImageViewId2 and
			// imageViewCalllockAuto again for the current page, so its images are the ones sent to
			// the widget.
			btnimgact(views);


			// The four intents share request code 0 and differ only in action, which is enough for
			// the system to keep four separate PendingIntents.
			Intent touchIntent1 = new Intent();
			touchIntent1.setAction(Dflg.ACTION_WIDGET1_TOUCH1);
			PendingIntent pendingIntent1 = PendingIntent.getService(this,0, touchIntent1, 0);
			views.setOnClickPendingIntent(R.id.ImageViewId1,pendingIntent1 );
			Intent touchIntent2 = new Intent();
			touchIntent2.setAction(Dflg.ACTION_WIDGET1_TOUCH2);
			PendingIntent pendingIntent2 = PendingIntent.getService(this,0, touchIntent2, 0);
			views.setOnClickPendingIntent(R.id.ImageViewId2,pendingIntent2 );
			Intent touchIntent3 = new Intent();
			touchIntent3.setAction(Dflg.ACTION_WIDGET1_TOUCH3);
			PendingIntent pendingIntent3 = PendingIntent.getService(this,0, touchIntent3, 0);
			views.setOnClickPendingIntent(R.id.ImageViewId3,pendingIntent3 );
			Intent touchIntent4 = new Intent();
			touchIntent4.setAction(Dflg.ACTION_WIDGET1_TOUCH4);
			PendingIntent pendingIntent4 = PendingIntent.getService(this,0, touchIntent4, 0);
			views.setOnClickPendingIntent(R.id.ImageViewId4,pendingIntent4 );

			// The touch number is the last character of the action
			String intentact = intent != null ? intent.getAction() : null;
			// 0 means no touch. Intents from reWidget carry no action, so those passes only
			// redraw.
			int intentacti = 0;
			if (intentact != null) {
				// An action ending in '3' gives 3. A non-digit last character throws
				// NumberFormatException, and an empty action throws
				// StringIndexOutOfBoundsException; both are caught by the catch below.
				intentacti = Integer.parseInt(intentact.substring(intentact.length() - 1, intentact.length()));
			}
			// onClick changes views before the update below, so the toggled image is shown in this
			// same pass.
			if (intentacti > 0) onClick(views, intentacti);

			// Updates every placed instance of the WidgetType1 provider with the same views.
			ComponentName cn1 = new ComponentName(getPackageName(), WidgetType1.class.getName());
			AppWidgetManager manager1 = AppWidgetManager.getInstance(this);
			manager1.updateAppWidget(cn1, views);

		} catch (Exception e) {
		}
		// Asks the system to restart the service if it is killed, without promising that
		// onStartCommand is called again.
		return START_STICKY_COMPATIBILITY;
	}

    /**
     * Toggles call lock and draws the images for the state it is about to enter, so the branch is
     * picked from the old value. For example, with lock off, filter 2, Val_Payapp on and confirm
     * off, the lock image becomes cl_72f2 and the partner cc_72a, and Val_CallLock then becomes
     * true.
     */
    private void calllockClick(RemoteViews views) {
        drimgv1 = R.drawable.cl_72a;
        drimgv2 = Dflg.Val_CallConfirm ? R.drawable.cc_72b : R.drawable.cc_72a;
        int imgv1 =0;
        int imgv2 =0;
        // Page 0 has lock on the left and confirm on the right. Any other page, in practice 5, has
        // lock on the right and missed call on the left, which the else branch below handles.
        if(btnno==0) {
            imgv1 = R.id.ImageViewId1;
            imgv2 = R.id.ImageViewId2;
            if (!Dflg.Val_CallLock) {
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
                // Turning lock on with Val_Payapp on and filter 0 greys the partner button,
                // matching the block in onClick.
                if (Dflg.Val_Payapp) {
					if (mCallLockContactChkNoi == 0) {
						drimgv2 = R.drawable.cc_72c;
					} else {
						if (Dflg.Val_CallConfirm) {
							drimgv2 = R.drawable.cc_72b;
						} else {
							drimgv2 = R.drawable.cc_72a;
						}
					}
                }else {
                    drimgv2 = R.drawable.cc_72c;
                }
            } else {
					drimgv1 = R.drawable.cl_72a;
                if(Dflg.Val_Payapp) {
					if (Dflg.Val_CallConfirm) {
						drimgv2 = R.drawable.cc_72b;
					} else {
						drimgv2 = R.drawable.cc_72a;
					}
                }
            }
        }else{
            // The roles swap: drimgv1 still holds the lock image, but it goes to ImageViewId2.
            imgv1 = R.id.ImageViewId2;
            imgv2 = R.id.ImageViewId1;
            if (!Dflg.Val_CallLock) {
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
                if (Dflg.Val_Payapp) {
					if (mCallLockContactChkNoi == 0) {
						drimgv2 = R.drawable.mc_72c;
					} else {
						if (Dflg.Val_MisCall) {
							drimgv2 = R.drawable.mc_72b;
						} else {
							drimgv2 = R.drawable.mc_72a;
						}
					}
                } else {
                    drimgv2 = R.drawable.mc_72c;
                }
            } else {
					drimgv1 = R.drawable.cl_72a;
				if (Dflg.Val_MisCall) {
					drimgv2 = R.drawable.mc_72b;
				} else {
					drimgv2 = R.drawable.mc_72a;
				}
            }
        }
        // Turning lock on or off also makes sure CallHook is stored as on.
        if (!Dflg.Val_CallHook) {
            preference.BooleanSetKeyValue(Dflg.Key_CallHook, true);
        }
        views.setImageViewResource(imgv1, drimgv1);
        views.setImageViewResource(imgv2, drimgv2);
        // The flag flips only after the images were chosen from its old value.
        Dflg.Val_CallLock =(Dflg.Val_CallLock) ? false : true;
        preference.BooleanSetKeyValue(Dflg.Key_CallLock, Dflg.Val_CallLock);

        // Called after the new flag is stored, so it sees the changed value.
        preference.startWidgetType();
    }

    /**
     * Toggles call confirm, which is on the right on page 0 and on the left on page 1; other pages
     * leave imgv at 0.
     */
    private void CallConfirmClick(RemoteViews views) {
        int imgv;
        imgv = 0;
        if(btnno==0){
            imgv = R.id.ImageViewId2;
        }else if(btnno==1){
            imgv = R.id.ImageViewId1;
        }
        int drimgv;
        // The image reflects the new state: currently off gives cc_72b (on), currently on gives
        // cc_72a.
        if (!Dflg.Val_CallConfirm) {
            drimgv = R.drawable.cc_72b;
			// Turning confirm on while both CallHook and call lock are off also stores CallHook as
			// on.
			if(!Dflg.Val_CallHook && !Dflg.Val_CallLock) {
				preference.BooleanSetKeyValue(Dflg.Key_CallHook, true);
			}
        } else {
            drimgv = R.drawable.cc_72a;
        }
        views.setImageViewResource(imgv, drimgv);
		// Flipped after drawing and then persisted, the same order as the other toggles.
		Dflg.Val_CallConfirm =(Dflg.Val_CallConfirm) ? false : true;
        preference.BooleanSetKeyValue(Dflg.Key_CallConfirm,Dflg.Val_CallConfirm);
		preference.startWidgetType();
    }

	/**
	 * Same toggle pattern for pocket call lock, which is on the right on page 1 and on the left on
	 * page 2.
	 */
	private void PocketCallLockClick(RemoteViews views) {
		int imgv;
		imgv = 0;
		if(btnno==1){
			imgv = R.id.ImageViewId2;
		}else if(btnno==2){
			imgv = R.id.ImageViewId1;
		}
		int drimgv;
		if (!Dflg.Val_PocketCallLock) {
			drimgv = R.drawable.pcl_72b;
			if(!Dflg.Val_CallHook && !Dflg.Val_CallLock && !Dflg.Val_PocketCallLock) {
				preference.BooleanSetKeyValue(Dflg.Key_CallHook, true);
			}
		} else {
			drimgv = R.drawable.pcl_72a;
		}
		views.setImageViewResource(imgv, drimgv);
		Dflg.Val_PocketCallLock =(Dflg.Val_PocketCallLock) ? false : true;
		preference.BooleanSetKeyValue(Dflg.Key_PocketCallLock,Dflg.Val_PocketCallLock);
		preference.startWidgetType();
	}

	/**
	 * Same toggle pattern for vibrate on call start, which is on the right on page 2 and on the
	 * left on page 3.
	 */
	private void CallOnVibClick(RemoteViews views) {
		int imgv;
		imgv = 0;
		if(btnno==2){
			imgv = R.id.ImageViewId2;
		}else if(btnno==3){
			imgv = R.id.ImageViewId1;
		}
		int drimgv;
		if (!Dflg.Val_CallOnVib) {
			drimgv = R.drawable.con_72b;
			if(!Dflg.Val_CallHook && !Dflg.Val_CallLock && !Dflg.Val_PocketCallLock && !Dflg.Val_CallOnVib) {
				preference.BooleanSetKeyValue(Dflg.Key_CallHook, true);
			}
		} else {
			drimgv = R.drawable.con_72a;
		}
		views.setImageViewResource(imgv, drimgv);
		Dflg.Val_CallOnVib =(Dflg.Val_CallOnVib) ? false : true;
		preference.BooleanSetKeyValue(Dflg.Key_CallOnVib,Dflg.Val_CallOnVib);
		preference.startWidgetType();
	}

	/**
	 * Same toggle pattern for vibrate on call end, which is on the right on page 3 and on the left
	 * on page 4; onClick calls it without checking call lock.
	 */
	private void CallOffVibClick(RemoteViews views) {
		int imgv;
		imgv = 0;
		if(btnno==3){
			imgv = R.id.ImageViewId2;
		}else if(btnno==4){
			imgv = R.id.ImageViewId1;
		}
		int drimgv;
		if (!Dflg.Val_CallOffVib) {
			drimgv = R.drawable.cof_72b;
			if(!Dflg.Val_CallHook && !Dflg.Val_CallLock && !Dflg.Val_PocketCallLock && !Dflg.Val_CallOnVib && !Dflg.Val_CallOffVib) {
				preference.BooleanSetKeyValue(Dflg.Key_CallHook, true);
			}
		} else {
			drimgv = R.drawable.cof_72a;
		}
		views.setImageViewResource(imgv, drimgv);
		Dflg.Val_CallOffVib =(Dflg.Val_CallOffVib) ? false : true;
		preference.BooleanSetKeyValue(Dflg.Key_CallOffVib,Dflg.Val_CallOffVib);
		preference.startWidgetType();
	}

    /**
     * Same toggle pattern for missed-call handling, which is on the right on page 4 and on the
     * left on page 5.
     */
    private void MisCallClick(RemoteViews views) {
        int imgv;
        imgv = 0;
        if(btnno==4){
            imgv = R.id.ImageViewId2;
        }else if(btnno==5){
            imgv = R.id.ImageViewId1;
        }
        int drimgv;
        if (!Dflg.Val_MisCall) {
            drimgv = R.drawable.mc_72b;
			if(!Dflg.Val_CallHook && !Dflg.Val_CallLock && !Dflg.Val_PocketCallLock && !Dflg.Val_CallOnVib && !Dflg.Val_CallOffVib  && !Dflg.Val_MisCall) {
				preference.BooleanSetKeyValue(Dflg.Key_CallHook, true);
			}
        } else {
            drimgv = R.drawable.mc_72a;
        }
        views.setImageViewResource(imgv, drimgv);
		Dflg.Val_MisCall =(Dflg.Val_MisCall) ? false : true;
        preference.BooleanSetKeyValue(Dflg.Key_MisCall,Dflg.Val_MisCall);
        preference.startWidgetType();
    }


    /**
     * Draws both buttons and both lock-auto badges for page btnno without changing any flag. The
     * pages cycle lock/confirm, confirm/pocket, pocket/on-vib, on-vib/off-vib, off-vib/missed,
     * missed/lock.
     */
    private void btnimgact(RemoteViews views) {
        int imgv1;
        int imgv2;
        int imgvauto;
        int imgvauto2;
        imgv1 = R.id.ImageViewId1;
        imgv2 = R.id.ImageViewId2;
        imgvauto = R.id.imageViewCalllockAuto;
        imgvauto2 = R.id.imageViewCalllockAuto2;
        // Defaults used for any btnno outside 0 to 6; both badges start unlit so only the page
        // showing lock lights one.
        drimgv1 = R.drawable.cl_72a;
        drimgv2 = R.drawable.cc_72a;
        drimgvcalllockauto = R.drawable.auto0;
        drimgvcalllockauto2 = R.drawable.auto0;
        // On most pages, while lock is on, Val_Payapp off or filter 0 greys the dependent features
        // with their _c images.
        switch (btnno) {
            case 0: /* mCallLock*/
				if(Dflg.Val_CallLock){
					switch(mCallLockContactChkNoi){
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
					if(Dflg.Val_Payapp){
						if(mCallLockContactChkNoi==0){
							drimgv2 = R.drawable.cc_72c;
						}else {
							if (Dflg.Val_CallConfirm) {
								drimgv2 = R.drawable.cc_72b;
							} else {
								drimgv2 = R.drawable.cc_72a;
							}
						}
					}else{
						drimgv2 = R.drawable.cc_72c;
					}
				}else{
					drimgv1 = R.drawable.cl_72a;
					if(Dflg.Val_CallConfirm){
						drimgv2 = R.drawable.cc_72b;
					}else{
						drimgv2 = R.drawable.cc_72a;
					}
				}
				if(Dflg.Val_AutoOnMode && Dflg.Val_CallLockAutoLock) {
					drimgvcalllockauto = R.drawable.auto;
				}else{
					drimgvcalllockauto = R.drawable.auto0;
				}
                break;
            // Page 1: confirm on the left, pocket lock on the right.
            case 1: /* mConfirm*/
                if (Dflg.Val_CallLock) {
                    if (Dflg.Val_Payapp) {
						if(mCallLockContactChkNoi==0){
							drimgv1 = R.drawable.cc_72c;
							drimgv2 = R.drawable.pcl_72c;
						}else {
							if (Dflg.Val_CallConfirm) {
								drimgv1 = R.drawable.cc_72b;
							} else {
								drimgv1 = R.drawable.cc_72a;
							}
							if(Dflg.Val_PocketCallLock){
								drimgv2 = R.drawable.pcl_72b;
							}else{
								drimgv2 = R.drawable.pcl_72a;
							}
						}
                    } else {
						drimgv1 = R.drawable.cc_72c;
                        drimgv2 = R.drawable.pcl_72c;
                    }
                } else {
					if (Dflg.Val_CallConfirm) {
						drimgv1 = R.drawable.cc_72b;
					}else{
						drimgv1 = R.drawable.cc_72a;
					}
					if(Dflg.Val_PocketCallLock){
						drimgv2 = R.drawable.pcl_72b;
					}else{
						drimgv2 = R.drawable.pcl_72a;
					}
                }
                break;
			// Page 2: pocket lock on the left, vibrate on start on the right.
			case 2: /* mPocketCallLock*/
				if (Dflg.Val_CallLock) {
					if (Dflg.Val_Payapp) {
						if(mCallLockContactChkNoi==0){
							drimgv1 = R.drawable.pcl_72c;
							drimgv2 = R.drawable.con_72c;
						}else {
							if (Dflg.Val_PocketCallLock) {
								drimgv1 = R.drawable.pcl_72b;
							} else {
								drimgv1 = R.drawable.pcl_72a;
							}
							if(Dflg.Val_CallOnVib){
								drimgv2 = R.drawable.con_72b;
							}else{
								drimgv2 = R.drawable.con_72a;
							}
						}
					} else {
						drimgv1 = R.drawable.pcl_72c;
						drimgv2 = R.drawable.con_72c;
					}
				} else {
					if (Dflg.Val_PocketCallLock) {
						drimgv1 = R.drawable.pcl_72b;
					}else{
						drimgv1 = R.drawable.pcl_72a;
					}
					if(Dflg.Val_CallOnVib){
						drimgv2 = R.drawable.con_72b;
					}else{
						drimgv2 = R.drawable.con_72a;
					}
				}
				break;
			// Page 3: vibrate on start on the left, vibrate on end on the right; vibrate on end is
			// never greyed.
			case 3: /* mCallOnVib*/
				if (Dflg.Val_CallLock) {
					if (Dflg.Val_Payapp) {
						if(mCallLockContactChkNoi==0){
							drimgv1 = R.drawable.con_72c;
						}else {
							if (Dflg.Val_CallOnVib) {
								drimgv1 = R.drawable.con_72b;
							} else {
								drimgv1 = R.drawable.con_72a;
							}
						}
					} else {
						drimgv1 = R.drawable.con_72c;
					}
				} else {
					if (Dflg.Val_CallOnVib) {
						drimgv1 = R.drawable.con_72b;
					}else{
						drimgv1 = R.drawable.con_72a;
					}
				}
				if(Dflg.Val_CallOffVib){
					drimgv2 = R.drawable.cof_72b;
				}else{
					drimgv2 = R.drawable.cof_72a;
				}
				break;
			// Page 4: vibrate on end on the left, missed call on the right.
			case 4: /* mCallOffVib*/
				if(Dflg.Val_CallOffVib){
					drimgv1 = R.drawable.cof_72b;
				}else{
					drimgv1 = R.drawable.cof_72a;
				}
				if (Dflg.Val_CallLock) {
					if (Dflg.Val_Payapp) {
						if(mCallLockContactChkNoi==0) {
							drimgv2 = R.drawable.mc_72c;
						}else{
							if (Dflg.Val_MisCall) {
								drimgv2 = R.drawable.mc_72b;
							} else {
								drimgv2 = R.drawable.mc_72a;
							}
						}
					} else {
						drimgv2 = R.drawable.mc_72c;
					}
				} else {
					if (Dflg.Val_MisCall) {
						drimgv2 = R.drawable.mc_72b;
					} else {
						drimgv2 = R.drawable.mc_72a;
					}
				}
				break;
			// Page 5: missed call on the left, lock on the right, so its auto state goes to the
			// second badge.
			case 5: /* mMisCalllock*/
				if (Dflg.Val_CallLock) {
					if (Dflg.Val_Payapp) {
						if(mCallLockContactChkNoi==0) {
							drimgv1 = R.drawable.mc_72c;
						}else{
							if (Dflg.Val_MisCall) {
								drimgv1 = R.drawable.mc_72b;
							} else {
								drimgv1 = R.drawable.mc_72a;
							}
						}
					} else {
						drimgv1 = R.drawable.mc_72c;
					}
					switch(mCallLockContactChkNoi){
						case 1:
							drimgv2 = R.drawable.cl_72f1;
							break;
						case 2:
							drimgv2 = R.drawable.cl_72f2;
							break;
						case 3:
							drimgv2 = R.drawable.cl_72f3;
							break;
						default:
							drimgv2 = R.drawable.cl_72b;
							break;
					}

				} else {
					if (Dflg.Val_MisCall) {
						drimgv1 = R.drawable.mc_72b;
					}else{
						drimgv1 = R.drawable.mc_72a;
					}
					drimgv2 = R.drawable.cl_72a;
				}

				if(Dflg.Val_AutoOnMode && Dflg.Val_CallLockAutoLock) {
					drimgvcalllockauto2 = R.drawable.auto;
				}else{
					drimgvcalllockauto2 = R.drawable.auto0;
				}
				break;
			// Page 6 exists only after a page step from 5; it draws page 0 and wraps btnno back to
			// 0.
			case 6: /* mCallLock */
				if(Dflg.Val_CallLock){
					switch(mCallLockContactChkNoi){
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
					if(Dflg.Val_Payapp){
						if(mCallLockContactChkNoi==0){
							drimgv2 = R.drawable.cc_72c;
						}else {
							if (Dflg.Val_CallConfirm) {
								drimgv2 = R.drawable.cc_72b;
							} else {
								drimgv2 = R.drawable.cc_72a;
							}
						}
					}else{
						drimgv2 = R.drawable.cc_72c;
					}
				}else{
					drimgv1 = R.drawable.cl_72a;
					if(Dflg.Val_CallConfirm){
						drimgv2 = R.drawable.cc_72b;
					}else{
						drimgv2 = R.drawable.cc_72a;
					}
				}
				if(Dflg.Val_AutoOnMode && Dflg.Val_CallLockAutoLock) {
					drimgvcalllockauto = R.drawable.auto;
				}else{
					drimgvcalllockauto = R.drawable.auto0;
				}
				btnno = 0;
				break;
        }
        // All four views are always set, so the badge not used by this page is reset to auto0.
        views.setImageViewResource(imgv1, drimgv1);
        views.setImageViewResource(imgv2, drimgv2);
		views.setImageViewResource(imgvauto, drimgvcalllockauto);
		views.setImageViewResource(imgvauto2, drimgvcalllockauto2);
    }

    /**
     * Handles one touch number. 1 is the left button and 2 the right button for page btnno, 3
     * steps the page, and 4 opens the main screen. Afterwards it always schedules a redraw pass.
     */
    private void onClick(RemoteViews views, int intentacti) {
        msgonoff=null;
        preference.getValueMain();
        try {
            // Touch 1 on page n and touch 2 on page n-1 reach the same feature, because that
            // feature sits on the left and the right of neighbouring pages.
            switch (intentacti) {
                case 1:
                    switch (btnno) {
                        case 0: /* mCallLock */
                            calllockClick(views);
                        break;
                        case 1: /* mCallConfirm */
							// Features that depend on lock are toggled only when lock is off, or
							// when Val_Payapp is on with a non-zero filter; otherwise the toast is
							// queued instead.
							if(!Dflg.Val_CallLock) {
								CallConfirmClick(views);
							}else{
						    	if (Dflg.Val_Payapp) {
									if(mCallLockContactChkNoi==0){
										msgonoff =getString(R.string.app_Widget_cl_on);
									}else{
										CallConfirmClick(views);
									}
								}else{
                                    msgonoff =getString(R.string.app_Widget_cl_on);
                                }
							}
                        break;
						case 2: /* mPocketCallLock*/
							if(!Dflg.Val_CallLock) {
								PocketCallLockClick(views);
							}else{
								if (Dflg.Val_Payapp) {
									if(mCallLockContactChkNoi==0){
										msgonoff =getString(R.string.app_Widget_cl_on);
									}else{
										PocketCallLockClick(views);
									}
								}else{
                                    msgonoff =getString(R.string.app_Widget_cl_on);
                                }
							}
							break;
						case 3: /* mCallOnVib*/
							if(!Dflg.Val_CallLock) {
								CallOnVibClick(views);
							}else{
								if (Dflg.Val_Payapp) {
									if(mCallLockContactChkNoi==0){
										msgonoff =getString(R.string.app_Widget_cl_on);
									}else{
										CallOnVibClick(views);
									}
								}else{
                                    msgonoff =getString(R.string.app_Widget_cl_on);
                                }
							}
							break;
						case 4: /* mCallOffVib*/
							// Vibrate on end is toggled regardless of lock state.
							CallOffVibClick(views);
							break;
						case 5: /* mMisCall*/
							if(!Dflg.Val_CallLock) {
								MisCallClick(views);
							}else{
								if (Dflg.Val_Payapp) {
									if(mCallLockContactChkNoi==0){
										msgonoff =getString(R.string.app_Widget_cl_on);
									}else{
										MisCallClick(views);
									}
								}else{
                                    msgonoff =getString(R.string.app_Widget_cl_on);
                                }
							}
							break;
					}
                    break;
                case 2:
                    switch (btnno) {
                        case 0: /* mCallConfirm */
							if(!Dflg.Val_CallLock) {
								CallConfirmClick(views);
							}else{
								if (Dflg.Val_Payapp) {
									if(mCallLockContactChkNoi==0){
										msgonoff =getString(R.string.app_Widget_cl_on);
									}else{
										CallConfirmClick(views);
									}
								}else{
                                    msgonoff =getString(R.string.app_Widget_cl_on);
                                }
							}
                            break;
                        case 1: /* mPocketCallLock*/
                            if(!Dflg.Val_CallLock) {
                                PocketCallLockClick(views);
                            }else{
                                if (Dflg.Val_Payapp) {
									if(mCallLockContactChkNoi==0){
										msgonoff =getString(R.string.app_Widget_cl_on);
									}else{
										PocketCallLockClick(views);
									}
                                }else{
                                    msgonoff =getString(R.string.app_Widget_cl_on);
                                }
                            }
                            break;
                        case 2: /* mCallOnVib*/
                            if(!Dflg.Val_CallLock) {
                                CallOnVibClick(views);
                            }else{
                                if (Dflg.Val_Payapp) {
									if(mCallLockContactChkNoi==0){
										msgonoff =getString(R.string.app_Widget_cl_on);
									}else{
										CallOnVibClick(views);
									}
                                }else{
                                    msgonoff =getString(R.string.app_Widget_cl_on);
                                }
                            }
                            break;
                        case 3: /* mCallOffVib*/
							CallOffVibClick(views);
                            break;
                        case 4: /* mMisCall*/
                            if(!Dflg.Val_CallLock) {
                                MisCallClick(views);
                            }else{
                                if (Dflg.Val_Payapp) {
									if(mCallLockContactChkNoi==0){
										msgonoff =getString(R.string.app_Widget_cl_on);
									}else{
										MisCallClick(views);
									}
                                }else{
                                    msgonoff =getString(R.string.app_Widget_cl_on);
                                }
                            }
                            break;
						case 5: /* mCallLock*/
							calllockClick(views);
							break;
					}
					break;
				// Stepping from 5 gives 6, which btnimgact draws as page 0 and resets to 0.
				case 3:
					btnno++;
					btnimgact(views);
					break;
				// Opened with FLAG_ACTIVITY_NEW_TASK for the same reason as in onCreate.
				case 4:
					Intent intentMain=new Intent(getApplicationContext(), MainActivity.class);
					intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(intentMain);
					break;
			}
			// Shown only when a toggle was refused above.
			if(msgonoff != null){
				Toast.makeText(this, msgonoff, Toast.LENGTH_SHORT).show();
			}
			// Runs after every touch number, including page steps, as long as nothing above threw.
			preference.setCallHookOff();
		}catch (Exception e){
            // The service stops, and its onDestroy starts it again through reWidget.
            stopSelf();
        }

        // Runs even after a failure, so the widget is redrawn from stored state.
        reWidget();
	}
	
	/**
	 * Starts this service with an intent that has no action, so the new pass only redraws. Any
	 * failure to start it is ignored.
	 */
	public void reWidget() {

		try {
			// Naming the class explicitly makes this an explicit intent with a null action, which
			// onStartCommand treats as a plain redraw.
			startService(new Intent(this, WidgetService1.class));
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Restarting from here keeps the widget service running after it is stopped, including the
		// stopSelf in onClick.
		reWidget();
	}


}
