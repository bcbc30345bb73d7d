package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.R;

/**
 * Posted through runOnUiThread by QuitDataReceiveThread, since a toast must be shown from the UI
 * thread.
 */
class ShowVerifyFailedToast implements Runnable {
    /** The data receive thread. */
    final QuitDataReceiveThread owner;

    /**
     * Sets a quit data receive thread.
     *
     * @param quitDataReceiveThread
     *            the data receive thread
     */
    ShowVerifyFailedToast(QuitDataReceiveThread quitDataReceiveThread) {
        this.owner = quitDataReceiveThread;
    }

    @Override
    public void run() {
        owner.activity.showToastResource(R.string.no_verify);
    }
}
