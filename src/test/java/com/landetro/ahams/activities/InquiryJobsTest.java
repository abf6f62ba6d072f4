/*
 * Exercises the inquiry screens the same way as the house tests. The inquiry list has own, new and
 * follow-up tabs, with details, matched houses, follow-ups and masked calls behind them. The
 * details screen is reached from a row's head picture in the first tab, or from the whole row in
 * the new tab. It lists matched houses, and the add-follow-up screen offers those same matches in
 * its spinner. Saves are checked through toasts, through what the details and follow-up tab show
 * after a result or a refresh, and through the server's last record. Offline restarts and
 * unreachable addresses cover the cached and failure paths.
 */
package com.landetro.ahams.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;

import com.landetro.ahams.AppTest;
import com.landetro.ahams.R;
import com.landetro.ahams.common.CommonConfig;
import com.landetro.ahams.db.model.InquiryFollow;
import com.landetro.ahams.db.model.InquiryFollowList;
import com.landetro.ahams.db.model.InquiryInfo;
import com.landetro.ahams.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class InquiryJobsTest extends AppTest {

	private InquiryInfoActivity inquiries() {
		return module(R.id.inquery_manager_icon, InquiryInfoActivity.class);
	}

	/**
	 * Takes any Activity and any list id, because both the own and the new inquiry tabs hold
	 * InquiryInfo rows matched by inquiry id.
	 */
	private static View inquiry(Activity screen, int list, String inquiryid) {
		return row(screen, list, (InquiryInfo q) -> q.getInquiryid(), inquiryid);
	}

	/**
	 * On the first tab, details open from the head picture, not from the row.
	 */
	private InquiryDetailsActivity details(InquiryInfoActivity inquiries, String inquiryid) {
		click(inquiry(inquiries, R.id.ky1_list, inquiryid).findViewById(R.id.inquiry_headpic));
		return next(inquiries, InquiryDetailsActivity.class);
	}

	@Test
	public void myInquiriesLoadPageMoreAndRefresh() {
		InquiryInfoActivity inquiries = inquiries();
		assertEquals(20, rows(inquiries, R.id.ky1_list).getCount());
		assertEquals("我的客源(20)", tab(inquiries, R.id.inquiry_main_tabs, 0));
		View buyer = inquiry(inquiries, R.id.ky1_list, "i1");
		// i1's price is shown as a range in units of ten thousand, and its area as a range in
		// square metres. i2's price range is in yuan.
		assertEquals("155-405万", text(buyer, R.id.inquiry_price));
		assertEquals("70-130㎡", text(buyer, R.id.inquiry_squre));
		assertEquals("2000-6000元", text(inquiry(inquiries, R.id.ky1_list, "i2"), R.id.inquiry_price));
		// The head picture of the row from recycled must fall back to the shape_head drawable.
		assertEquals(R.drawable.shape_head, image(recycled(inquiries, R.id.ky1_list, 0, 1), R.id.inquiry_headpic));
		click(inquiries, R.id.viewmore);
		// 22 inquiries are listed in all: 20 on the first page and 2 more after paging.
		// Refreshing, or starting again, shows 20.
		assertEquals(22, rows(inquiries, R.id.ky1_list).getCount());
		pull(inquiries, R.id.ky1_list);
		assertEquals(20, rows(inquiries, R.id.ky1_list).getCount());
		InquiryInfoActivity again = start(InquiryInfoActivity.class, new Intent());
		assertEquals(20, rows(again, R.id.ky1_list).getCount());
	}

	@Test
	public void newInquiriesOpenTheirDetails() {
		InquiryInfoActivity inquiries = inquiries();
		assertEquals(3, rows(inquiries, R.id.ky2_list).getCount());
		assertEquals("最新客源(3)", tab(inquiries, R.id.inquiry_main_tabs, 1));
		assertEquals(R.drawable.shape_head, image(recycled(inquiries, R.id.ky2_list, 0, 1), R.id.inquiry_headpic));
		// In the new tab the whole row opens the details. i23 opens with its own inquiry number.
		click(inquiry(inquiries, R.id.ky2_list, "i23"));
		assertEquals("KY0023", text(next(inquiries, InquiryDetailsActivity.class), R.id.inquiryinfo_inquiryno));
	}

	@Test
	public void myFollowUpsOpenTheirPictures() {
		InquiryInfoActivity inquiries = inquiries();
		((ViewPager) inquiries.findViewById(R.id.inquiry_main_pager)).setCurrentItem(2);
		idle();
		click(row(inquiries, R.id.ky3_list, (InquiryFollowList f) -> f.getFollowid(), "if1").findViewById(R.id.myfollow_pic));
		assertEquals("1/1", text(next(inquiries, PreviewActivity.class), R.id.tvpreviewtitle));
	}

	@Test
	public void leavingWhileTheListsLoadKeepsWhatArrived() {
		login("zhangsan", "123456");
		leaveWhileRefreshing(InquiryInfoActivity.class, R.id.inquiry_main_pager, R.id.ky1_list, R.id.ky2_list, R.id.ky3_list);
		assertEquals(20, rows(start(InquiryInfoActivity.class, new Intent()), R.id.ky1_list).getCount());
	}

	@Test
	public void detailsShowTheInquiryMatchesAndFollowUpsAlsoOffline() {
		InquiryDetailsActivity details = details(inquiries(), "i1");
		assertEquals("KY0001", text(details, R.id.inquiryinfo_inquiryno));
		assertEquals("求购", text(details, R.id.inquiryinfo_trade));
		assertEquals("405万", text(details, R.id.inquiryinfo_price));
		// i1 has 7 matched houses. Offline, a restart with the same intent keeps all 7 and the
		// follow-ups from the earlier load.
		assertEquals(7, rows(details, R.id.inquiryinfo_matchlist).getCount());
		for (int list : new int[] { R.id.inquiryinfo_followlist, R.id.inquiryinfo_otherfollowlist, R.id.inquiryinfo_sysfollowlist }) {
			assertTrue(rows(details, list).getCount() > 0);
		}
		offline();
		InquiryDetailsActivity cached = start(InquiryDetailsActivity.class, details.getIntent());
		assertEquals(7, rows(cached, R.id.inquiryinfo_matchlist).getCount());
		assertTrue(rows(cached, R.id.inquiryinfo_followlist).getCount() > 0);
	}

	@Test
	public void addFollowUpWithAMatchedHouseShowsOnTheDetails() {
		InquiryInfoActivity inquiries = inquiries();
		InquiryDetailsActivity details = details(inquiries, "i1");
		click(details, R.id.inquiryinfo_addxsgj);
		AddFollowActivity add = next(details, AddFollowActivity.class);
		// The spinner lists the same 7 matches. It is left untouched, so the server record saves
		// h1, which the spinner holds as its default.
		assertEquals(7, ((Spinner) add.findViewById(R.id.addfollow_select_cust)).getCount());
		type(add, R.id.addfollow_content, "客户看中翠湖小区");
		click(add, R.id.addfollow_save);
		assertEquals("保存成功", toast());
		assertTrue(add.isFinishing());
		assertEquals("h1", last(server.table("inquiryfollows")).get("houseid").getAsString());
		answer(details, add.getIntent(), Activity.RESULT_OK, null);
		assertEquals("客户看中翠湖小区", ((InquiryFollow) rows(details, R.id.inquiryinfo_followlist).getItem(0)).getContent());
		((ViewPager) inquiries.findViewById(R.id.inquiry_main_pager)).setCurrentItem(2);
		idle();
		pull(inquiries, R.id.ky3_list);
		assertEquals("客户看中翠湖小区", ((InquiryFollowList) rows(inquiries, R.id.ky3_list).getItem(0)).getContent());
	}

	@Test
	public void followUpNeedsAHouseAndReportsAFailedSave() {
		login("zhangsan", "123456");
		// With type "1", saving requires a house to be picked.
		AddFollowActivity add = start(AddFollowActivity.class,
				new Intent().putExtra("inquiryid", "i3").putExtra("type", "1"));
		click(add, R.id.addfollow_save);
		assertEquals("请选择房源", toast());
		// Without a type, the picture is attached first, and then the upload address is made
		// unreachable, so only the upload fails and the save is reported failed.
		AddFollowActivity unbound = start(AddFollowActivity.class, new Intent().putExtra("inquiryid", "i3"));
		click(unbound, R.id.addfollow_img);
		clickInDialog(R.id.btn_pick_photo);
		answer(unbound, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(unbound.getCacheDir() + "/id.png"))));
		CommonConfig.ServiceURL.UPLOADATTA = "http://127.0.0.1:1/mobile/uploadatta.do";
		click(unbound, R.id.addfollow_save);
		assertEquals("保存失败", toast());
		// The site address is made unreachable only after this screen has started. Even a save
		// with no attachments then fails.
		AddFollowActivity down = start(AddFollowActivity.class, new Intent().putExtra("inquiryid", "i3"));
		PreferenceUtil.setClientSite("http://127.0.0.1:1");
		click(down, R.id.addfollow_save);
		assertEquals("保存失败", toast());
	}

	@Test
	public void callingTheCustomerGoesThroughTheServerWhenMasked() {
		InquiryInfoActivity inquiries = inquiries();
		// With useytx on, the dialog masks the customer's number and confirming records a call for
		// i1 on the server.
		PreferenceUtil.setSystemSettingBtn("useytx", true);
		click(inquiry(inquiries, R.id.ky1_list, "i1").findViewById(R.id.inquiryimg_mobile));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("拨打电话：客户1(136*****001)", shadowOf(dialog).getMessage().toString());
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("电话正在接通，请稍等片刻...", toast());
		assertEquals("i1", last(server.table("calls")).get("inquiryid").getAsString());
	}
}
