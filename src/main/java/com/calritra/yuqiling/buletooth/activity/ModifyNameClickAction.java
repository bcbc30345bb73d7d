/*
 * Forwards a click to ModifynameActivity.setmModify. DebouncingOnClickListener drops clicks that
 * come too close together, and the binder argument is accepted but not kept.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ModifyNameClickAction extends DebouncingOnClickListener {
    final ModifynameActivity activity;

    ModifyNameClickAction(ModifynameActivity$$ViewBinder binder, ModifynameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View p) {
        this.activity.setmModify();
    }
}
