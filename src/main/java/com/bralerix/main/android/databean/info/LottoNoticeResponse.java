package com.bralerix.main.android.databean.info;

import java.util.List;

/**
 * Reply of app/lottery/getLotteryNotice.do: the notice text to scroll on the home banner, for
 * showTime seconds, while there are lotteries (only their count is read).
 */
public class LottoNoticeResponse extends BaseResponseBean {

    private InfoBean info;

    public static class InfoBean {

        private List<Object> lotterys;
        private String str;
        private int showTime;

        public List<Object> getLotterys() {
            return lotterys;
        }

        public String getStr() {
            return str;
        }

        public int getShowTime() {
            return showTime;
        }
    }

    @Override
    public InfoBean getData() {
        return info;
    }
}
