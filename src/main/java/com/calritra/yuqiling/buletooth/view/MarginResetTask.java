/*
 * Moves a header view's top margin back one step per run, reposting the owner's refresh task until
 * it is done. Each run sets isLocked. The flag is cleared when the margin already equals
 * hiddenTopMargin or snaps to it, but stays set on the path that lands at zero and calls the
 * owner's refresh listener.
 */
package com.calritra.yuqiling.buletooth.view;

class MarginResetTask implements Runnable {
    final MyFreshLayoutMargin owner;

    MarginResetTask(MyFreshLayoutMargin myFreshLayout) {
        owner = myFreshLayout;
    }

    @Override
    public void run() {
        owner.isLocked = true;
        if (owner.headParams.topMargin == owner.hiddenTopMargin) {
            owner.headView.setLayoutParams(owner.headParams);
            owner.isLocked = false;
            return;
        }

        // The step shrinks as the margin drops: 40 while the margin is at least -3 times
        // hiddenTopMargin, 20 in the band between -3 and -1 times it, and 10 otherwise.
        int topMargin = 0;
        if (owner.headParams.topMargin >= -owner.hiddenTopMargin * 3) {
            topMargin = 40;
        } else if (owner.headParams.topMargin < -owner.hiddenTopMargin * 3
                && owner.headParams.topMargin > -owner.hiddenTopMargin) {
            topMargin = 20;
        } else {
            topMargin = 10;
        }

        if (topMargin == 10
                && owner.headParams.topMargin - topMargin < owner.hiddenTopMargin) {
            owner.isLocked = false;
            owner.headParams.topMargin = owner.hiddenTopMargin;
            owner.headView.setLayoutParams(owner.headParams);
        } else {
            owner.headParams.topMargin = owner.headParams.topMargin - topMargin;
            owner.headView.setLayoutParams(owner.headParams);
            // Once the margin is strictly within one step of zero on either side, it is set to
            // exactly 0 and refresh is reported instead of reposting.
            if (owner.headParams.topMargin <= -topMargin
                    || owner.headParams.topMargin >= topMargin) {
                owner.handler.post(owner.refreshTask);
            } else {
                owner.headParams.topMargin = 0;
                owner.headView.setLayoutParams(owner.headParams);
                if (owner.refreshListener != null) {
                    owner.refreshListener.onRefresh();
                    owner.isRefreshing = false;
                }
            }
        }
    }
}
