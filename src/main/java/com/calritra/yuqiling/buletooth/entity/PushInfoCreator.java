package com.calritra.yuqiling.buletooth.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a PushInfo from a Parcel by reading id, title, content, extra and time in that order.
 * The writer must write the same types in the same order, or later fields read the wrong data.
 */
class PushInfoCreator implements Parcelable.Creator<PushInfo>{
    @Override
    public PushInfo createFromParcel(Parcel source) {
        PushInfo pushInfo = new PushInfo();
        pushInfo.id = source.readInt();
        pushInfo.title = source.readString();
        pushInfo.content = source.readString();
        pushInfo.extra = source.readString();
        pushInfo.time = source.readLong();
        return pushInfo;
    }

    @Override
    public PushInfo[] newArray(int size) {
        // Returns an array of the requested size, with every element null.
        return new PushInfo[size];
    }
}
