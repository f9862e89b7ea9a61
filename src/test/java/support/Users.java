/*
 * Stores a session JSON carrying only IsSuccess and the user id as the saved sign-in, then parses
 * it with GsonUtil as a ContextDTO.ReturnInfo.
 */
package support;

import com.jh.common.bean.ContextDTO;
import com.jh.common.login.SharedPreferencesUtil;
import com.jh.util.GsonUtil;

/** Signs a user of the stub server's data in, as a stored sign-in does. */
public final class Users {

	private Users() {
	}

	public static void signIn(String userId) {
		String session = "{\"IsSuccess\":true,\"ContextDTO\":{\"UserId\":\"" + userId + "\"}}";
		SharedPreferencesUtil.getInstance().saveSession(session, true);
		GsonUtil.parseMessage(session, ContextDTO.ReturnInfo.class).getContextDTO();
	}
}
