package com.calritra.yuqiling.buletooth.activity;

class CommandSaveCallback extends d.d.a.a.f_2 {
    final HomePageActivity activity;

    CommandSaveCallback(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String s) {
        super.a(s);
        // Only prints the response; nothing is parsed or acted on.
        System.out.println("指令操作保存接口:" + s);
    }

    @Override
    public void b(Throwable ex, String isOnCallback) {
        super.b(ex, isOnCallback);
    }
}
