/*
 * Runs a two-slot home-screen widget from a started service. Each start runs
 * preference.getValueMain, then picks images for the current page of toggles and wires three tap
 * actions back to this same service. It then pushes the views to the WidgetType2 provider. A tap
 * arrives as a new start whose action ends in a digit: 1 toggles the feature shown in the first
 * slot, 2 moves to the next page, and 4 opens MainActivity. A toggle flips a static Dflg flag,
 * stores it and redraws its slot at once; onClick then calls reWidget, which starts a second pass
 * that only redraws. The page counter btnno lives only in this instance.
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

public class WidgetService2 extends Service {

	private String mCallLockContactChkNo; 
	/**
	 * Call-lock filter number, parsed from Dflg.Val_CallLockFilter on every start. Values 1 to 3
	 * pick the cl_72f1 to cl_72f3 lock images and any other value picks cl_72b. Under CallLock, a
	 * value of 0 also picks c-variant images or a refused toggle.
	 */
	private int mCallLockContactChkNoi;
	/**
	 * Toast text that onClick sets when a toggle is refused while the call lock is on. onClick
	 * resets it to null at the start of each tap, so only that tap's refusal is shown.
	 */
	private String msgonoff = null;
	/**
	 * Drawable ids used as scratch by the drawing methods. Each method assigns the ones it draws
	 * before handing them to RemoteViews.
	 */
	int drimgv1,drimgv2,drimgvauto,drimgvcalllockauto,drimgvcalllockauto2;
	CallhookPlusPreference preference;	
	/**
	 * Values of the stored init state; onCreate compares the state with PREFERENCE_INIT to decide
	 * whether to open MainActivity.
	 */
	public final static int PREFERENCE_INIT = 0;
    public final static int PREFERENCE_BOOTED = 1;

    /**
     * Reads the init state stored under Dflg.Key_InitState, so it needs preference, which onCreate
     * builds.
     */
    private int getState() {
    	return preference.getStateFirst(Dflg.Key_InitState);
    }

	/**
	 * Binding is refused by returning null, so all work arrives through onStartCommand.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// This must be built before getState and before any onStartCommand, because all reads and
		// writes of settings go through it.
		preference = new CallhookPlusPreference(this, CallHookPlusManager.chppreference);
        // While the stored state is still PREFERENCE_INIT, each creation of the service opens the
        // main activity.
        if (getState()==PREFERENCE_INIT) {
          	Intent intentMain = new Intent(getApplicationContext(), MainActivity.class);
        	// NEW_TASK is required because the activity is started from a non-activity context.
        	intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	getApplicationContext().startActivity(intentMain);
        }
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
        	// Runs before any Dflg field is read below; both the drawing code and onClick go by
        	// the Dflg values present after it.
        	preference.getValueMain();
        	// A filter string that is not an integer throws here, and the outer catch then skips
        	// the whole widget update. Example: "2" gives 2, so the lock slot uses cl_72f2.
        	mCallLockContactChkNoi = Integer.parseInt(Dflg.Val_CallLockFilter);
        	// A new RemoteViews is made on each start; every set call adds to it, and the single
        	// updateAppWidget at the end sends them together.
        	RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget_type2);

        	// The lock, confirm and auto images are set here only while call hook is on. btnimgact
        	// below sets all four image views again from btnno, and in RemoteViews the later call
        	// for a view wins.
        	if (Dflg.Val_CallHook) {
        		
        		if (Dflg.Val_CallLock) {

                	switch (mCallLockContactChkNoi) {
    	  	          case 1: drimgv1 = R.drawable.cl_72f1; break;
    	  	        	 case 2: drimgv1 =  R.drawable.cl_72f2; break;
    	  	             case 3: drimgv1 =  R.drawable.cl_72f3; break;
    	  	             default: drimgv1 =  R.drawable.cl_72b; break;
    	  	        }
                	 // Without Payapp the confirm slot gets cc_72c. With Payapp, a filter of 0
                	 // forces cc_72a whatever CallConfirm holds.
                	 if (Dflg.Val_Payapp) {
                		  if (Dflg.Val_CallConfirm) {
                			  drimgv2 = R.drawable.cc_72b;
                    		}else {
                    			drimgv2 = R.drawable.cc_72a;
                    		}
                		  if( mCallLockContactChkNoi==0 ) {
                			  drimgv2 = R.drawable.cc_72a;
                		  }
                	 }else{
                		 drimgv2 = R.drawable.cc_72c;
                	 }
                	 
                	 
                	 remoteViews.setImageViewResource(R.id.ImageViewId1, drimgv1);
                   	 remoteViews.setImageViewResource(R.id.ImageViewId2, drimgv2);
                	
        		}else{
        			 drimgv1 = R.drawable.cl_72a;
        			 remoteViews.setImageViewResource(R.id.ImageViewId1, drimgv1);
        			 
        			 if (Dflg.Val_CallConfirm) {
               			  drimgv2 = R.drawable.cc_72b;
               		}else {
               			drimgv2 = R.drawable.cc_72a;
               		}
        			 remoteViews.setImageViewResource(R.id.ImageViewId2, drimgv2);
        		}
        		
        		
        		
        		 // The auto image lights only when both AutoOnMode and CallLockAutoLock are set.
        		 if (Dflg.Val_AutoOnMode && Dflg.Val_CallLockAutoLock) {
        			 drimgvcalllockauto = R.drawable.auto;
        		 }else {
        			 drimgvcalllockauto = R.drawable.auto0;
        		 }
        		
        		remoteViews.setImageViewResource(R.id.imageViewCalllockAuto, drimgvcalllockauto);
        		
        	}
        	
        	
        	// Draws the current page before onClick runs, so a tap's own redraw lands on top of it
        	// in the same update.
        	btnimgact(remoteViews);

        	// Each button gets its own action, so the three PendingIntents stay distinct even
        	// though they share request code 0. They all target this service, so a tap comes back
        	// as another onStartCommand.
        	Intent touchIntent1 = new Intent();
        	touchIntent1.setAction(Dflg.ACTION_WIDGET2_TOUCH1);
        	PendingIntent pendingIntent1 = PendingIntent.getService(this, 0, touchIntent1, 0);
    		// A tap on the first slot toggles the feature shown there; which one it is depends on
    		// btnno.
    		remoteViews.setOnClickPendingIntent(R.id.ImageViewId1, pendingIntent1);

    		Intent touchIntent2 = new Intent();
        	touchIntent2.setAction(Dflg.ACTION_WIDGET2_TOUCH2);
        	PendingIntent pendingIntent2 = PendingIntent.getService(this, 0, touchIntent2, 0);
        	// A tap on the second slot does not toggle its feature; it moves to the next page.
        	remoteViews.setOnClickPendingIntent(R.id.ImageViewId2, pendingIntent2);

        	Intent touchIntent4 = new Intent();
        	touchIntent4.setAction(Dflg.ACTION_WIDGET2_TOUCH4);
        	PendingIntent pendingIntent4 = PendingIntent.getService(this, 0, touchIntent4, 0);
        	// ImageViewId4 opens MainActivity through case 4 of onClick.
        	remoteViews.setOnClickPendingIntent(R.id.ImageViewId4, pendingIntent4);
        	

        	// the last character of the action names the touched button
        	String intentact = intent != null ? intent.getAction() : null;
        	// 0 means no button. A start with no intent or no action, such as the one from
        	// reWidget, only redraws.
        	int intentacti = 0;
        	// If the last character is not a digit, parseInt throws NumberFormatException, and the
        	// outer catch drops this update.
        	if (intentact != null) intentacti = Integer.parseInt(intentact.substring(intentact.length()-1,intentact.length()));

        	// Runs before updateAppWidget, so the images a tap sets go out in this same update.
        	if( intentacti > 0) onClick(remoteViews, intentacti);

        	// Updating by provider component sends the views to every placed WidgetType2 widget.
        	ComponentName cn2 = new ComponentName(getPackageName(), WidgetType2.class.getName());

        	AppWidgetManager manager2 = AppWidgetManager.getInstance(this);			
        	manager2.updateAppWidget(cn2, remoteViews);

        } catch (Exception e) {
        	
		}
        
		// START_STICKY_COMPATIBILITY lets the system recreate the service after killing it, but
		// does not promise that onStartCommand is called again.
		return START_STICKY_COMPATIBILITY;
	}
	
	/**
	 * Page shown in the two slots. 0 is CallLock/CallConfirm, 1 is CallConfirm/PocketCallLock, 2
	 * is PocketCallLock/CallOnVib, 3 is CallOnVib/CallOffVib, 4 is CallOffVib/MisCall and 5 is
	 * MisCall/CallLock. A newly created service starts again at 0.
	 */
	int btnno;

	/**
	 * Toggles CallLock and redraws both slots for the state being entered, so each image follows
	 * the opposite of the current flag. When it is locked now, the lock slot gets cl_72a; when it
	 * is unlocked now, it gets the filter variant. With btnno 0 the lock goes in slot 1 beside
	 * confirm; with any other value it goes in slot 2 beside MisCall.
	 */
	private void calllockClick(RemoteViews remoteViews){
		int imgv1 = R.id.ImageViewId1, imgv2 = R.id.ImageViewId2;
		drimgv1 = R.drawable.cl_72a; 
		// Default confirm image, kept when it is locked now and Payapp is off.
		drimgv2 = Dflg.Val_CallConfirm ? R.drawable.cc_72b : R.drawable.cc_72a;
		
		if (btnno == 0 ) {
			
				imgv1 = R.id.ImageViewId1;
				imgv2 = R.id.ImageViewId2;
			if (Dflg.Val_CallLock) {
				drimgv1 = R.drawable.cl_72a;
				if (Dflg.Val_Payapp) {
        		  if (Dflg.Val_CallConfirm) { 
        			  drimgv2 = R.drawable.cc_72b;
            		}else {
            			drimgv2 = R.drawable.cc_72a;
            		}
        		  
				}
        	}else{
        		 switch (mCallLockContactChkNoi) {
    	  	          case 1: drimgv1 = R.drawable.cl_72f1; break;
    	  	        	 case 2: drimgv1 =  R.drawable.cl_72f2; break;
    	  	             case 3: drimgv1 =  R.drawable.cl_72f3; break;
    	  	             default: drimgv1 =  R.drawable.cl_72b; break;
    	  	        }
        		 if (Dflg.Val_Payapp) {
    	          	// A filter of 0 with Payapp shows cc_72c beside the new lock, the same image
    	          	// btnimgact draws on page 0 in that state.
    	          	if (mCallLockContactChkNoi == 0) {
   	          			drimgv2 = R.drawable.cc_72c;
    	          	}else {
    	          		if (Dflg.Val_CallConfirm) { 
    	          			drimgv2 = R.drawable.cc_72b;
    	              		}else {
    	              			drimgv2 = R.drawable.cc_72a;
    	              		}
    	          	}
    	          }else{
    	          		drimgv2 = R.drawable.cc_72c;
    	          }	
        	}
		}else{
			 
			imgv1 = R.id.ImageViewId2;
			imgv2 = R.id.ImageViewId1;
			if (Dflg.Val_CallLock) {
				drimgv1 = R.drawable.cl_72a;
				if (Dflg.Val_MisCall) {
	        		drimgv2 = R.drawable.mc_72b;
	            }else{
	        		 drimgv2 = R.drawable.mc_72a;
	            }
        	}else{
        		switch (mCallLockContactChkNoi) {
	  	          case 1: drimgv1 = R.drawable.cl_72f1; break;
	  	        	 case 2: drimgv1 =  R.drawable.cl_72f2; break;
	  	             case 3: drimgv1 =  R.drawable.cl_72f3; break;
	  	             default: drimgv1 =  R.drawable.cl_72b; break;
	  	        }
        		 if (Dflg.Val_Payapp) {
     	          	if (mCallLockContactChkNoi == 0) {
    	          			drimgv2 = R.drawable.mc_72c;
     	          	}else {
     	          		if (Dflg.Val_MisCall) {
     	          			drimgv2 = R.drawable.mc_72b;
     	              	}else {
     	              			drimgv2 = R.drawable.mc_72a;
     	              	}
     	          	}
     	          }else{
     	          		drimgv2 = R.drawable.mc_72c;
     	          }	
        		 
        	}
		}
		
		
		
		// Toggling the lock either way also stores call hook as on when it is off; only the stored
		// key is written, not Dflg.Val_CallHook.
		if (!Dflg.Val_CallHook) {
			preference.BooleanSetKeyValue(Dflg.Key_CallHook, true);
		}
		remoteViews.setImageViewResource(imgv1, drimgv1);
		remoteViews.setImageViewResource(imgv2, drimgv2);

		// The flag flips only after the images were chosen from its old value, and it is stored
		// before startWidgetType runs.
		Dflg.Val_CallLock = Dflg.Val_CallLock ? false : true;
		preference.BooleanSetKeyValue(Dflg.Key_CallLock, Dflg.Val_CallLock);

		preference.startWidgetType();
		
		
	}
	
	/**
	 * Toggles CallConfirm. onClick calls it only on page 1, where btnno 1 picks slot 1. The image
	 * shows the state being entered: b when turning on, a when turning off.
	 */
	private void CallConfirmClick(RemoteViews remoteViews){
		int imgv;
		int drimgv;
		
		if(btnno == 0){
			imgv = R.id.ImageViewId2;	
		}else if(btnno == 1){
			imgv = R.id.ImageViewId1;	
		}else{
			imgv = 0;
		}
		
		if (!Dflg.Val_CallConfirm) {
			drimgv = R.drawable.cc_72b;
			// Turning confirm on while both call hook and call lock are off also stores call hook
			// as on.
			if (!Dflg.Val_CallHook && !Dflg.Val_CallLock) {
				preference.BooleanSetKeyValue(Dflg.Key_CallHook, true);
			}
		}else{
			drimgv = R.drawable.cc_72a;
		}
		
		remoteViews.setImageViewResource(imgv, drimgv);
		Dflg.Val_CallConfirm = Dflg.Val_CallConfirm ? false : true;
		
		preference.BooleanSetKeyValue(Dflg.Key_CallConfirm, Dflg.Val_CallConfirm);
		preference.startWidgetType();
	}
	
	/**
	 * Same pattern for PocketCallLock, which onClick reaches only on page 2, where btnno 2 picks
	 * slot 1.
	 */
	private void PocketCallLockClick(RemoteViews remoteViews){
		int imgv;
		int drimgv;
		
		if(btnno == 1){
			imgv = R.id.ImageViewId2;	
		}else if(btnno == 2){
			imgv = R.id.ImageViewId1;	
		}else{
			imgv = 0;
		}
		
		if (!Dflg.Val_PocketCallLock) {
			drimgv = R.drawable.pcl_72b;
			// Inside this branch Val_PocketCallLock is already false, so the test comes down to
			// call hook and call lock both being off.
			if (!Dflg.Val_CallHook && !Dflg.Val_CallLock && !Dflg.Val_PocketCallLock) {
				preference.BooleanSetKeyValue(Dflg.Key_CallHook, true);
			}
			
		}else{
			drimgv = R.drawable.pcl_72a;
		}
		
		remoteViews.setImageViewResource(imgv, drimgv);
		Dflg.Val_PocketCallLock = Dflg.Val_PocketCallLock ? false : true;
		
		preference.BooleanSetKeyValue(Dflg.Key_PocketCallLock, Dflg.Val_PocketCallLock);
		preference.startWidgetType();
	}
	
	/**
	 * Same pattern for CallOnVib, which onClick reaches only on page 3, where btnno 3 picks slot
	 * 1.
	 */
	private void CallOnVibClick(RemoteViews remoteViews){
		int imgv;
		int drimgv;
		
		if(btnno == 2){
			imgv = R.id.ImageViewId2;	
		}else if(btnno == 3){
			imgv = R.id.ImageViewId1;	
		}else{
			imgv = 0;
		}
		
		if (!Dflg.Val_CallOnVib) {
			drimgv = R.drawable.con_72b;
			if (!Dflg.Val_CallHook && !Dflg.Val_CallLock && !Dflg.Val_PocketCallLock && !Dflg.Val_CallOnVib) {
				preference.BooleanSetKeyValue(Dflg.Key_CallHook, true);
			}
			
		}else{
			drimgv = R.drawable.con_72a;
		}
		
		remoteViews.setImageViewResource(imgv, drimgv);
		Dflg.Val_CallOnVib = Dflg.Val_CallOnVib ? false : true;
		
		preference.BooleanSetKeyValue(Dflg.Key_CallOnVib, Dflg.Val_CallOnVib);
		preference.startWidgetType();
	}
	
	/**
	 * Same pattern for CallOffVib, which onClick reaches on page 4, where btnno 4 picks slot 1.
	 */
	private void CallOffVibClick(RemoteViews remoteViews){
		int imgv;
		int drimgv;
		
		if(btnno == 3){
			imgv = R.id.ImageViewId2;	
		}else if(btnno == 4){
			imgv = R.id.ImageViewId1;	
		}else{
			imgv = 0;
		}
		
		if (!Dflg.Val_CallOffVib) {
			drimgv = R.drawable.cof_72b;
			if (!Dflg.Val_CallHook && !Dflg.Val_CallLock && !Dflg.Val_PocketCallLock && !Dflg.Val_CallOnVib && !Dflg.Val_CallOffVib) {
				preference.BooleanSetKeyValue(Dflg.Key_CallHook, true);
			}
		}else{
			drimgv = R.drawable.cof_72a;
		}
		
		remoteViews.setImageViewResource(imgv, drimgv);
		Dflg.Val_CallOffVib = Dflg.Val_CallOffVib ? false : true;
		
		preference.BooleanSetKeyValue(Dflg.Key_CallOffVib, Dflg.Val_CallOffVib);
		preference.startWidgetType();
	}
	
	/**
	 * Same pattern for MisCall, which onClick reaches only on page 5, where btnno 5 picks slot 1.
	 */
	private void MisCallClick(RemoteViews remoteViews){
		int imgv;
		int drimgv;
		
		if(btnno == 4){
			imgv = R.id.ImageViewId2;	
		}else if(btnno == 5){
			imgv = R.id.ImageViewId1;	
		}else{
			imgv = 0;
		}
		
		if (!Dflg.Val_MisCall) {
			drimgv = R.drawable.mc_72b;
			if (!Dflg.Val_CallHook && !Dflg.Val_CallLock && !Dflg.Val_PocketCallLock && !Dflg.Val_CallOnVib && !Dflg.Val_CallOffVib && !Dflg.Val_MisCall) {
				preference.BooleanSetKeyValue(Dflg.Key_CallHook, true);
			}
		}else{
			drimgv = R.drawable.mc_72a;
		}
		
		remoteViews.setImageViewResource(imgv, drimgv);
		Dflg.Val_MisCall = Dflg.Val_MisCall ? false : true;
		
		preference.BooleanSetKeyValue(Dflg.Key_MisCall, Dflg.Val_MisCall);
		preference.startWidgetType();
	}
	
	/**
	 * Draws the page in btnno into both slots and both auto images. Every page sets both slot
	 * images; the auto defaults stay at auto0 except on pages 0, 5 and 6. Under CallLock, a toggle
	 * that is locked out (Payapp off or a filter of 0) shows its c variant.
	 */
	private void btnimgact(RemoteViews remoteViews){
		int imgv1 = R.id.ImageViewId1, imgv2 = R.id.ImageViewId2, imgvauto = R.id.imageViewCalllockAuto, imgvauto2 = R.id.imageViewCalllockAuto2;
		drimgv1 = R.drawable.cl_72a;
		drimgv2 = R.drawable.cc_72a;
		drimgvcalllockauto = R.drawable.auto0;
		drimgvcalllockauto2 = R.drawable.auto0;
		

		switch (btnno) {
			case 0: 
				if (Dflg.Val_CallLock) {
					
					switch (mCallLockContactChkNoi) {
	 	  	          case 1: drimgv1 = R.drawable.cl_72f1; break;
	 	  	        	 case 2: drimgv1 =  R.drawable.cl_72f2; break;
	 	  	             case 3: drimgv1 =  R.drawable.cl_72f3; break;
	 	  	             default: drimgv1 =  R.drawable.cl_72b; break;
	  	  	        }
					if (Dflg.Val_Payapp) {
	      	          	if (mCallLockContactChkNoi == 0) {
	      	          			drimgv2 = R.drawable.cc_72c;
	      	          	}else {
	      	          		if (Dflg.Val_CallConfirm) { 
	      	          			drimgv2 = R.drawable.cc_72b;
	      	              	}else {
	      	              		drimgv2 = R.drawable.cc_72a;
	      	              	}
	      	          	}
	      	          }else{
	      	          		drimgv2 = R.drawable.cc_72c;
	      	          }	
					
				}else{
					drimgv1 = R.drawable.cl_72a;
					if (Dflg.Val_CallConfirm) {
	            			drimgv2 = R.drawable.cc_72b;
	            	}else {
	            			drimgv2 = R.drawable.cc_72a;
	            	}
				}
				
				// The lit auto image sits with the lock image: page 0 uses the first auto view,
				// and page 5, where the lock is in slot 2, uses the second.
				if (Dflg.Val_AutoOnMode && Dflg.Val_CallLockAutoLock) {
	       			 drimgvcalllockauto = R.drawable.auto;
	       		 }else {
	       			 drimgvcalllockauto = R.drawable.auto0;
	       		}
				
				break;
				
			case 1: 
				if (Dflg.Val_CallLock) {

					if (Dflg.Val_Payapp) {
					
						if( mCallLockContactChkNoi==0 ) {
							drimgv1 = R.drawable.cc_72c;
							drimgv2 = R.drawable.pcl_72c;
						}else {
							
							if (Dflg.Val_CallConfirm) { 
								drimgv1 = R.drawable.cc_72b;
							}else{
								drimgv1 = R.drawable.cc_72a;
							}
							
							if (Dflg.Val_PocketCallLock) {
								drimgv2 = R.drawable.pcl_72b;
							}else{
								drimgv2 = R.drawable.pcl_72a;
							}
						}
					}else{
						drimgv1 = R.drawable.cc_72c;
						drimgv2 = R.drawable.pcl_72c;
					}
			
				}else{
					if (Dflg.Val_CallConfirm) { 
						drimgv1 = R.drawable.cc_72b;
					}else{
						drimgv1 = R.drawable.cc_72a;
					}
					
					if (Dflg.Val_PocketCallLock) {
						drimgv2 = R.drawable.pcl_72b;
					}else{
						drimgv2 = R.drawable.pcl_72a;
					}
				}
				
				break;
				
			case 2: 
				
				if (Dflg.Val_CallLock) {

					if (Dflg.Val_Payapp) {
					
						if( mCallLockContactChkNoi==0 ) {
							drimgv1 = R.drawable.pcl_72c;
							drimgv2 = R.drawable.con_72c;
						}else {
							
							if (Dflg.Val_PocketCallLock) {
								drimgv1 = R.drawable.pcl_72b;
							}else{
								drimgv1 = R.drawable.pcl_72a;
							}
							
							if (Dflg.Val_CallOnVib) { 
								drimgv2 = R.drawable.con_72b;
							}else{
								drimgv2 = R.drawable.con_72a;
							}
						}
					
					}else{
						drimgv1 = R.drawable.pcl_72c;
						drimgv2 = R.drawable.con_72c;
					}
				}else{
						if (Dflg.Val_PocketCallLock) {
							drimgv1 = R.drawable.pcl_72b;
						}else{
							drimgv1 = R.drawable.pcl_72a;
						}
						
						
						if (Dflg.Val_CallOnVib) { 
							drimgv2 = R.drawable.con_72b;
						}else{
							drimgv2 = R.drawable.con_72a;
						}
						
				}
				
				break;
				
			case 3: 
				
				if (Dflg.Val_CallLock) {

					if (Dflg.Val_Payapp) {
		 	          		if( mCallLockContactChkNoi==0 ) {
		 	          			drimgv1 = R.drawable.con_72c;
								 
		 	          		}else {
		 	          			if (Dflg.Val_CallOnVib) {
		 	          				drimgv1 = R.drawable.con_72b;
		 	          			}else{
		 	          				drimgv1 = R.drawable.con_72a;
		 	          			}
		 	          			
		 	          		}
		 	      }else{
		 	          		drimgv1 = R.drawable.con_72c;
		 	      }	
					
				} else {
						if (Dflg.Val_CallOnVib) {
			 	          		drimgv1 = R.drawable.con_72b;
			 	       } else {
			 	          		drimgv1 = R.drawable.con_72a;
			 	       }
				}		 	      
				 	      
				// CallOffVib's image depends only on its own flag, matching onClick, which never
				// refuses that toggle.
				if (Dflg.Val_CallOffVib) {
					   drimgv2 = R.drawable.cof_72b;
					}else{
						drimgv2 = R.drawable.cof_72a;
					}
				
				break;
				
			case 4: 
						if (Dflg.Val_CallOffVib) {
			 	          		drimgv1 = R.drawable.cof_72b;
			 	       } else {
			 	          		drimgv1 = R.drawable.cof_72a;
			 	       }
				
				if (Dflg.Val_CallLock) {

					if (Dflg.Val_Payapp) {
	 	          		if( mCallLockContactChkNoi==0 ) {
	 	          			drimgv2 = R.drawable.mc_72c;
	 	          		}else {
	 	          			if (Dflg.Val_MisCall) {
	 	          				drimgv2 = R.drawable.mc_72b;
	 	          			}else{
	 	          				drimgv2 = R.drawable.mc_72a;
	 	          			}
	 	          			
	 	          		}
					}else{
						drimgv2 = R.drawable.mc_72c;
					}
						
				}else{
					if (Dflg.Val_MisCall) {
				 	          		drimgv2 = R.drawable.mc_72b;
				 	      }else{
				 	          		drimgv2 = R.drawable.mc_72a;
				 	      }
					}
				
				break;
			case 5: 
				
				if (Dflg.Val_CallLock) {

						if (Dflg.Val_Payapp) {
		 	          		if( mCallLockContactChkNoi==0 ) {
		 	          			drimgv1 = R.drawable.mc_72c;
		 	          		}else {
		 	          			if (Dflg.Val_MisCall) {
		 	          				drimgv1 = R.drawable.mc_72b;
		 	          			}else{
		 	          				drimgv1 = R.drawable.mc_72a;
		 	          			}
		 	          			
		 	          		}
						}else{
		 	          		drimgv1 = R.drawable.mc_72c;
		 	          	}		
	 	    // Slot 2 holds the lock image on this page, so the filter picks its variant.
	 	    switch (mCallLockContactChkNoi) {
		 	          case 1: drimgv2 = R.drawable.cl_72f1; break;
		 	        	 case 2: drimgv2 =  R.drawable.cl_72f2; break;
		 	             case 3: drimgv2 =  R.drawable.cl_72f3; break;
		 	             default: drimgv2 =  R.drawable.cl_72b; break;
	 	  	        }
				} else {
					
					if (Dflg.Val_MisCall) {
			 	          		drimgv1 = R.drawable.mc_72b;
			 	       } else {
			 	          		drimgv1 = R.drawable.mc_72a;
			 	       }
					drimgv2 = R.drawable.cl_72a;
				}		 	      
				
				if (Dflg.Val_AutoOnMode && Dflg.Val_CallLockAutoLock) {
           			 drimgvcalllockauto2 = R.drawable.auto;
           		 }else {
           			 drimgvcalllockauto2 = R.drawable.auto0;
           		 }
				 
				
				
				break;
				
			case 6: 
				
				if (Dflg.Val_CallLock) {
					
					switch (mCallLockContactChkNoi) {
		 	  	          case 1: drimgv1 = R.drawable.cl_72f1; break;
		 	  	        	 case 2: drimgv1 =  R.drawable.cl_72f2; break;
		 	  	             case 3: drimgv1 =  R.drawable.cl_72f3; break;
		 	  	             default: drimgv1 =  R.drawable.cl_72b; break;
	 	  	        }
					if (Dflg.Val_Payapp) {
	     	          	if (mCallLockContactChkNoi == 0) {
	     	          			drimgv2 = R.drawable.cc_72c;
	     	          	}else {
	     	          		if (Dflg.Val_CallConfirm) { 
	     	          			drimgv2 = R.drawable.cc_72b;
	     	              	}else {
	     	              		drimgv2 = R.drawable.cc_72a;
	     	              	}
	     	          	}
	     	          }else{
	     	          		drimgv2 = R.drawable.cc_72c;
	     	          }	
					
				}else{
					drimgv1 = R.drawable.cl_72a;
					if (Dflg.Val_CallConfirm) {
						drimgv2 = R.drawable.cc_72b;
	            	}else {
	            			drimgv2 = R.drawable.cc_72a;
	            	}
				}
				
				if (Dflg.Val_AutoOnMode && Dflg.Val_CallLockAutoLock) {
		   			 drimgvcalllockauto = R.drawable.auto;
		   		 }else {
		   			 drimgvcalllockauto = R.drawable.auto0;
		   		}
				
				
				// Page 6 draws the same as page 0 and resets the counter. From page 5 the next tap
				// gives 6, which shows page 0 and sets btnno back to 0, so the pages cycle 0 to 5.
				btnno = 0;
				break; 
		}
			
			remoteViews.setImageViewResource(imgv1, drimgv1);
    		remoteViews.setImageViewResource(imgv2, drimgv2);
    		remoteViews.setImageViewResource(imgvauto, drimgvcalllockauto);
    		remoteViews.setImageViewResource(imgvauto2, drimgvcalllockauto2);
		
	}

     /**
      * Handles one button digit: 1 toggles the feature in slot 1 of the current page, 2 moves to
      * the next page and 4 opens MainActivity. Any other digit only reaches the toast check,
      * setCallHookOff and reWidget.
      */
     private void onClick(RemoteViews remoteViews, int intentacti){
		
		msgonoff = null;
		// Runs again before the handlers read Dflg, as in onStartCommand.
		preference.getValueMain();
		
		try {
		 
         switch (intentacti) {
         case 1 :
         
         switch (btnno) {
         case 0: calllockClick(remoteViews); break;
         case 1: 
        	 // While CallLock is on, confirm, pocket lock, call-on vibration and missed call
        	 // change only with Payapp and a nonzero filter; otherwise the app_Widget_cl_on text
        	 // is shown as a toast.
        	 if (!Dflg.Val_CallLock) {
        		 CallConfirmClick(remoteViews);
        	 }else{
        		 if (Dflg.Val_Payapp) {
        			 if( mCallLockContactChkNoi==0 ) {
        				 msgonoff = getString(R.string.app_Widget_cl_on);
        			 }else {
        				 CallConfirmClick(remoteViews);
        			 }
    	       	}else{
    	       		msgonoff = getString(R.string.app_Widget_cl_on);
    	       	}
        	 
        	}
        	break;
        case 2: 
			if (!Dflg.Val_CallLock) {
				PocketCallLockClick(remoteViews);
			}else{
				if (Dflg.Val_Payapp) {
					if( mCallLockContactChkNoi==0 ) {
		          		 msgonoff = getString(R.string.app_Widget_cl_on);
		          	 }else {
		          		PocketCallLockClick(remoteViews);
		          	 }
		       	}else{
		       		msgonoff = getString(R.string.app_Widget_cl_on);
		       	}
			}
			break;
        case 3: 
			if (!Dflg.Val_CallLock) {
				CallOnVibClick(remoteViews);
			}else{
				if (Dflg.Val_Payapp) {
					if( mCallLockContactChkNoi==0 ) {
		          		 msgonoff = getString(R.string.app_Widget_cl_on);
		          	 }else {
		          		CallOnVibClick(remoteViews);
		          	 }
		       	}else{
		       		msgonoff = getString(R.string.app_Widget_cl_on);
		       	}
			}
			break;
        case 4: 
				// CallOffVib is not gated by the lock and toggles on page 4 in every state.
				CallOffVibClick(remoteViews);
			break;
        case 5: 
			if (!Dflg.Val_CallLock) {
				MisCallClick(remoteViews);
			}else{
				if (Dflg.Val_Payapp) {
					if( mCallLockContactChkNoi==0 ) {
		          		 msgonoff = getString(R.string.app_Widget_cl_on);
		          	 }else {
		          		MisCallClick(remoteViews);
		          	 }
		       	}else{
		       		msgonoff = getString(R.string.app_Widget_cl_on);
		       	}
			}
			break;
         }
         break;
         
         
     case 2: 
     		// The new page is drawn into the same RemoteViews, on top of what onStartCommand drew
     		// for the old one.
     		btnno++;
     		btnimgact(remoteViews);
         break;
         
         case 4: 
         	
         	Intent intentMain = new Intent(getApplicationContext(), MainActivity.class);
         	intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         	getApplicationContext().startActivity(intentMain);
         	break;
         }
		 
		 
		 if(msgonoff != null){
			 Toast.makeText(this, msgonoff, Toast.LENGTH_SHORT).show();
		 }
		 
		 // Runs after every handled digit, a refused toggle included, unless a handler threw.
		 preference.setCallHookOff();
		}catch (Exception e) {
			 stopSelf();
			}
         // Also runs after the catch, which has stopped the service; its onDestroy calls reWidget
         // as well.
         reWidget();
     }

     /**
      * Starts this service with an intent that has no action, so the new pass only redraws. Any
      * exception is ignored, so a failed start only skips the refresh.
      */
     public void reWidget() {
    	 try {
    		 startService(new Intent(this, WidgetService2.class));
		} catch (Exception e) {
		}
     }
  
    /**
     * Asks for a new start while the service is torn down, so a fresh instance redraws the widget
     * with btnno back at 0.
     */
    @Override
    public void onDestroy() {       
        super.onDestroy();
        reWidget();
    }
	

}
