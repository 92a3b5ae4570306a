/*
 * Exposes one CharacterExplainBean through getData and getInfo alike, both returning the same
 * field; setInfo replaces it.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.CharacterExplainBean;

public class PlayStarAnalysisResponse extends BaseResponseBean{
    private CharacterExplainBean info;

    @Override
    public CharacterExplainBean getData() {
        return info;
    }

    public CharacterExplainBean getInfo() {
        return info;
    }

    public void setInfo(CharacterExplainBean info) {
        this.info = info;
    }
}
