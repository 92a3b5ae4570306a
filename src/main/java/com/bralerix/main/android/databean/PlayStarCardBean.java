package com.bralerix.main.android.databean;

/**
 * 类 描 述：瞬间卡片实体
 */

public class PlayStarCardBean {
    /**
     * Plain public fields with no checks; any value, including null, is stored as given.
     */
    public long id;
    public int position;//位置
    public String head;//卡牌正反面
    public String data;//精灵集合
    public String ballotid;//文章id
    public int answerNums;//回答规定页数
    public long createtime;//创建时间
}
