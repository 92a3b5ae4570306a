/*
 * Holds a gift box's postage and its gifts, built either from JSON through the shared Gson in
 * getFromJson or rebuilt from a Parcel when handed between screens. The box and each GiftsBean
 * write their fields in one fixed order, and their Parcel constructors read them back in that same
 * order.
 */
package com.bralerix.main.android.databean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonParseException;
import com.bralerix.main.android.util.JsonUtil;

import java.util.List;

/**
 * A gift box to order (sent as JSON by the game / gift-box H5 pages or a push), passed to
 * OrderGiftActivityNew under "bean". cost is the postage to pay in yuan; 0 means free.
 */
public class GiftBoxBean implements Parcelable {

    /**
     * A float, so a fractional postage such as 0.5 yuan keeps its fraction through writeFloat and
     * readFloat.
     */
    private float cost;
    /**
     * Null when the JSON has no gifts array. writeTypedList then writes a null marker, and
     * createTypedArrayList reads it back as null.
     */
    private List<GiftsBean> gifts;

    /**
     * Parses a box from JSON; null when the text is not a box.
     */
    public static GiftBoxBean getFromJson(String json) {
        // Malformed JSON ends in the catch and gives null. Text that parses but lacks the fields
        // gives a box with cost 0 and null gifts instead.
        try {
            return JsonUtil.getGson().fromJson(json, GiftBoxBean.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public float getCost() {
        return cost;
    }

    public List<GiftsBean> getGifts() {
        return gifts;
    }

    /**
     * One gift of the box: type and exchangeId identify it in the exchange order.
     */
    public static class GiftsBean implements Parcelable {

        private int type;
        private int exchangeId;
        private String name;
        private String typeName;
        private String img;
        private int number;
        private String lotteryNo;

        public int getType() {
            return type;
        }

        public int getExchangeId() {
            return exchangeId;
        }

        public String getName() {
            return name;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getImg() {
            return img;
        }

        public int getNumber() {
            return number;
        }

        public String getLotteryNo() {
            return lotteryNo;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them, with ints and strings
         * interleaved. Reordering one side alone shifts every later field.
         */
        protected GiftsBean(Parcel in) {
            type = in.readInt();
            exchangeId = in.readInt();
            name = in.readString();
            typeName = in.readString();
            img = in.readString();
            number = in.readInt();
            lotteryNo = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeInt(exchangeId);
            dest.writeString(name);
            dest.writeString(typeName);
            dest.writeString(img);
            dest.writeInt(number);
            dest.writeString(lotteryNo);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GiftsBean> CREATOR = new Creator<GiftsBean>() {
            @Override
            public GiftsBean createFromParcel(Parcel in) {
                return new GiftsBean(in);
            }

            @Override
            public GiftsBean[] newArray(int size) {
                return new GiftsBean[size];
            }
        };
    }

    /**
     * cost must be read first and gifts second, to match writeToParcel. The gift list is rebuilt
     * through GiftsBean.CREATOR.
     */
    protected GiftBoxBean(Parcel in) {
        cost = in.readFloat();
        gifts = in.createTypedArrayList(GiftsBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(cost);
        dest.writeTypedList(gifts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild the box from the "bean" extra in the receiving activity.
     */
    public static final Creator<GiftBoxBean> CREATOR = new Creator<GiftBoxBean>() {
        @Override
        public GiftBoxBean createFromParcel(Parcel in) {
            return new GiftBoxBean(in);
        }

        @Override
        public GiftBoxBean[] newArray(int size) {
            return new GiftBoxBean[size];
        }
    };
}
