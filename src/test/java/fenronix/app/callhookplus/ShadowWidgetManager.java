package fenronix.app.callhookplus;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Test-only: Robolectric's AppWidgetManager drops updateAppWidget(ComponentName, RemoteViews),
 * the call the widget services use. This hands it on to updateAppWidget(int, RemoteViews) for
 * each placed widget of that provider, as the home screen would show it.
 */
@Implements(AppWidgetManager.class)
public class ShadowWidgetManager extends ShadowAppWidgetManager {
	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		for (int id : getAppWidgetIds(provider)) {
			updateAppWidget(id, views);
		}
	}
}
