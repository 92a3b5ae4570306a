package com.bralerix.main.android.databean;

/**
 * A task of the star city page (StarCityView.showTasks); no caller reads its content.
 */
public class StarCityTaskBean {
}
