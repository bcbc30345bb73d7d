package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

class SortBrandCallback extends d.d.a.a.f_2 {
    final SortListActivity activity;

    SortBrandCallback(SortListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String response) {
        super.a(response);
        System.out.println("url_getCarBrand:" + response);
        this.activity.onBrandsLoaded(response);
    }

    @Override
    public void b(Throwable error, String message) {
        super.b(error, message);
        this.activity.loadingDialog.cancel();
        Toast.makeText(this.activity.getApplicationContext(),"操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
