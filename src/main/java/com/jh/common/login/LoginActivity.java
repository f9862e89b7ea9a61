/*
 * A click reads the trimmed account and password and queues a LoginTask on the shared executor.
 * doTask posts them to the Login address, parses the answer and throws when IsSuccess is false.
 * Then success stores the raw answer, broadcasts LOGIN_ACTION and closes the page, while fail
 * shows the error in a toast.
 */
package com.jh.common.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jh.app.util.BaseTask;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;
import com.pelmedor.commonlib.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The sign-in page: an account and password checked by the server's sign-in; the answer (a
 * ContextDTO.ReturnInfo) is stored as the session and made current, the sign-in is broadcast and
 * the page closes.
 */
public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields are read on the UI thread at the moment of the click; each click
				// queues a new task, so repeated clicks send repeated requests.
				ConcurrenceExcutor.getInstance().addTask(new LoginTask(text(R.id.login_account), text(R.id.login_password)));
			}
		});
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	private class LoginTask extends BaseTask {

		private final Map<String, String> body = new HashMap<String, String>();
		/**
		 * answer and info are filled in doTask and read in success, so success relies on doTask
		 * having finished without throwing.
		 */
		private String answer;
		private ContextDTO.ReturnInfo info;

		LoginTask(String account, String password) {
			body.put("LoginAccount", account);
			body.put("Password", password);
		}

		@Override
		public void doTask() throws JHException {
			try {
				answer = ContextDTO.getWebClient().request(AddressConfig.getInstance().getAddress("LoginAddress")
						+ "Login", GsonUtil.format(body));
			} catch (ContextDTO.UnInitiateException e) {
				throw new JHException(e);
			}
			info = GsonUtil.parseMessage(answer, ContextDTO.ReturnInfo.class);
			if (!info.isIsSuccess()) {
				// Throwing with the server's message turns a refused sign-in into fail, and its
				// toast shows that message.
				throw new JHException(info.getMessage());
			}
		}

		@Override
		public void success() {
			// true marks a signed-in user, unlike the anonymous session that ILoginService stores
			// with false.
			SharedPreferencesUtil.getInstance().saveSession(answer, true);
			info.getContextDTO();
			// setPackage limits delivery to receivers in this app, and the extra value 1 marks the
			// change as a sign-in.
			sendBroadcast(new Intent(ILoginService.LOGIN_ACTION).setPackage(getPackageName()).putExtra("login_content", 1));
			finish();
		}

		@Override
		public void fail(String errorMessage) {
			BaseToastV.getInstance(LoginActivity.this).showToastShort(getString(R.string.login_failed, errorMessage));
		}
	}
}
