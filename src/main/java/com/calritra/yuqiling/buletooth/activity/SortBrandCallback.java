/*
 * Relays the car brand request result to SortListActivity. The raw reply goes to onBrandsLoaded. A
 * failure cancels the loading dialog and shows a toast asking the user to check the network and
 * retry.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

class SortBrandCallback extends lib.net.http.client.JsonCallback {
    final SortListActivity activity;

    SortBrandCallback(SortListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        System.out.println("url_getCarBrand:" + response);
        // The reply is passed on unparsed, and this callback does not cancel the loading dialog on
        // success.
        this.activity.onBrandsLoaded(response);
    }

    @Override
    public void onFailure(Throwable error, String message) {
        super.onFailure(error, message);
        this.activity.loadingDialog.cancel();
        Toast.makeText(this.activity.getApplicationContext(),"操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
