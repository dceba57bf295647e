/*
 * Schedules, checks and cancels a one-shot wake-up alarm that broadcasts to
 * InstallAppBroadcastReceiver and carries the ad's platform, package, country and type as extras.
 * The alarm id is the PendingIntent request code. Extras take no part in PendingIntent matching,
 * so all three methods reach the same PendingIntent for a given id.
 */
package events;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmInstall {

    /**
     * The alarm delay, added to currentTimeMillis().
     */
    private static final int THIRTY_SECONDS_MILLIS = 30000; // 30 segundos
    private static final int ONE_MINUTE_MILLIS = 60000; // 1 minuto
    private Context mContext;
    private int mIdAlarm;

    public AlarmInstall(Context pContext, int pIdAlarm) {
        mContext = pContext;
        mIdAlarm = pIdAlarm;
    }

    public void startAlarm(String pPlatform, String pPackageName, String pCountryCode, String pType) {

        if (alarmExist()) {
            this.stopAlarm();
        }

        Intent intent = new Intent(mContext, InstallAppBroadcastReceiver.class);
        intent.putExtra("id_alarm", mIdAlarm);
        intent.putExtra("platform", pPlatform);
        intent.putExtra("package_name", pPackageName);
        intent.putExtra("country_code", pCountryCode);
        intent.putExtra("type", pType);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent for this id with
        // these values.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, mIdAlarm, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmMgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device; at currentTimeMillis 1,000,000 the
        // broadcast is due at 1,030,000.
        alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + THIRTY_SECONDS_MILLIS, pendingIntent);

    } // close the method startAlarm(...)

    public boolean alarmExist() {

        Intent intent = new Intent(mContext, InstallAppBroadcastReceiver.class);
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when no matching one
        // exists.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, mIdAlarm, intent, PendingIntent.FLAG_NO_CREATE);

        return pendingIntent != null;
    }

    public void stopAlarm() {

        Intent intent = new Intent(mContext, InstallAppBroadcastReceiver.class);
        AlarmManager alarmMgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, mIdAlarm, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmMgr.cancel(pendingIntent);

    } // close the method stopAlarm(...)

} // close the class
