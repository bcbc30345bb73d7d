package com.calritra.yuqiling.buletooth.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One push message, parcelled as id, title, content, extra, then time (PushInfoCreator reads it
 * back in that order).
 */
public class PushInfo implements Parcelable {
    public static final Parcelable.Creator<PushInfo> CREATOR = new PushInfoCreator();

    int id;
    String title;
    String content;
    String extra;
    long time;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(extra);
        dest.writeLong(time);
    }
}
