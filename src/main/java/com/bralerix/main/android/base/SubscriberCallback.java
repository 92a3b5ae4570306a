package com.bralerix.main.android.base;

/**
 * An unbounded subscriber for replies whose type the caller casts itself.
 */
public abstract class SubscriberCallback extends SimpleSubscriber<Object> {
}
