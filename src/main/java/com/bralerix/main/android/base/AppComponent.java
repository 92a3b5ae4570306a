package com.bralerix.main.android.base;

/**
 * The app-wide store handed to models; it is the models' KeyValueStore.
 */
public interface AppComponent extends KeyValueStore {
}
