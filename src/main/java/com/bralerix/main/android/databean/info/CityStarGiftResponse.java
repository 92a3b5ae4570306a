/*
 * Unwraps a nested InfoBean to its GiftBean list: getData skips the InfoBean layer so callers
 * receive the list directly.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.GiftBean;

import java.util.List;

public class CityStarGiftResponse extends BaseResponseBean {
    private InfoBean info;

    static public class InfoBean {
        private List<GiftBean> goods;

        public List<GiftBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GiftBean> goods) {
            this.goods = goods;
        }
    }

    @Override
    public List<GiftBean> getData() {
        // Yields null if info is missing; otherwise the goods list, itself possibly null.
        return info == null || info.getGoods() == null ? null : info.getGoods();
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }
}
