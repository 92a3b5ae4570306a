/*
 * Holds an item's sort letters, which PinyinComparator compares to order quick-link items.
 */
package com.bralerix.main.android.quicklinks;

import java.io.Serializable;

public class QuickItemInfo implements Serializable {
	public String sortLetters;  //显示数据拼音的首字母
	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
