/*
 * Marked as the ORMLite table firstuser and holding only a public uid field.
 */
package com.bralerix.main.android.databean;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "firstuser")
public class FirstUserDataBean{

	public String uid;

}
