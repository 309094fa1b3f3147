/*
 * Stand-in for Google's support library class android.support.v4.content.ContextCompat, which no
 * registry here serves: only the members the app calls, done through the framework.
 */
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
