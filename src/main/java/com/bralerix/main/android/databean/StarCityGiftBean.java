/*
 * Carries a shop gift's type, picture and price between screens by parceling those three fields.
 * Its only constructor reads a Parcel.
 */
package com.bralerix.main.android.databean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A gift of the star city shop, passed to StarCityOrderGiftActivity under "GIFT": its type, its
 * picture and its price in star points.
 */
public class StarCityGiftBean implements Parcelable {

    private int type;
    private String img;
    private int point;

    public int getType() {
        return type;
    }

    public String getImg() {
        return img;
    }

    public int getPoint() {
        return point;
    }

    /**
     * Reads type, img and point in the same order writeToParcel writes them. Changing one order
     * without the other misreads every field.
     */
    protected StarCityGiftBean(Parcel in) {
        type = in.readInt();
        img = in.readString();
        point = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(img);
        dest.writeInt(point);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets the receiving activity rebuild the gift from its "GIFT" extra.
     */
    public static final Creator<StarCityGiftBean> CREATOR = new Creator<StarCityGiftBean>() {
        @Override
        public StarCityGiftBean createFromParcel(Parcel in) {
            return new StarCityGiftBean(in);
        }

        @Override
        public StarCityGiftBean[] newArray(int size) {
            return new StarCityGiftBean[size];
        }
    };
}
