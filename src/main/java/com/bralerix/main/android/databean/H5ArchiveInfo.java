package com.bralerix.main.android.databean;

/**
 * The test card the archive H5 page hands over (handleViewTest): ballot tid and its recommend kind.
 */
public class H5ArchiveInfo {

    private String tid;
    private int recommend;

    public String getTid() {
        return tid;
    }

    public int getRecommend() {
        return recommend;
    }
}
