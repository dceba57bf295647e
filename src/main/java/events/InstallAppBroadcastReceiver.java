/*
 * Handles the install-check alarm. If the advertised package is now installed, it reports an
 * install event and stops the alarm; otherwise it schedules the same check again, so the check
 * repeats every 30 seconds until the package appears.
 */
package events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import utils.AppSearch;

public class InstallAppBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // With no extras the broadcast is ignored and no new alarm is set, which ends the
        // repeating check.
        if (intent.getExtras() != null) { // Extras exist
            String platform = intent.getExtras().getString("platform");
            String packageName = intent.getExtras().getString("package_name");
            String countryCode = intent.getExtras().getString("country_code");
            String type = intent.getExtras().getString("type");

            // Bundle.getInt yields 0 when the extra is absent, so the alarm id then falls back to
            // 0.
            int idAlarm = intent.getExtras().getInt("id_alarm");

            AlarmInstall alarmInstall = new AlarmInstall(context, idAlarm);

            if (AppSearch.appIsInstalled(context, packageName)) {
                RegisterEvent registerEvent = new RegisterEvent(context);
                registerEvent.install(platform, packageName, countryCode, type);
                // Stop the alarm
                if (alarmInstall.alarmExist())
                    alarmInstall.stopAlarm();
            } else {
                alarmInstall.startAlarm(platform, packageName, countryCode, type);
            }

        }
    } // close the method onReceive(...)
} // close the class
