package com.bralerix.main.android.adapter;

import java.util.Arrays;

/**
 * Choices shown once a new vote has been uploaded, in the order the presenter handles them: share
 * it, look at it, go back.
 */
public class UploadSuccessAdapter extends ButtonListAdapter2 {

    public UploadSuccessAdapter() {
        setDataList(Arrays.asList("分享给好友", "查看投票", "返回"));
    }
}
