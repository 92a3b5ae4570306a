package com.bralerix.main.android.databean;

/**
 * A task of the star city page (StarCityView.showTasks): the same fields as the task centre's tasks.
 */
public class StarCityTaskBean extends TaskBean {
}
