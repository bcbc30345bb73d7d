/*
 * Click listener tied to one list position, fixed at creation; each click asks ContactsActivity to
 * open its nickname dialog for that position.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

class ContactClickListener implements View.OnClickListener {
  final ContactsActivity activity;

  final int position;

  ContactClickListener(ContactsActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    activity.showEditNicknameDialog(position);
  }
}
