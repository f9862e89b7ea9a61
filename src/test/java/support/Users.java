package support;

import com.jh.ccp.CCPAppinit;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.SharedPreferencesUtil;
import com.jh.util.GsonUtil;

import org.robolectric.RuntimeEnvironment;

/**
 * Signs a user of the stub server's data in, as a stored sign-in does when the app starts: the
 * session, then the chat sign-in, whose answer comes later.
 */
public final class Users {

	private Users() {
	}

	public static void signIn(String userId) {
		String session = "{\"IsSuccess\":true,\"ContextDTO\":{\"UserId\":\"" + userId + "\"}}";
		SharedPreferencesUtil.getInstance().saveSession(session, true);
		GsonUtil.parseMessage(session, ContextDTO.ReturnInfo.class).getContextDTO();
		CCPAppinit.getInstance(RuntimeEnvironment.getApplication()).logIn();
	}
}
