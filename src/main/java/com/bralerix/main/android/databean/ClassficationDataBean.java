package com.bralerix.main.android.databean;

/**
 * A ballot category (App_getOneClassifications.do): its id and name.
 */
public class ClassficationDataBean {

    private String id;
    private String calssifyname;

    public String getId() {
        return id;
    }

    public String getCalssifyname() {
        return calssifyname;
    }
}
