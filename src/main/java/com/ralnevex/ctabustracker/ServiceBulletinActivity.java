/*
 * Shows one service bulletin passed in the intent as a serialized ServicePackage: its subject, its
 * affected routes and its detail text, with the detail rendered from HTML.
 */
package com.ralnevex.ctabustracker;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.widget.TextView;

import com.galvevio.model.ServicePackage;

public class ServiceBulletinActivity extends ActionBarActivity {
	ServicePackage servicePackage;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_bulletin);
		servicePackage = (ServicePackage)getIntent().getSerializableExtra("servicePackage");
		
		((TextView)findViewById(R.id.tv_subject)).setText(servicePackage.getSbj().trim());
		// The route string is shown without its final character. An empty string is skipped,
		// because substring(0, -1) would throw.
		if(servicePackage.getRt().length()>0)
			((TextView)findViewById(R.id.tv_affected_service)).setText(servicePackage.getRt().substring(0, servicePackage.getRt().length()-1));
		((TextView)findViewById(R.id.tv_detail)).setText(Html.fromHtml(servicePackage.getDtl().trim()));
		
		
	}

	
}
