/*
 * Shows a toggle that starts the overlay service when switched on and stops it when switched off.
 * It first records the new state in a static flag, because the service reads that flag when it
 * starts. Setting the flag before startService is the order the service depends on.
 */
package com.ixmenex.poke;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.ixvira.floatimages.R;

public class AssistiveTouchActivity extends Activity
{
	ToggleButton tgbutton;
	/**
	 * Read by AssistiveTouchService.onStartCommand and written only by the toggle listener here.
	 * Being static, it resets to false whenever the process restarts.
	 */
	public static boolean isChecked=false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		
		tgbutton=findViewById(R.id.toggleButton1);
		// The button is unchecked before the listener is attached, so no start or stop runs until
		// the user taps it.
		tgbutton.setChecked(false);

		tgbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isTogChecked)
			{
				Log.d("-----------------------------------------------", String.valueOf(isTogChecked));
				if (isTogChecked)
				{
					isChecked=true;
					Intent myintent=new Intent(AssistiveTouchActivity.this, AssistiveTouchService.class);
					startService(myintent);
				}
				else
				{
					isChecked=false;
					stopService(new Intent(AssistiveTouchActivity.this, AssistiveTouchService.class));
				}
			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
}
