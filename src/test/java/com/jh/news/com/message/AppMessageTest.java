package com.jh.news.com.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jh.news.limit.dto.GoldLimitGroupItem;
import com.jh.news.limit.dto.JurisdictionLimitGroupItem;
import com.jh.util.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppMessageTest {

	@Test
	public void groupsAreParsedFromTheirJsonText() {
		AppMessage message = GsonUtil.parseMessage("{\"Title\":\"T\",\"AuthorityGroup\":"
				+ "\"[{\\\"GroupId\\\":\\\"g-staff\\\",\\\"GroupName\\\":\\\"Staff\\\"},{\\\"GroupId\\\":\\\"g-press\\\"}]\","
				+ "\"Gold\":\"[{\\\"GroupId\\\":\\\"g-staff\\\",\\\"Gold\\\":5}]\"}", AppMessage.class);
		List<JurisdictionLimitGroupItem> authority = message.getAuthorityGroupFromJson();
		assertEquals(2, authority.size());
		assertEquals("Staff", authority.get(0).getGroupName());
		assertEquals("g-press", authority.get(1).getGroupId());
		List<GoldLimitGroupItem> gold = message.getGoldGroupFromJson();
		assertEquals(5, gold.get(0).getGold());

		message.setAuthorityGroup("");
		message.setGold(null);
		assertTrue(message.getAuthorityGroupFromJson().isEmpty());
		assertTrue(message.getGoldGroupFromJson().isEmpty());
	}
}
