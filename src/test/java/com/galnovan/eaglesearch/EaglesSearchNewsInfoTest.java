/*
 * Saves two CMS items in channels with different date ranges, rebuilds INFOINDEX, and checks that
 * only the item of a running channel is found. The channel and content helpers are package-level
 * so that other search tests can create news the same way.
 */
package com.galnovan.eaglesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnovan.eaglesearch.model.IndexModel;
import com.galnovan.plugs.cms.model.IworkCmsChannel;
import com.galnovan.plugs.cms.model.IworkCmsContent;
import com.galnovan.plugs.cms.model.IworkCmsRelation;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;
import org.junit.BeforeClass;
import org.junit.Test;

public class EaglesSearchNewsInfoTest extends EaglesSearchTestSupport {

	private static IworkCmsContent live;
	private static IworkCmsContent ended;

	@BeforeClass
	public static void loadNews() {
		Date today = new Date();
		live = content(channel(DateUtils.addDays(today, -10), DateUtils.addDays(today, 10)), 41L,
				"年度表彰大会", "荣誉", "本次大会表彰了优秀员工");
		// This channel ended five days ago, so the rebuild leaves its item out.
		ended = content(channel(DateUtils.addDays(today, -20), DateUtils.addDays(today, -5)), 42L,
				"旧闻通告", "过期", "这条消息属于已经结束的栏目");
	}

	static IworkCmsChannel channel(Date begin, Date end) {
		IworkCmsChannel channel = new IworkCmsChannel();
		channel.setBegindate(begin);
		channel.setEnddate(end);
		save(channel);
		return channel;
	}

	/**
	 * Links the channel to the portlet through a relation row and gives the content the same
	 * portlet id. Both records are saved in one call, the relation first.
	 */
	static IworkCmsContent content(IworkCmsChannel channel, Long portletid, String title, String keyword, String body) {
		IworkCmsRelation relation = new IworkCmsRelation();
		relation.setChannelid(channel.getId());
		relation.setPortletid(portletid);
		IworkCmsContent content = new IworkCmsContent();
		content.setPortletid(portletid);
		content.setTitle(title);
		content.setKeyword(keyword);
		content.setPrecontent("预览:" + title);
		content.setBody(body);
		save(relation, content);
		return content;
	}

	@Test
	public void rebuildThenSearchFindsTheItemByItsBodyAndKeyword() throws Exception {
		assertEquals("success", rebuild("INFOINDEX"));
		List<IndexModel> hits = search("INFOINDEX", "优秀员工");
		assertEquals(String.valueOf(live.getId()), hits.get(0).getId());
		assertTrue(hits.get(0).getTitle().contains("href=\"cmsOpen.action?infoid=" + live.getId() + "\""));
		// The hit's content is the preview text, which this class's helper sets to a fixed prefix
		// followed by the title.
		assertEquals("预览:年度表彰大会", text(hits.get(0).getContent()));
		// The keyword alone also finds the item.
		assertTrue(ids(search("INFOINDEX", "荣誉")).contains(String.valueOf(live.getId())));
	}

	@Test
	public void itemOfAnEndedChannelIsNotIndexed() throws Exception {
		assertEquals("success", rebuild("INFOINDEX"));
		assertFalse(ids(search("INFOINDEX", "旧闻通告")).contains(String.valueOf(ended.getId())));
	}
}
