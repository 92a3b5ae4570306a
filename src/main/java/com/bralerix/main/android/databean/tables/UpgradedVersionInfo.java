/*
 * ORMLite table of version and notice records. Each row stores version strings, a title, content,
 * an image and creation and update times. The database generates databaseid on insert, and it is
 * kept apart from the plain id field.
 */
package com.bralerix.main.android.databean.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbversions")
public class UpgradedVersionInfo {

    @DatabaseField(generatedId = true)
    public int databaseid; //数据库ID

    @DatabaseField
    public int id;

    @DatabaseField
    public String versions;  //应用版本

    @DatabaseField
    public String title; //标题

    @DatabaseField
    public String lastversion; //最新版本

    @DatabaseField
    public String content; //更新内容

    @DatabaseField
    public long createtime; //创建时间

    @DatabaseField
    public long updatetime;  //更新时间

    @DatabaseField
    public String lastbuild;

    @DatabaseField
    public int type;  //0版本升级，1公告

    @DatabaseField
    public String img;

}
