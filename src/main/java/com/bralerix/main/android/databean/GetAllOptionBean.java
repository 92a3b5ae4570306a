/*
 * Base response whose OptionBean list lives in info but is read and written through getOption and
 * setOption.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.base.BaseDataBean;

import java.util.ArrayList;
import java.util.List;

public class GetAllOptionBean extends BaseDataBean {

   private List<OptionBean> info;

   public List<OptionBean> getOption() {
       return info;
   }

   public void setOption(ArrayList<OptionBean> option) {
       this.info = option;
   }
}
