// Plain stand-in for the JPush client's alias/tag callback (push service, not rebuilt).
// responseCode 0 means success.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
