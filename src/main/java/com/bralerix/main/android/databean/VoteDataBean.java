package com.bralerix.main.android.databean;

import java.util.List;

/**
 * A ballot card of the legacy discover list: author, picture, title, its two choices and counts.
 */
public class VoteDataBean {

    public String userName;
    public String headIconUrl;
    public String title;
    public String contentImgUrl;
    public List<String> choiceItem;
    public int voteNum;
    public int viewNum;
    public boolean isProgressing;
}
