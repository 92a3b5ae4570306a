/*
 * Pairs one EggContentBean with the istouch flag; the public fields and the accessor pairs read
 * and write the same state.
 */
package com.bralerix.main.android.databean;

public class EggDataBean {
    public EggContentBean egg;
    public boolean istouch;
    public EggContentBean getEgg() {
        return egg;
    }
    public void setEgg(EggContentBean egg) {
        this.egg = egg;
    }
    public boolean istouch() {
        return istouch;
    }
    public void setIstouch(boolean istouch) {
        this.istouch = istouch;
    }
}
