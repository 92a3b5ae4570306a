package com.bralerix.main.android.manager;

import com.bralerix.main.android.common.RxEventManager;

/**
 * Posts events on the app bus (RxEventManager) from the web pages' bridges.
 */
public class RxBus extends RxEventManager {
}
