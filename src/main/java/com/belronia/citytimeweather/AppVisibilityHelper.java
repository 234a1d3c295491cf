/*
 * Reports whether the app should count as in the foreground. Below Lollipop it compares the
 * package of the top running task with its own. From Lollipop on it uses its own process
 * importance, and it also returns true while the screen is locked.
 */
package com.belronia.citytimeweather;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

public class AppVisibilityHelper{

    @SuppressWarnings("deprecation")
    public static boolean isForeground(Context myContext) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // getRunningTasks(1) returns at most the top task, and its top activity's package is
            // compared case-insensitively.
            ActivityManager.RunningTaskInfo foregroundTaskInfo = ((ActivityManager) myContext.getSystemService(Context.ACTIVITY_SERVICE)).
                    getRunningTasks(1).get(0);
            String foregroundTaskPackageName = foregroundTaskInfo .topActivity.getPackageName();
            return foregroundTaskPackageName .toLowerCase().equals(myContext.getPackageName().toLowerCase());
        } else {
            ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
            // Fills in this process's importance, where foreground or visible counts as true.
            ActivityManager.getMyMemoryState(appProcessInfo);
            if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                return true;
            }

            KeyguardManager km = (KeyguardManager) myContext.getSystemService(Context.KEYGUARD_SERVICE);
            // Reached only when the process is neither foreground nor visible, so a locked screen
            // still yields true.
            return km.inKeyguardRestrictedInputMode();
        }
    }


}
