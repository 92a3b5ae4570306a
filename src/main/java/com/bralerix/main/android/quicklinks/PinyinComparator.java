package com.bralerix.main.android.quicklinks;

import java.util.Comparator;

public class PinyinComparator implements Comparator<QuickItemInfo> {
	
	/**
	 * Plain String order of the sort letters, so "#" comes before "A"–"Z", as UserListAdapter's
	 * section lookup expects.
	 */
	public int compare(QuickItemInfo o1, QuickItemInfo o2) {
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
