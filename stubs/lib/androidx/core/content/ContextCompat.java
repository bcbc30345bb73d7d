// A small working replacement for androidx.core.content.ContextCompat (Google's repository is
// not reachable here): the permission check over the platform call.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
