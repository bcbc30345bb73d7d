/*
 * Receives the reply from the command save request and only prints the raw response to standard
 * output. Failures get the JsonCallback base handling and nothing more.
 */
package com.calritra.yuqiling.buletooth.activity;

class CommandSaveCallback extends lib.net.http.client.JsonCallback {
    final HomePageActivity activity;

    CommandSaveCallback(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        System.out.println("指令操作保存接口:" + s);
    }

    @Override
    public void onFailure(Throwable ex, String isOnCallback) {
        super.onFailure(ex, isOnCallback);
    }
}
