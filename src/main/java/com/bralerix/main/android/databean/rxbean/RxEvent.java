/*
 * Generic payload posted through RxEventManager: code selects the event, and the typed public
 * fields carry its data, such as ballotId for the ballot events.
 */
package com.bralerix.main.android.databean.rxbean;

public class RxEvent {

	
	/**
	 * Tag passed with every post, as in post(RxEvent.EVENT, rxEvent).
	 */
	public static final String EVENT = "RxEvent";
	
	public int code;

	public String stringArg1;
	public String stringArg2;
	public int intArg1;
	public int intArg2;
	public float floatArg1;
	public double doubleArg1;
	public boolean booleanArg1;
	public long longArg1;

	public String ballotId;
	
	public Object objArg1;
    public Object objArg2;
	
}
