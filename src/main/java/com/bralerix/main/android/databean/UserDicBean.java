/*
 * Stores per-user counters as public fields: two action counts and three character counts, plus an
 * id and two long timestamps.
 */
package com.bralerix.main.android.databean;

public class UserDicBean {

    public String uid;
    public long id;
    public int into_star_count;
    public int update_birthday_count;
    public int character_succ;//成功人士
    public int character_plan;//计划人士
    public int character_gloom;//阴暗人士

    public long createtime;
    public long updatetime;
}
