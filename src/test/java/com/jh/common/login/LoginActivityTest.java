/*
 * Drives the login screen under Robolectric by typing into its account and password fields and
 * clicking its button, then checks the toast, the login state, the user id, the stored session and
 * whether the screen closes. The wrong password is tried first, so the test also shows that a
 * failed attempt leaves the user signed out before the right password signs in.
 */
package com.jh.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.jh.common.bean.ContextDTO;
import com.pelmedor.commonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.ServerTest;
import support.Tasks;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTest {

	/**
	 * JUnit creates a new test instance for each test method, so this field gives every test a
	 * fresh activity that has already been set up.
	 */
	private LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();

	private void signIn(String account, String password) {
		((EditText) page.findViewById(R.id.login_account)).setText(account);
		((EditText) page.findViewById(R.id.login_password)).setText(password);
		page.findViewById(R.id.login_button).performClick();
		// The assertions read state that the click's work writes, so pending tasks are finished
		// before any of them run.
		Tasks.finish();
	}

	@Test
	public void anAccountOfTheServerSignsInAndTheSessionIsStored() {
		signIn("lin", "wrong");
		assertEquals("Sign-in failed: wrong account or password", ShadowToast.getTextOfLatestToast());
		assertFalse(ILoginService.getIntance().isUserLogin());

		signIn("lin", "harbour");
		assertTrue(ILoginService.getIntance().isUserLogin());
		assertEquals("u-1", ContextDTO.getUserId());
		assertTrue(SharedPreferencesUtil.getInstance().getSession().contains("\"UserName\":\"Lin Wei\""));
		assertTrue(page.isFinishing());
	}
}
