package com.bralerix.main.android.databean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A gift of the star-point shop (goods list of goods/getHotGoodsConfig.do), or the gift picked in
 * an H5 page or exchange record; passed to OrderGiftActivity under "GIFT".
 * point is its price in star points; changeNum of maxNum have been exchanged today.
 */
public class GiftBean implements Parcelable {

    private int type;
    private String name;
    private String img;
    private int point;
    private int changeNum;
    private int maxNum;
    private String lotteryNo;

    public GiftBean() {
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getChangeNum() {
        return changeNum;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setLotteryNo(String lotteryNo) {
        this.lotteryNo = lotteryNo;
    }

    protected GiftBean(Parcel in) {
        type = in.readInt();
        name = in.readString();
        img = in.readString();
        point = in.readInt();
        changeNum = in.readInt();
        maxNum = in.readInt();
        lotteryNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(img);
        dest.writeInt(point);
        dest.writeInt(changeNum);
        dest.writeInt(maxNum);
        dest.writeString(lotteryNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GiftBean> CREATOR = new Creator<GiftBean>() {
        @Override
        public GiftBean createFromParcel(Parcel in) {
            return new GiftBean(in);
        }

        @Override
        public GiftBean[] newArray(int size) {
            return new GiftBean[size];
        }
    };
}
