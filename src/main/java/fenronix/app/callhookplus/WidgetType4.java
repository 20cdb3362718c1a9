package fenronix.app.callhookplus;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import fenronix.app.callhookplus.data.CallHookPlusManager;
import fenronix.app.callhookplus.data.CallhookPlusPreference;
import fenronix.app.callhookplus.data.Dflg;

/**
 * Provider of the type 4 widget. Placing or updating it marks the type active (WidgetType4 = 1)
 * and starts WidgetService4, which draws it; removing the last one marks it inactive.
 */
public class WidgetType4 extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		CallhookPlusPreference preference = new CallhookPlusPreference(context, CallHookPlusManager.chppreference);
		Dflg.Val_WidgetType4 = 1;
		preference.IntSetKeyValue(Dflg.Key_WidgetType4, Dflg.Val_WidgetType4);
		preference.startWidgetType4();
	}

	@Override
	public void onDisabled(Context context) {
		Dflg.Val_WidgetType4 = 0;
		new CallhookPlusPreference(context, CallHookPlusManager.chppreference).IntSetKeyValue(Dflg.Key_WidgetType4, Dflg.Val_WidgetType4);
	}
}
