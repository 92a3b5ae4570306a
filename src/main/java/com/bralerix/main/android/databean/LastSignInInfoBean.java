/*
 * One user's sign-in record: keepSigninNum and signinNum counts, timestamps and a delete flag.
 */
package com.bralerix.main.android.databean;

public class LastSignInInfoBean {

    public long id;
    public String uid;
    public int keepSigninNum;
    public int signinNum;

    public long createtime;

    public long updatetime;

    public int isdelete;

}
