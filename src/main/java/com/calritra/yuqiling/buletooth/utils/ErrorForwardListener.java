package com.calritra.yuqiling.buletooth.utils;

class ErrorForwardListener implements d.a.a.q.a_2 {
    final UserPrefs.LoginCallback callback;

    ErrorForwardListener(UserPrefs.LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(d.a.a.v error) {
        callback.onSuccess(error);
    }
}
