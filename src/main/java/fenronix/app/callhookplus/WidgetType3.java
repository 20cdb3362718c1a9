package fenronix.app.callhookplus;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.CallhookPlusPreference;
import fenronix.app.callhookplus.data.Dflg;

/**
 * Provider of the type 3 widget. Placing or updating it marks the type active (WidgetType3 = 1)
 * and starts WidgetService3, which draws it; removing the last one marks it inactive.
 */
public class WidgetType3 extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		CallhookPlusPreference preference = new CallhookPlusPreference(context, CallHookPlusManager.chppreference);
		Dflg.Val_WidgetType3 = 1;
		preference.IntSetKeyValue(Dflg.Key_WidgetType3, Dflg.Val_WidgetType3);
		preference.startWidgetType3();
	}

	@Override
	public void onDisabled(Context context) {
		Dflg.Val_WidgetType3 = 0;
		new CallhookPlusPreference(context, CallHookPlusManager.chppreference).IntSetKeyValue(Dflg.Key_WidgetType3, Dflg.Val_WidgetType3);
	}
}
