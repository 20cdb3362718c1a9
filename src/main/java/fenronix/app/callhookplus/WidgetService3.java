/*
 * Keeps the type-3 home screen widget drawn and acts on its two touch targets. Each start reads
 * the shared Val_ flags after preference.getValueMain(), picks images for the image views, and
 * attaches pending intents that carry the ACTION_WIDGET3_TOUCH1 and ACTION_WIDGET3_TOUCH2 actions.
 * If the start intent carries one of those actions, onClick runs before the views are pushed to
 * AppWidgetManager for WidgetType3. Touch 1 toggles the feature chosen by btnno, writes the flag
 * through preference.BooleanSetKeyValue and calls startWidgetType. Touch 2 opens MainActivity.
 * After a click, and in onDestroy, reWidget starts the service again so the widget is redrawn.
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

import static fenronix.app.callhookplus.data.Dflg.*;

public class WidgetService3 extends Service {
    public static final int PREFERENCE_INIT = 0;
    public static final int PREFERENCE_BOOTED = 1;
    /**
     * Drawable resource ids picked for the image views during one pass; each is assigned before it
     * is used.
     */
    int drimgv1, drimgv2, drimgvauto, drimgvcalllockauto;
    /**
     * Parsed from Val_WidgetType3ID; it selects what ImageViewId1 shows and toggles: 0 goes to
     * calllockClick, 1 to CallConfirmClick, 2 to PocketCallLockClick, 3 to CallOnVibClick, 4 to
     * CallOffVibClick and 5 to MisCallClick.
     */
    int btnno;
    private String mWidgetType3ID;
    /**
     * Parsed from Val_CallLockFilter. The values 1 to 3 pick the cl_72f1 to cl_72f3 lock images
     * and any other value picks cl_72b. A value of 0 also blocks most toggles while call lock is
     * on.
     */
    private int mCallLockContactChkNoi;
    /**
     * Text shown as a Toast at the end of onClick; null means no Toast.
     */
    private String msgonoff = null;
    CallhookPlusPreference preference;

    /**
     * Read from Key_InitState; onCreate compares it with PREFERENCE_INIT.
     */
    private int getState() {
        return preference.getStateFirst(Key_InitState);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preference = new CallhookPlusPreference(this, CallHookPlusManager.chppreference);
        // When the stored state is still PREFERENCE_INIT, MainActivity is opened.
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from a service context, not
        // an activity.
        if (getState() == PREFERENCE_INIT) {
            Intent intentMain = new Intent(getApplicationContext(), MainActivity.class);
            intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intentMain);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any exception here, such as a failed parseInt, is swallowed. The widget is then not
        // updated on this pass.
        try {
            // Called before any Val_ field below is read.
            preference.getValueMain();
            // A value that is not a number throws here, and the catch skips the whole update.
            mCallLockContactChkNoi = Integer.parseInt(Val_CallLockFilter);
            btnno = Integer.parseInt(Val_WidgetType3ID);
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget_type3);
            // ImageViewId2 always gets the same image; touching it opens MainActivity.
            drimgv2 = R.drawable.ch_72a;
            remoteViews.setImageViewResource(R.id.ImageViewId2, drimgv2);
            // The imageViewAuto indicator follows Val_AutoOnMode alone.
            if (Val_AutoOnMode) {
                drimgvauto = R.drawable.auto;
            } else {
                drimgvauto = R.drawable.auto0;
            }
            remoteViews.setImageViewResource(R.id.imageViewAuto, drimgvauto);
            // btnimgact runs after this block and sets ImageViewId1 again. Because RemoteViews
            // applies its actions in order, the image chosen there is the one shown.
            if (Val_CallHook) {
                if (Val_CallLock) {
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
                } else {
                    drimgv1 = R.drawable.cl_72a;
                    remoteViews.setImageViewResource(R.id.ImageViewId1, drimgv1);
                }
            }
            btnimgact(remoteViews);

            Intent touchIntent1 = new Intent();
            touchIntent1.setAction(ACTION_WIDGET3_TOUCH1);
            // Both PendingIntents share request code 0 and flags 0. They stay separate because
            // intent equality compares the action, and the two actions differ.
            PendingIntent pendingIntent1 = PendingIntent.getService(this, 0, touchIntent1, 0);
            remoteViews.setOnClickPendingIntent(R.id.ImageViewId1, pendingIntent1);

            Intent touchIntent2 = new Intent();
            touchIntent2.setAction(ACTION_WIDGET3_TOUCH2);
            PendingIntent pendingIntent2 = PendingIntent.getService(this, 0, touchIntent2, 0);
            remoteViews.setOnClickPendingIntent(R.id.ImageViewId2, pendingIntent2);
            // the last character of the action is the number of the touched image
            int event = 0;
            // An action ending in "1" gives event 1, and one ending in "2" gives event 2. A null
            // action, as on the restart from reWidget, leaves event at 0 and only redraws. A last
            // character that is not a digit throws and skips the update.
            String action = intent != null ? intent.getAction() : null;
            if (action != null) {
                event = Integer.parseInt(intent.getAction().substring(intent.getAction().length() - 1, intent.getAction().length()));
            }
            // The click runs before updateAppWidget, so the image changes made by the click go out
            // in the same update.
            if (event > 0) {
                onClick(remoteViews, event);
            }
            ComponentName cn3 = new ComponentName(this.getPackageName(), WidgetType3.class.getName());
            AppWidgetManager manager3 = AppWidgetManager.getInstance(this);
            manager3.updateAppWidget(cn3, remoteViews);
        } catch (Exception e) {
        }
        // Asks the system to restart the service after it is killed, in the compatibility form.
        return START_STICKY_COMPATIBILITY;

    }

    /**
     * Toggles call lock. The image is chosen from the value before the flip: on becomes cl_72a,
     * and off becomes the filter image. For example, with call lock off and filter 2, cl_72f2 is
     * shown and Val_CallLock becomes true and is stored.
     */
    private void calllockClick(RemoteViews remoteViews) {
        drimgv1 = R.drawable.cl_72a;
        int imgv1 = R.id.ImageViewId1;
        if (Val_CallLock) {
            drimgv1 = R.drawable.cl_72a;
        } else {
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

        // Only the stored Key_CallHook is set here; the in-memory Val_CallHook is left unchanged.
        if (!Val_CallHook)
            preference.BooleanSetKeyValue(Key_CallHook, true);
        remoteViews.setImageViewResource(imgv1, drimgv1);
        // The flip comes after the image is chosen, because the image depends on the old value.
        Val_CallLock = (Val_CallLock) ? false : true;
        preference.BooleanSetKeyValue(Key_CallLock, Val_CallLock);
        // Each toggle ends by storing the new flag and then calling startWidgetType.
        preference.startWidgetType();
    }

    /**
     * Toggles call confirm. cc_72b is used when the flag was on and cc_72a when it was off, and
     * the flag is then flipped and stored.
     */
    private void CallConfirmClick(RemoteViews remoteViews) {
        int imgv = R.id.ImageViewId1;
        int drimgv;
        if (Val_CallConfirm) {
            drimgv = R.drawable.cc_72b;
        } else {
            drimgv = R.drawable.cc_72a;
            // Key_CallHook is stored as true only when a feature is being switched on and neither
            // call hook nor call lock is on.
            if (!Val_CallHook && !Val_CallLock)
                preference.BooleanSetKeyValue(Key_CallHook, true);
        }
        remoteViews.setImageViewResource(imgv, drimgv);
        Val_CallConfirm = (Val_CallConfirm) ? false : true;
        preference.BooleanSetKeyValue(Key_CallConfirm, Val_CallConfirm);

        preference.startWidgetType();
    }

    /**
     * Same pattern for pocket call lock with the pcl_72 images.
     */
    private void PocketCallLockClick(RemoteViews remoteViews) {
        int imgv = R.id.ImageViewId1;
        int drimgv;
        if (Val_PocketCallLock) {
            drimgv = R.drawable.pcl_72b;
        } else {
            drimgv = R.drawable.pcl_72a;
            // In this branch Val_PocketCallLock is already false, so the test depends on call hook
            // and call lock.
            if (!Val_CallHook && !Val_CallLock && !Val_PocketCallLock)
                preference.BooleanSetKeyValue(Key_CallHook, true);
        }
        remoteViews.setImageViewResource(imgv, drimgv);
        Val_PocketCallLock = (Val_PocketCallLock) ? false : true;
        preference.BooleanSetKeyValue(Key_PocketCallLock, Val_PocketCallLock);
        preference.startWidgetType();
    }

    /**
     * Same pattern for the call-on vibration flag with the con_72 images. Key_CallHook is set only
     * if none of the earlier flags is on.
     */
    private void CallOnVibClick(RemoteViews remoteViews) {
        int imgv = R.id.ImageViewId1;
        int drimgv;
        if (Val_CallOnVib) {
            drimgv = R.drawable.con_72b;
        } else {
            drimgv = R.drawable.con_72a;
            if (!Val_CallHook && !Val_CallLock
                    && !Val_PocketCallLock && !Val_CallOnVib)
                preference.BooleanSetKeyValue(Key_CallHook, true);
        }
        remoteViews.setImageViewResource(imgv, drimgv);
        Val_CallOnVib = (Val_CallOnVib) ? false : true;
        preference.BooleanSetKeyValue(Key_CallOnVib, Val_CallOnVib);
        preference.startWidgetType();
    }

    /**
     * Same pattern for the call-off vibration flag with the cof_72 images.
     */
    private void CallOffVibClick(RemoteViews remoteViews) {
        int imgv = R.id.ImageViewId1;
        int drimgv;
        if (Val_CallOffVib) {
            drimgv = R.drawable.cof_72b;
        } else {
            drimgv = R.drawable.cof_72a;
            if (!Val_CallHook && !Val_CallLock
                    && !Val_PocketCallLock && !Val_CallOnVib
                    && !Val_CallOffVib)
                preference.BooleanSetKeyValue(Key_CallHook, true);
        }
        remoteViews.setImageViewResource(imgv, drimgv);
        Val_CallOffVib = (Val_CallOffVib) ? false : true;
        preference.BooleanSetKeyValue(Key_CallOffVib, Val_CallOffVib);
        preference.startWidgetType();

    }

    /**
     * Same pattern for the missed-call flag with the mc_72 images. The Key_CallHook test now
     * covers every flag handled before it.
     */
    private void MisCallClick(RemoteViews remoteViews) {
        int imgv = R.id.ImageViewId1;
        int drimgv;
        if (Val_MisCall) {
            drimgv = R.drawable.mc_72b;
        } else {
            drimgv = R.drawable.mc_72a;
            if (!Val_CallHook && !Val_CallLock
                    && !Val_PocketCallLock && !Val_CallOnVib
                    && !Val_CallOffVib && !Val_MisCall)
                preference.BooleanSetKeyValue(Key_CallHook, true);
        }
        remoteViews.setImageViewResource(imgv, drimgv);
        Val_MisCall = (Val_MisCall) ? false : true;
        preference.BooleanSetKeyValue(Key_MisCall, Val_MisCall);
        preference.startWidgetType();
    }

    /**
     * Sets ImageViewId1 and imageViewCalllockAuto from btnno and the current flags, without
     * changing any flag.
     */
    private void btnimgact(RemoteViews remoteViews) {
        int imgv1 = R.id.ImageViewId1;
        int imgvauto = R.id.imageViewCalllockAuto;
        // These defaults stay in place for any btnno outside 0 to 5.
        drimgv1 = R.drawable.cl_72a;
        drimgvcalllockauto = R.drawable.auto0;
        switch (btnno) {
            case 0:
                if (Val_CallLock) {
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
                } else {
                    drimgv1 = R.drawable.cl_72a;
                }
                // The call-lock auto indicator is lit only for btnno 0, and only when auto mode
                // and call-lock auto lock are both on.
                if (Val_AutoOnMode && Val_CallLockAutoLock) {
                    drimgvcalllockauto = R.drawable.auto;
                } else {
                    drimgvcalllockauto = R.drawable.auto0;
                }
                break;

            case 1:
                // For cases 1, 2, 3 and 5, while call lock is on, the "_c" image is shown unless
                // Val_Payapp is set and the filter is not 0. These are the same conditions under
                // which onClick refuses the toggle.
                if (Val_CallLock) {
                    if (Val_Payapp) {
                        if (mCallLockContactChkNoi == 0) {
                            drimgv1 = R.drawable.cc_72c;
                        } else {
                            if (Val_CallConfirm) {
                                drimgv1 = R.drawable.cc_72b;
                            } else {
                                drimgv1 = R.drawable.cc_72a;
                            }
                        }
                    } else {
                        drimgv1 = R.drawable.cc_72c;
                    }
                } else {
                    if (Val_CallConfirm) {
                        drimgv1 = R.drawable.cc_72b;
                    } else {
                        drimgv1 = R.drawable.cc_72a;
                    }
                }
                break;
            case 2:
                if (Val_CallLock) {
                    if (Val_Payapp) {
                        if (mCallLockContactChkNoi == 0) {
                            drimgv1 = R.drawable.pcl_72c;
                        } else {
                            if (Val_PocketCallLock) {
                                drimgv1 = R.drawable.pcl_72b;
                            } else {
                                drimgv1 = R.drawable.pcl_72a;
                            }
                        }
                    } else {
                        drimgv1 = R.drawable.pcl_72c;
                    }
                } else {
                    if (Val_PocketCallLock) {
                        drimgv1 = R.drawable.pcl_72b;
                    } else {
                        drimgv1 = R.drawable.pcl_72a;
                    }
                }
                break;

            case 3:
                if (Val_CallLock) {
                    if (Val_Payapp) {
                        if (mCallLockContactChkNoi == 0) {
                            drimgv1 = R.drawable.con_72c;
                        } else {
                            if (Val_CallOnVib) {
                                drimgv1 = R.drawable.con_72b;
                            } else {
                                drimgv1 = R.drawable.con_72a;
                            }
                        }
                    } else {
                        drimgv1 = R.drawable.con_72c;
                    }
                } else {
                    if (Val_CallOnVib) {
                        drimgv1 = R.drawable.con_72b;
                    } else {
                        drimgv1 = R.drawable.con_72a;
                    }
                }
                break;

            case 4:
                // Call-off vibration is not tied to call lock, so only its own flag matters.
                if (Val_CallOffVib) {
                    drimgv1 = R.drawable.cof_72b;
                } else {
                    drimgv1 = R.drawable.cof_72a;
                }
                break;

            case 5:
                if (Val_CallLock) {
                    if (Val_Payapp) {
                        if (mCallLockContactChkNoi == 0) {
                            drimgv1 = R.drawable.mc_72c;
                        } else {
                            if (Val_MisCall) {
                                drimgv1 = R.drawable.mc_72b;
                            } else {
                                drimgv1 = R.drawable.mc_72a;
                            }
                        }
                    } else {
                        drimgv1 = R.drawable.mc_72c;
                    }
                } else {
                    if (Val_MisCall) {
                        drimgv1 = R.drawable.mc_72b;
                    } else {
                        drimgv1 = R.drawable.mc_72a;
                    }
                }
                break;


        }
        remoteViews.setImageViewResource(imgv1, drimgv1);
        remoteViews.setImageViewResource(imgvauto, drimgvcalllockauto);
    }

    /**
     * Handles touch event 1 (toggle the btnno feature) or 2 (open MainActivity). Any other event
     * value changes nothing but still reaches setCallHookOff and reWidget.
     */
    private void onClick(RemoteViews remoteViews, int event) {
        msgonoff = null;
        // The flags are re-read right before the decision. mCallLockContactChkNoi keeps the value
        // parsed in onStartCommand.
        preference.getValueMain();
        try {
            switch (event) {
                case 1:
                    switch (btnno) {
                        case 0:
                            calllockClick(remoteViews);
                            break;
                        case 1:
                            // While call lock is on, the toggle goes through only when Val_Payapp
                            // is set and the filter is not 0; otherwise only the app_Widget_cl_on
                            // message is shown. For example, with call lock on, Val_Payapp set and
                            // filter 0, the Toast appears and call confirm is left unchanged.
                            if (!Val_CallLock) {
                                CallConfirmClick(remoteViews);
                            } else {
                                if (Val_Payapp) {
                                    if (mCallLockContactChkNoi == 0) {
                                        msgonoff = getString(R.string.app_Widget_cl_on);
                                    } else {
                                        CallConfirmClick(remoteViews);
                                    }
                                } else {
                                    msgonoff = getString(R.string.app_Widget_cl_on);
                                }
                            }
                            break;
                        case 2:
                            if (!Val_CallLock) {
                                PocketCallLockClick(remoteViews);
                            } else {
                                if (Val_Payapp) {
                                    if (mCallLockContactChkNoi == 0) {
                                        msgonoff = getString(R.string.app_Widget_cl_on);
                                    } else {
                                        PocketCallLockClick(remoteViews);
                                    }
                                } else {
                                    msgonoff = getString(R.string.app_Widget_cl_on);
                                }
                            }
                            break;
                        case 3:

                            if (!Val_CallLock) {
                                CallOnVibClick(remoteViews);
                            } else {
                                if (Val_Payapp) {
                                    if (mCallLockContactChkNoi == 0) {
                                        msgonoff = getString(R.string.app_Widget_cl_on);
                                    } else {
                                        CallOnVibClick(remoteViews);
                                    }
                                } else {
                                    msgonoff = getString(R.string.app_Widget_cl_on);
                                }
                            }
                            break;

                        case 4:

                            // Call-off vibration toggles whatever the call lock state.
                            CallOffVibClick(remoteViews);
                            break;

                        case 5:

                            if (!Val_CallLock) {
                                MisCallClick(remoteViews);
                            } else {
                                if (Val_Payapp) {
                                    if (mCallLockContactChkNoi == 0) {
                                        msgonoff = getString(R.string.app_Widget_cl_on);
                                    } else {
                                        MisCallClick(remoteViews);
                                    }
                                } else {
                                    msgonoff = getString(R.string.app_Widget_cl_on);
                                }
                            }
                            break;
                    }
                    break;
                case 2:
                    Intent intentMain = new Intent(getApplicationContext(), MainActivity.class);
                    intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intentMain);
            }
            if (msgonoff != null) {
                Toast.makeText(this, msgonoff, Toast.LENGTH_SHORT).show();
            }
            // Runs after every event handled without an exception.
            preference.setCallHookOff();
        } catch (Exception e) {
            // The service stops, and its onDestroy starts it again through reWidget.
            stopSelf();
        }
        // Runs on both the normal path and the exception path, so a redraw is always requested.
        reWidget();
    }

    /**
     * Starts this service with an intent that has no action, so onStartCommand only redraws the
     * widget; a failing start is ignored.
     */
    public void reWidget() {
        try {
            startService(new Intent(this, WidgetService3.class));
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // Starting the service again here lets a fresh instance redraw the widget after this one
        // is destroyed.
        super.onDestroy();
        reWidget();
    }


}
