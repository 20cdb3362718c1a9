package fenronix.app.callhookplus;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.CallhookPlusPreference;
import fenronix.app.callhookplus.data.Dflg;

/**
 * Provider of the type 2 widget. Placing or updating it marks the type active (WidgetType2 = 1)
 * and starts WidgetService2, which draws it; removing the last one marks it inactive.
 */
public class WidgetType2 extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		CallhookPlusPreference preference = new CallhookPlusPreference(context, CallHookPlusManager.chppreference);
		Dflg.Val_WidgetType2 = 1;
		preference.IntSetKeyValue(Dflg.Key_WidgetType2, Dflg.Val_WidgetType2);
		preference.startWidgetType2();
	}

	@Override
	public void onDisabled(Context context) {
		Dflg.Val_WidgetType2 = 0;
		new CallhookPlusPreference(context, CallHookPlusManager.chppreference).IntSetKeyValue(Dflg.Key_WidgetType2, Dflg.Val_WidgetType2);
	}
}
