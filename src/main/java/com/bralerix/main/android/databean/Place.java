package com.bralerix.main.android.databean;

import java.util.List;

/**
 * A province, city or district of the area picker (res/raw/district): its name and the places
 * under it.
 */
public class Place {

    private String name;
    private List<Place> list;

    public String getName() {
        return name;
    }

    public List<Place> getList() {
        return list;
    }
}
