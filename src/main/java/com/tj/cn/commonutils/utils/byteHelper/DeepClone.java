package com.tj.cn.commonutils.utils.byteHelper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Deep copies of Parcelable objects.
 */
public class DeepClone {

    /**
     * A fresh copy made by writing the object to a Parcel and reading it back.
     */
    public static Object deepClone(Object obj) {
        Parcelable src = (Parcelable) obj;
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(src, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(src.getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }
}
