/*
 * Activity base that hides the support action bar after the standard create step.
 */
package com.bralerix.main.android.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseSimpleActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
	}
}
