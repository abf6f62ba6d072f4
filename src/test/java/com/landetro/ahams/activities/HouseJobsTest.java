/*
 * Exercises the house screens through the AppTest helpers and the test server's tables. The house
 * list has three tabs: own houses, new houses and own follow-ups. A row opens the details screen
 * from its sample image, and the row's tool buttons open the follow-up screen, the survey screen
 * or the owner call. Saves are checked twice: on the screens, through toasts and activity results,
 * and on the server, by reading the last record of a table. Other tests point an upload or site
 * address at a port where nothing answers, or go offline, to reach the failure paths.
 */
package com.landetro.ahams.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.landetro.ahams.AppTest;
import com.landetro.ahams.R;
import com.landetro.ahams.common.CommonConfig;
import com.landetro.ahams.db.model.HouseFollow;
import com.landetro.ahams.db.model.HouseFollowList;
import com.landetro.ahams.db.model.Houseinfo;
import com.landetro.ahams.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

public class HouseJobsTest extends AppTest {

	/**
	 * Opens the house list from the main screen's house icon, so the first page of each tab is
	 * loaded fresh.
	 */
	private HouseInfoActivity houses() {
		return module(R.id.house_icon, HouseInfoActivity.class);
	}

	@Test
	public void myHousesLoadPageMoreAndRefresh() {
		HouseInfoActivity houses = houses();
		// 25 houses are listed in all, shown 20 at a time. More brings 20 + 5 = 25, and refresh
		// returns to 20.
		assertEquals(20, rows(houses, R.id.fm1_list).getCount());
		assertEquals("我的房源(20)", tab(houses, R.id.main_tabs, 0));
		click(houses, R.id.viewmore);
		assertEquals(25, rows(houses, R.id.fm1_list).getCount());
		assertEquals("我的房源(25)", tab(houses, R.id.main_tabs, 0));
		pull(houses, R.id.fm1_list);
		assertEquals(20, rows(houses, R.id.fm1_list).getCount());
		// A new list activity shows the first page again, sorted so that FY0001 comes first.
		HouseInfoActivity again = start(HouseInfoActivity.class, new Intent());
		assertEquals(20, rows(again, R.id.fm1_list).getCount());
		assertEquals("FY0001", ((Houseinfo) rows(again, R.id.fm1_list).getItem(0)).getPropertyno());
	}

	/**
	 * Matches rows by Houseinfo id. The row must already be loaded.
	 */
	private static View house(HouseInfoActivity houses, String houseid) {
		return row(houses, R.id.fm1_list, (Houseinfo h) -> h.getHouseid(), houseid);
	}

	/**
	 * Clicks the sample image inside the row, not the row itself, and returns the details activity
	 * it started.
	 */
	private HouseDetailsActivity details(HouseInfoActivity houses, String houseid) {
		click(house(houses, houseid).findViewById(R.id.img_housesample));
		return next(houses, HouseDetailsActivity.class);
	}

	@Test
	public void newHousesListTheNewOnes() {
		HouseInfoActivity houses = houses();
		// The new-houses tab loads along with the first tab, which is why its 3 rows and tab title
		// can be checked before the pager moves to it.
		assertEquals(3, rows(houses, R.id.fm2_list).getCount());
		assertEquals("最新房源(3)", tab(houses, R.id.main_tabs, 1));
		((ViewPager) houses.findViewById(R.id.main_pager)).setCurrentItem(1);
		idle();
		// The stored employee id is changed before the refresh. A list activity started afterwards
		// must still come up with the same 3 new houses.
		PreferenceUtil.setEmpid("e0");
		pull(houses, R.id.fm2_list);
		assertEquals(3, rows(start(HouseInfoActivity.class, new Intent()), R.id.fm2_list).getCount());
	}

	@Test
	public void leavingWhileTheListsLoadKeepsWhatArrived() {
		login("zhangsan", "123456");
		// Same as for contracts, but all three house lists are refreshing when the screen is left.
		leaveWhileRefreshing(HouseInfoActivity.class, R.id.main_pager, R.id.fm1_list, R.id.fm2_list, R.id.fm3_list);
		assertEquals(20, rows(start(HouseInfoActivity.class, new Intent()), R.id.fm1_list).getCount());
	}

	@Test
	public void myFollowUpsOpenTheirAttachments() {
		HouseInfoActivity houses = houses();
		((ViewPager) houses.findViewById(R.id.main_pager)).setCurrentItem(2);
		idle();
		// Rows of the follow-up tab hold HouseFollowList items, so they are matched by follow id
		// rather than house id.
		java.util.function.Function<HouseFollowList, String> id = HouseFollowList::getFollowid;
		click(row(houses, R.id.fm3_list, id, "hf1").findViewById(R.id.myfollow_pic));
		PreviewActivity preview = next(houses, PreviewActivity.class);
		assertEquals("1/1", text(preview, R.id.tvpreviewtitle));
		// The voice attachment opens a view intent for audio with a file URI. The test checks that
		// the file behind that URI exists, so it was stored on the device before the intent was
		// sent.
		click(row(houses, R.id.fm3_list, id, "hf1").findViewById(R.id.myfollow_voice));
		Intent voice = shadowOf(houses).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, voice.getAction());
		assertEquals("audio/*", voice.getType());
		assertEquals("file", voice.getData().getScheme());
		assertTrue(new File(voice.getData().getPath()).exists());
		// hf2's picture has no file behind it, so the preview isn't opened and a file-not-found
		// toast is shown instead.
		click(row(houses, R.id.fm3_list, id, "hf2").findViewById(R.id.myfollow_pic));
		assertEquals("没有找到文件", toast());
	}

	@Test
	public void houseDetailsShowTheHousePhotosMapAndFollowUps() {
		HouseDetailsActivity details = details(houses(), "h1");
		assertEquals("FY0001", text(details, R.id.house_propertyno));
		assertEquals("210万", text(details, R.id.house_price));
		assertEquals("3室2厅", text(details, R.id.house_count));
		// h1 has 2 photos. The pager and the row of indicator dots must have one entry per photo.
		assertEquals(2, ((ViewPager) details.findViewById(R.id.house_imgs)).getAdapter().getCount());
		assertEquals(2, ((ViewGroup) details.findViewById(R.id.house_circle_imgs)).getChildCount());
		AMap map = ((MapView) details.findViewById(R.id.houseinfo_map)).getMap();
		// The map camera is centred on the house's latitude. The tolerance of 1e-9 allows only
		// floating-point noise, and exactly one marker is placed.
		assertEquals(30.201, map.cameraTarget.latitude, 1e-9);
		assertEquals(1, map.markers.size());
		for (int list : new int[] { R.id.houseinfo_followlist, R.id.houseinfo_otherfollowlist, R.id.houseinfo_sysfollowlist }) {
			assertTrue(rows(details, list).getCount() > 0);
		}
	}

	@Test
	public void houseWithoutPhotosOrPlaceShowsThePlaceholders() {
		// h6 has no photos and no place. The map placeholder replaces the map, the dots are
		// hidden, and the pager still holds one page.
		HouseDetailsActivity details = details(houses(), "h6");
		assertEquals(View.VISIBLE, details.findViewById(R.id.houseinfo_map_n).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.houseinfo_map_y).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.house_circle).getVisibility());
		assertEquals(1, ((ViewPager) details.findViewById(R.id.house_imgs)).getAdapter().getCount());
		// Only cox is added to h30's server record, and it is removed again right after the screen
		// starts, so the rest of the test sees the fixture unchanged. With just that one value the
		// map placeholder must still appear.
		JsonObject h30 = server.table("houses").asList().stream().map(JsonElement::getAsJsonObject)
				.filter(h -> h.get("houseid").getAsString().equals("h30")).findFirst().get();
		h30.addProperty("cox", "120.130");
		HouseDetailsActivity unplaced = start(HouseDetailsActivity.class, new Intent().putExtra("houseid", "h30"));
		h30.remove("cox");
		assertEquals(View.VISIBLE, unplaced.findViewById(R.id.houseinfo_map_n).getVisibility());
	}

	@Test
	public void uncachedHouseIsFetchedWithItsNumber() {
		login("zhangsan", "123456");
		// h29 is opened straight by id after a fresh login, so the screen must fetch it from the
		// server. The checks show the house number and a price in yuan.
		HouseDetailsActivity details = start(HouseDetailsActivity.class,
				new Intent().putExtra("houseid", "h29"));
		assertEquals("FY0029", text(details, R.id.house_propertyno));
		assertEquals("5900元", text(details, R.id.house_price));
	}

	@Test
	public void shareHandsTheLinkToTheChooser() {
		HouseDetailsActivity details = details(houses(), "h1");
		// Sharing wraps a send intent in a chooser. The shared text must end with the server's
		// house page address for h1.
		click(details, R.id.houseinfo_share);
		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(
				server.url() + "/weixin/secondhand!getHouseinfoByid.do?wxHouseVO.houseid=h1"));
	}

	@Test
	public void addFollowUpWithAMatchedCustomerShowsOnTheDetails() {
		HouseInfoActivity houses = houses();
		HouseDetailsActivity details = details(houses, "h1");
		click(details, R.id.houseinfo_addxsgj);
		AddFollowActivity add = next(details, AddFollowActivity.class);
		// The customer spinner for h1 offers 2 entries.
		assertEquals(2, ((Spinner) add.findViewById(R.id.addfollow_select_cust)).getCount());
		type(add, R.id.addfollow_content, "业主同意降价");
		click(add, R.id.addfollow_save);
		assertEquals("保存成功", toast());
		assertTrue(add.isFinishing());
		// The new follow-up is checked in two places: at the top of the details list after the
		// result is handed back, and at the top of the follow-up tab after a refresh.
		answer(details, add.getIntent(), Activity.RESULT_OK, null);
		assertEquals("业主同意降价", ((HouseFollow) rows(details, R.id.houseinfo_followlist).getItem(0)).getContent());
		((ViewPager) houses.findViewById(R.id.main_pager)).setCurrentItem(2);
		idle();
		pull(houses, R.id.fm3_list);
		assertEquals("业主同意降价", ((HouseFollowList) rows(houses, R.id.fm3_list).getItem(0)).getContent());
	}

	@Test
	public void upwardFollowUpNeedsACustomerAndAnyNeedsTheNetwork() {
		login("zhangsan", "123456");
		// With type "1" the screen won't save until a customer is chosen. Once offline, the same
		// click is refused for the missing network instead.
		AddFollowActivity add = start(AddFollowActivity.class,
				new Intent().putExtra("houseid", "h31").putExtra("type", "1"));
		click(add, R.id.addfollow_save);
		assertEquals("请选择客户", toast());
		offline();
		click(add, R.id.addfollow_save);
		assertEquals("网络未连接，请连接网络后重试", toast());
	}

	@Test
	public void followUpAttachmentsAreAddedOpenedRemovedAndUploaded() {
		HouseInfoActivity houses = houses();
		View row = house(houses, "h3");
		// Clicking the row's tools toggle shows its hidden tool bar, which holds the follow-up,
		// survey and call buttons.
		click(row.findViewById(R.id.houseimg_showtools));
		assertEquals(View.VISIBLE, row.findViewById(R.id.house_tools).getVisibility());
		click(row.findViewById(R.id.houseimg_follow));
		AddFollowActivity add = next(houses, AddFollowActivity.class);
		click(add, R.id.addfollow_img);
		clickInDialog(R.id.btn_take_photo);
		// peekNextStartedActivity leaves the camera intent queued. A file is written at the output
		// path that intent names, and RESULT_OK is answered with no data, so the screen must read
		// the photo from the path it chose itself.
		Intent camera = shadowOf(add).peekNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		picture(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		answer(add, Activity.RESULT_OK, null);
		click(add, R.id.addfollow_voice);
		clickInDialog(R.id.btn_pick_voice);
		// Voice and video come back as file URIs in the result data. The list then holds photo,
		// voice and video in that order.
		File voice = picture(add.getCacheDir() + "/visit.amr");
		answer(add, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(voice)));
		click(add, R.id.addfollow_video);
		clickInDialog(R.id.btn_pick_video);
		File video = picture(add.getCacheDir() + "/visit.mp4");
		answer(add, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
		assertEquals(3, rows(add, R.id.addfollow_attalist).getCount());
		View second = row(add, R.id.addfollow_attalist, 1);
		assertEquals("visit.amr", ((TextView) second.findViewById(R.id.attachment_name)).getText().toString());
		// Clicking the second attachment's name opens it as audio.
		click(second.findViewById(R.id.attachment_name));
		assertEquals("audio/*", shadowOf(add).getNextStartedActivity().getType());
		// Deleting the third attachment, the video, leaves 2. Only those 2 may be uploaded with
		// the follow-up.
		click(row(add, R.id.addfollow_attalist, 2).findViewById(R.id.attachment_delete));
		assertEquals(2, rows(add, R.id.addfollow_attalist).getCount());
		type(add, R.id.addfollow_content, "带看并录音");
		click(add, R.id.addfollow_save);
		assertEquals("保存成功", toast());
		JsonObject follow = last(server.table("housefollows"));
		assertEquals("带看并录音", follow.get("content").getAsString());
		// Counts the server attachments whose belongid equals the new follow-up's followid. The
		// expected count is the 2 attachments left after the delete.
		int bound = 0;
		for (JsonElement a : server.table("attachments")) {
			bound += a.getAsJsonObject().get("belongid").getAsString().equals(follow.get("followid").getAsString()) ? 1 : 0;
		}
		assertEquals(2, bound);
	}

	@Test
	public void surveySavesPointsAndPhotosUpToTheLimit() {
		HouseInfoActivity houses = houses();
		View row = house(houses, "h2");
		click(row.findViewById(R.id.houseimg_survey));
		AddSurveyActivity survey = next(houses, AddSurveyActivity.class);
		// The allowance text starts at 10 photos for h2.
		assertEquals("(最多还可上传10张照片)", text(survey, R.id.house_survey_picnum));
		click(survey, R.id.house_survey_addpic);
		clickInDialog(R.id.btn_pick_photo);
		answer(survey, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(survey.getCacheDir() + "/room.png"))));
		assertEquals(1, rows(survey, R.id.house_survey_piclist).getCount());
		type(survey, R.id.house_survey_goodpoint, "采光好");
		type(survey, R.id.house_survey_badpoint, "临街");
		click(survey, R.id.house_survey_save);
		assertEquals("保存成功", toast());
		assertTrue(survey.isFinishing());
		// After the save, h2's details show the one surveyed photo as its only image and its only
		// dot.
		assertEquals("采光好", last(server.table("surveys")).get("goodpoint").getAsString());
		HouseDetailsActivity details = details(houses, "h2");
		assertEquals(1, ((ViewPager) details.findViewById(R.id.house_imgs)).getAdapter().getCount());
		assertEquals(1, ((ViewGroup) details.findViewById(R.id.house_circle_imgs)).getChildCount());
	}

	@Test
	public void attachmentsTheServerDoesNotBindReportAFailedSave() {
		login("zhangsan", "123456");
		// Only the upload address points at a port where nothing answers. The survey and the
		// follow-up are each given one picture, and each save must then report failure.
		CommonConfig.ServiceURL.UPLOADATTA = "http://127.0.0.1:1/mobile/uploadatta.do";
		AddSurveyActivity survey = start(AddSurveyActivity.class, new Intent().putExtra("houseid", "h2"));
		click(survey, R.id.house_survey_addpic);
		clickInDialog(R.id.btn_pick_photo);
		answer(survey, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(survey.getCacheDir() + "/room.png"))));
		click(survey, R.id.house_survey_save);
		assertEquals("保存失败", toast());
		AddFollowActivity add = start(AddFollowActivity.class, new Intent().putExtra("houseid", "h3"));
		click(add, R.id.addfollow_img);
		clickInDialog(R.id.btn_pick_photo);
		answer(add, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(add.getCacheDir() + "/door.png"))));
		type(add, R.id.addfollow_content, "门口照片");
		click(add, R.id.addfollow_save);
		assertEquals("保存失败", toast());
	}

	@Test
	public void surveyRefusesPhotosPastTheLimit() {
		login("zhangsan", "123456");
		// With the client site unreachable, the photo limit can't be fetched, so the screen allows
		// 0 more photos and refuses the pick.
		PreferenceUtil.setClientSite("http://127.0.0.1:1");
		AddSurveyActivity survey = start(AddSurveyActivity.class, new Intent().putExtra("houseid", "h2"));
		click(survey, R.id.house_survey_addpic);
		assertEquals("系统限制最多只能再上传0张照片", toast());
	}

	@Test
	public void callingTheOwnerDialsOrGoesThroughTheServer() {
		HouseInfoActivity houses = houses();
		// With the setting off, the owner's number is dialled directly.
		click(house(houses, "h1").findViewById(R.id.houseimg_mobile));
		assertEquals("tel:13700000001", shadowOf(houses).getNextStartedActivity().getData().toString());
		// With useytx on, h5 has no number, so only a toast is shown. For h1 a dialog names the
		// owner with the number masked to its first and last three digits, and confirming records
		// a call for h1 on the server.
		PreferenceUtil.setSystemSettingBtn("useytx", true);
		click(house(houses, "h5").findViewById(R.id.houseimg_mobile));
		assertEquals("没找到电话号码", toast());
		click(house(houses, "h1").findViewById(R.id.houseimg_mobile));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("拨打电话：业主1(137*****001)", shadowOf(dialog).getMessage().toString());
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("电话正在接通，请稍等片刻...", toast());
		assertEquals("h1", last(server.table("calls")).get("houseid").getAsString());
	}
}
