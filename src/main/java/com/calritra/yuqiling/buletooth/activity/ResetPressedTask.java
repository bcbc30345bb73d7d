/*
 * Clears the pressed state of the guard button reached through DelayedRefreshThread's owner chain,
 * then prints a marker.
 */
package com.calritra.yuqiling.buletooth.activity;

class ResetPressedTask implements Runnable {
    final DelayedRefreshThread thread;

    ResetPressedTask(DelayedRefreshThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        this.thread.owner.owner.guardButton.setPressed(false);
        System.out.println("防强2");
    }
}
