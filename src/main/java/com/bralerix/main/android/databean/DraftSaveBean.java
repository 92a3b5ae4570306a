package com.bralerix.main.android.databean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A saved vote draft (ORMLite table draftsave), kept per user and keyed by the generated
 * databaseid. category is the chosen classification id; time is when it was saved, in ms.
 */
@DatabaseTable(tableName = "draftsave")
public class DraftSaveBean {

    @DatabaseField(generatedId = true)
    public int databaseid;

    @DatabaseField
    public String uid;

    @DatabaseField
    public String title;

    @DatabaseField
    public String content;

    @DatabaseField
    public String category;

    @DatabaseField
    public long time;
}
