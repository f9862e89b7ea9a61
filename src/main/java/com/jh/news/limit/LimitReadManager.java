/*
 * Decides whether a tapped news item may open and, if it may, hands the item to the
 * NewsLimitReadCallbackImpl. setNewsLimitReadCallback must be called before clickToReadNews,
 * because the callback is used without a null check. Authority groups are checked against the
 * user's groups, which a background task fetches; gold groups are checked through billing. Each
 * refusal shows a toast instead of opening anything.
 */
package com.jh.news.limit;

import android.content.Context;

import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.billing.Billing;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.news.limit.callback.IGetUserGroupDataCallback;
import com.jh.news.limit.dto.GoldLimitGroupItem;
import com.jh.news.limit.dto.JurisdictionLimitGroupItem;
import com.jh.news.limit.dto.ReturnAppGroupDTO;
import com.jh.news.limit.impl.NewsLimitReadCallbackImpl;
import com.jh.news.limit.task.GetUserGroupDataTask;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.PartDTO;
import com.pelmedor.commonlib.R;

import java.util.List;

/**
 * The read limits of a news item. An item with authority groups opens only for a signed-in member
 * of one of them; an item with gold groups is paid reading and opens only when billing says the
 * signed-in user has paid for it. Otherwise the reader is told why and nothing opens.
 */
public class LimitReadManager {

	private final Context context;
	private NewsLimitReadCallbackImpl callback;

	public LimitReadManager(Context context) {
		this.context = context;
	}

	public void setNewsLimitReadCallback(NewsLimitReadCallbackImpl callback) {
		this.callback = callback;
	}

	public void clickToReadNews(final ReturnNewsDTO news, final PartDTO part) {
		final List<JurisdictionLimitGroupItem> authority = news.getAuthorityGroupFromJson();
		final List<GoldLimitGroupItem> gold = news.getGoldGroupFromJson();
		// Free items skip the sign-in check entirely.
		if (authority.isEmpty() && gold.isEmpty()) {
			callback.gotoNewsContent(news, part);
		} else if (!ILoginService.getIntance().isUserLogin()) {
			tell(context.getString(R.string.limit_login));
		} else if (authority.isEmpty()) {
			checkGold(news, part, gold);
		} else {
			// Group membership needs a server call, so the method returns before any decision, and
			// the answer arrives later through the callback.
			GetUserGroupDataTask task = new GetUserGroupDataTask();
			task.setCallback(new IGetUserGroupDataCallback() {
				@Override
				public void arrangeUserGroupData(List<ReturnAppGroupDTO> groupIds) {
					if (groupIds == null) {
						tell(context.getString(R.string.limit_groups_failed));
					} else if (!isMember(groupIds, authority)) {
						tell(context.getString(R.string.limit_no_authority));
					} else {
						checkGold(news, part, gold);
					}
				}
			});
			ConcurrenceExcutor.getInstance().addTask(task);
		}
	}

	private static boolean isMember(List<ReturnAppGroupDTO> groups, List<JurisdictionLimitGroupItem> authority) {
		for (ReturnAppGroupDTO group : groups) {
			for (JurisdictionLimitGroupItem item : authority) {
				// A match on any one group id, ignoring case, is enough; for example, a user group
				// "ab" matches an authority group "AB".
				if (group.getGroupId() != null && group.getGroupId().equalsIgnoreCase(item.getGroupId())) {
					return true;
				}
			}
		}
		return false;
	}

	private void checkGold(ReturnNewsDTO news, PartDTO part, List<GoldLimitGroupItem> gold) {
		// The authority path also reaches this check with an empty gold list, and then it lets a
		// member straight in.
		if (gold.isEmpty() || Billing.isPaid(ContextDTO.getUserId(), news.getNewsId())) {
			callback.gotoNewsContent(news, part);
		} else {
			// The price shown is the first gold group's, even when there are several.
			tell(context.getString(R.string.limit_gold, gold.get(0).getGold()));
		}
	}

	private void tell(String text) {
		BaseToastV.getInstance(context).showToastShort(text);
	}
}
