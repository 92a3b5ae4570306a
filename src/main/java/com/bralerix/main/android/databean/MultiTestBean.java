package com.bralerix.main.android.databean;

import java.util.List;

/**
 * One question of a multi-question test (ballotChilds of ballot/group/getBallotChilds.do): its
 * ballot tid, the question and its choices.
 */
public class MultiTestBean {

    private String tid;
    private String title;
    private List<MultiTestChoiceBean> choicess;

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public List<MultiTestChoiceBean> getChoicess() {
        return choicess;
    }
}
