/*
 * Exposes RechargeMoneyBean items through getList from a nested Info holder, and getData returns
 * the object itself so callers reach the list via getList.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.RechargeMoneyBean;

import java.util.List;

public class RechargeResponse extends ListResponse<RechargeMoneyBean> {

    public class Info {
        private List<RechargeMoneyBean> list;

        public List<RechargeMoneyBean> getList() {
            return list;
        }

        public void setList(List<RechargeMoneyBean> list) {
            this.list = list;
        }
    }

    private Info info;

    @Override
    public List<RechargeMoneyBean> getList() {
        // No null check here, so calling this before info is set throws NullPointerException.
        return info.getList();
    }

    @Override
    public RechargeResponse getData() {
        return this;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

}
