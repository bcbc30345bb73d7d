/*
 * When the contacts popup closes, this listener dismisses the activity's popupWindow and sets the
 * window alpha back to 1.0, so the screen is drawn fully opaque again.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class ContactsDismissListener implements PopupWindow.OnDismissListener {
    final ContactsActivity activity;

    ContactsDismissListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        this.activity.popupWindow.dismiss();
        WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
        // The changed attributes only take effect once they are passed back through setAttributes.
        attributes.alpha = 1.0F;
        this.activity.getWindow().setAttributes(attributes);
    }
}
