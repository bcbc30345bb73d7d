package com.calritra.yuqiling.buletooth.activity;

/**
 * Any request error becomes handler message 0, which cancels the pending requests and shows the
 * no-network toast.
 */
class RegisterCallback2 implements d.a.a.q.a_2 {
    final RegisterActivity activity;

    RegisterCallback2(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d.a.a.v error) {
        activity.handler.sendEmptyMessage(0);
    }
}
