package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;

import java.util.Set;

import cn.jpush.android.api.TagAliasCallback;

/**
 * Result of setting the push alias to the memberId; it is only logged.
 */
class AliasCallback implements TagAliasCallback {
    final LoginActivity activity;

    AliasCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        Log.i("LoginActivity", "setAlias " + alias + " result " + responseCode);
    }
}
