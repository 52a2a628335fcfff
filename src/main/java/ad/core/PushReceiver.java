/*
 * Handles a tap on a push notification. It ignores broadcasts whose packageName extra is not this
 * app, starts the activity carried in realIntent, and reports a click with the offer rebuilt from
 * its JSON extra.
 */
package ad.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kg.utils.model.SelfAdData;

import org.json.JSONObject;

/**
 * Hears the tap on a push notification: opens the offer and reports the click, for this app's
 * own notifications only.
 */
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!context.getPackageName().equals(intent.getStringExtra("packageName"))) {
            return;
        }
        if (AdApp.getInstance().getContext() == null) {
            // The receiver can run in a process the app has not set up, and later steps read
            // AdApp's context.
            AdApp.getInstance().setContext(context);
        }
        try {
            Intent realIntent = intent.getParcelableExtra("realIntent");
            // The activity starts before the offer is parsed, so bad offer JSON still opens the
            // target but no click is reported.
            context.startActivity(realIntent);
            SelfAdData adData = JsonUtils.fromJson(new JSONObject(intent.getStringExtra("selfAdData")), SelfAdData.class);
            EventManager.getInstance().onEvent(null, AdApp.pushType, "click", adData);
        } catch (Exception e) {
            // Missing extras, a failed start and bad JSON all end here and are only logged.
            AdLog.e("push click error", e);
        }
    }
}
