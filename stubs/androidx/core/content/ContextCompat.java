// Stand-in for androidx.core's ContextCompat (served only as an AAR): asks Android's own
// permission check for this process.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
