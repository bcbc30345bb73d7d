package com.calritra.yuqiling.buletooth.activity;

class LocationReportCallback extends d.d.a.a.f_2 {
    private final HomePageActivity activity;

    LocationReportCallback(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String s) {
        super.a(s);
        // Only prints the response; nothing is parsed and failures are not reported.
        System.out.println("30秒中传一次位置信息:" + s);
    }

    @Override
    public void b(Throwable ex, String isOnCallback) {
        super.b(ex, isOnCallback);
    }
}
