package com.calritra.yuqiling.buletooth.activity;

class RegisterErrorListener implements d.a.a.q.a_2 {
    final RegisterActivity activity;

    RegisterErrorListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d.a.a.v error) {
        this.activity.handler.sendEmptyMessageDelayed(0, 1000L);
    }
}
