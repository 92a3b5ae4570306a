/*
 * ORMLite table row pairing a user id with a ballot id, where the database generates databaseid on
 * insert.
 */
package com.bralerix.main.android.databean.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "kcardnotr")
public class KCardNotRBean {

    @DatabaseField(generatedId = true)
    public int databaseid;

    @DatabaseField
    public String userid;

    @DatabaseField
    public String ballotid;



}
