/*
 * Stand-in for the camera code scanner: what is typed in stands for the scanned code and comes
 * back, as the extra "result", when the button is pressed.
 */
package com.jh.ccp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SweepScanCodeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText code = new EditText(this);
		code.setHint(com.pelmedor.commonlib.R.string.str_scan_hint);
		Button done = new Button(this);
		done.setText(com.pelmedor.commonlib.R.string.str_confirm);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("result", code.getText().toString()));
				finish();
			}
		});
		layout.addView(code);
		layout.addView(done);
		setContentView(layout);
	}
}
