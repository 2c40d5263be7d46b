package cz.zallavex.repetimer;

import android.content.Intent;
import android.widget.RemoteViewsService;

/*
 * Service needed to provide items to the collection widget
 */

public class WidgetService extends RemoteViewsService {

    @Override public RemoteViewsFactory onGetViewFactory(Intent intent) {

        return new WidgetViewsFactory(this.getApplicationContext());

    }
}
