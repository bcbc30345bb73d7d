/*
 * Opens MultiImageSelectorActivity from ChangeBackgroundActivity so the user can pick one picture,
 * with the camera allowed. Any previous choice is passed back in so it can be shown as selected.
 * The result comes back to the activity under request code 3.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Intent;
import android.view.View;

import com.calritra.yuqiling.buletooth.imageselector.MultiImageSelectorActivity;

class ImageSelectorClickListener implements View.OnClickListener {
    final ChangeBackgroundActivity owner;

    ImageSelectorClickListener(ChangeBackgroundActivity paramChangeBackgroundActivity) {
        owner = paramChangeBackgroundActivity;
    }

    @Override
    public void onClick(View paramView) {
        Intent localIntent = new Intent(owner.context, MultiImageSelectorActivity.class);
        localIntent.putExtra("show_camera", true);
        // max_select_count 1 together with select_count_mode 1 is what restricts the pick to a
        // single image.
        localIntent.putExtra("max_select_count", 1);
        localIntent.putExtra("select_count_mode", 1);
        // default_list is only sent when selectResult holds at least one entry. A null or empty
        // list leaves the extra out.
        if ((this.owner.selectResult != null) && (this.owner.selectResult.size() > 0)) {
            localIntent.putExtra("default_list", this.owner.selectResult);
        }
        // The activity's onActivityResult has to check for request code 3 to receive the picked
        // image.
        this.owner.startActivityForResult(localIntent, 3);
    }
}
