package com.calritra.yuqiling.buletooth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    /** The activity of the news item click listener. */
    final NewsActivity activity;

    /**
     * Sets the activity of the news item click listener.
     * @param newsActivity
     *            the activity of the news item click listener.
     */
    NewsItemClickListener(NewsActivity newsActivity) {
        activity = newsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent();
        it.setClass(activity.getApplicationContext(), NewsDetailActivity.class);
        Bundle bundle = new Bundle();
        activity.curPosition = position;
        // List positions are one past the messageList index: position 1 reads element 0. Position
        // 0 would index -1.
        bundle.putString("url", activity.messageList.get(position - 1).getSecret());
        bundle.putString("PUSHMESSAGE_ID", activity.messageList.get(position - 1).getSsid());
        bundle.putString("MEMBER_ID", activity.memberId10);
        bundle.putString("PUSHLIST_ID", activity.messageList.get(position - 1).getPort());
        it.putExtras(bundle);
        // Request code 1, so the result comes back to NewsActivity.onActivityResult with that
        // code.
        activity.startActivityForResult(it, 1);
    }
}
