/*
 * Opens PrivacyPolicyActivity from the left-menu fragment. The host activity is used as the Intent
 * context, and the activity is started through the fragment.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Intent;
import android.view.View;

 class PrivacyPolicyClickListener implements View.OnClickListener {

    final MenuLeftFragment fragment;

    PrivacyPolicyClickListener(MenuLeftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), PrivacyPolicyActivity.class);
        fragment.startActivity(intent);
    }
}
