package fenronix.app.callhookplus;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import fenronix.app.callhookplus.cont.Ccont;
import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.CallhookPlusPreference;
import fenronix.app.callhookplus.data.Dflg;
import fenronix.app.callhookplus.view.Vimg;

/**
 * Started with a plain intent after the receiver or ConectMainActivity has set one of the
 * CallNcSetting_* flags. For each flag that is set it posts a status-bar notification with the
 * feature's title and icon, then clears the flag. With CallNcOff on, the app's notifications are
 * cleared instead of posted. Then it stops.
 */
public class NotificationChangeService extends Service {
	CallhookPlusPreference preference;
	NotificationManager manager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		preference = new CallhookPlusPreference(this, CallHookPlusManager.chppreference);
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		preference.getValueNc();
		Ccont.setMojitype_title_int();
		if (Dflg.Val_CallNcOff) {
			manager.cancelAll();
		}

		if (Dflg.Val_CallNcSetting_cl) {
			Dflg.Val_CallNcSetting_cl = false;
			switch (Dflg.Val_CallLockFilter) {
				case "1": Dflg.Rdrawable = Vimg.img_cl_72f1_nc; Dflg.RdrawableDialog = Vimg.img_cl_72f1; break;
				case "2": Dflg.Rdrawable = Vimg.img_cl_72f2_nc; Dflg.RdrawableDialog = Vimg.img_cl_72f2; break;
				case "3": Dflg.Rdrawable = Vimg.img_cl_72f3_nc; Dflg.RdrawableDialog = Vimg.img_cl_72f3; break;
				default:  Dflg.Rdrawable = Vimg.img_cl_72b_nc;  Dflg.RdrawableDialog = Vimg.img_cl_72b;  break;
			}
			notifyNc(Dflg.Key_CallNcSetting_cl, 1, Dflg.calllock_title_int);
		}
		if (Dflg.Val_CallNcSetting_cc) {
			Dflg.Val_CallNcSetting_cc = false;
			Dflg.Rdrawable = Dflg.RdrawableDialog = Vimg.img_cc_72b;
			notifyNc(Dflg.Key_CallNcSetting_cc, 2, Dflg.callconfirm_title_int);
		}
		if (Dflg.Val_CallNcSetting_pcl) {
			Dflg.Val_CallNcSetting_pcl = false;
			Dflg.Rdrawable = Dflg.RdrawableDialog = Vimg.img_pcl_72b;
			notifyNc(Dflg.Key_CallNcSetting_pcl, 3, Dflg.pocketcalllock_title_int);
		}
		if (Dflg.Val_CallNcSetting_conv) {
			Dflg.Val_CallNcSetting_conv = false;
			Dflg.Rdrawable = Dflg.RdrawableDialog = Vimg.img_con_72b;
			notifyNc(Dflg.Key_CallNcSetting_conv, 4, Dflg.callonvib_title_int);
		}
		if (Dflg.Val_CallNcSetting_cofv) {
			Dflg.Val_CallNcSetting_cofv = false;
			Dflg.Rdrawable = Dflg.RdrawableDialog = Vimg.img_cof_72b;
			notifyNc(Dflg.Key_CallNcSetting_cofv, 5, Dflg.calloffvib_title_int);
		}
		if (Dflg.Val_CallNcSetting_mc) {
			Dflg.Val_CallNcSetting_mc = false;
			Dflg.Rdrawable = Dflg.RdrawableDialog = Vimg.img_mc_72b;
			notifyNc(Dflg.Key_CallNcSetting_mc, 6, Dflg.miscall_title_int);
		}
		stopSelf();
		return START_NOT_STICKY;
	}

	/**
	 * Posts notification ncNo with the title and Dflg's icons (unless CallNcOff is on) and clears
	 * the stored flag.
	 */
	private void notifyNc(String key, int ncNo, int titleInt) {
		Dflg.NcNo = ncNo;
		Dflg.NcTite = getText(titleInt).toString();
		if (!Dflg.Val_CallNcOff) {
			Notification notification = new NotificationCompat.Builder(this)
					.setSmallIcon(Dflg.Rdrawable)
					.setLargeIcon(BitmapFactory.decodeResource(getResources(), Dflg.RdrawableDialog))
					.setContentTitle(Dflg.NcTite)
					.setContentText(getText(R.string.app_name))
					.setTicker(Dflg.NcTite)
					.setWhen(System.currentTimeMillis())
					// Android 2.x refuses a notification without an intent to send on a tap.
					.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0))
					.build();
			manager.notify(Dflg.NcNo, notification);
		}
		preference.BooleanSetKeyValue(key, false);
	}
}
