/*
 * Exercises the tool and settings screens: entrusts, colleagues, the calculator page, company
 * news, the profile, push and cache settings, feedback, about, device authorisation and the back
 * key. Most tests start a screen from its home icon, fill fields, click, and check toasts, started
 * intents, the server's last record, or what a newly started screen shows from stored settings.
 * Failure cases make the site address unreachable, route HTTP through a dead proxy port, or go
 * offline. Push settings are checked against the static fields of PushManager, and the back key
 * test advances the main looper's clock.
 */
package com.landetro.ahams.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.JsonObject;
import com.landetro.ahams.AppTest;
import com.landetro.ahams.R;
import com.landetro.ahams.common.CommonConfig;
import com.landetro.ahams.db.model.Emplyee;
import com.landetro.ahams.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class ToolsJobsTest extends AppTest {

	@Test
	public void ownerAndCustomerEntrustsAreStoredUnderTheUser() {
		EntrustActivity entrust = module(R.id.residential_manager_icon, EntrustActivity.class);
		// An empty save is refused before any request is made.
		click(entrust, R.id.house_trust_save);
		assertEquals("请输入姓名和电话", toast());
		type(entrust, R.id.house_trust_ownername, "陈业主");
		type(entrust, R.id.house_trust_ownertel, "13912345678");
		type(entrust, R.id.house_trust_remark, "急售");
		click(entrust, R.id.house_trust_save);
		assertEquals("保存成功", toast());
		assertTrue(entrust.isFinishing());
		// The owner entrust is stored with the signed-in user's id in empid. The customer entrust
		// stores it in regperson instead.
		JsonObject owner = last(server.table("trusts"));
		assertEquals("陈业主", owner.get("ownername").getAsString());
		assertEquals("e1", owner.get("empid").getAsString());
		// A second activity is used for the customer form, because the first one finished after
		// its save.
		EntrustActivity again = start(EntrustActivity.class, new Intent());
		type(again, R.id.inquiry_trust_custname, "周客户");
		type(again, R.id.inquiry_trust_custmobile, "13612345678");
		click(again, R.id.inquiry_trust_save);
		assertEquals("保存成功", toast());
		JsonObject customer = last(server.table("trusts"));
		assertEquals("周客户", customer.get("custname").getAsString());
		assertEquals("e1", customer.get("regperson").getAsString());
	}

	@Test
	public void entrustsAndFeedbackWithNoReplyReportAFailureAndMayBeLeftWhileSaving() {
		login("zhangsan", "123456");
		// Both entrust saves go to the client site, which now points at a port where nothing
		// answers, so each reports failure.
		PreferenceUtil.setClientSite("http://127.0.0.1:1");
		EntrustActivity entrust = start(EntrustActivity.class, new Intent());
		type(entrust, R.id.house_trust_ownername, "陈业主");
		type(entrust, R.id.house_trust_ownertel, "13912345678");
		click(entrust, R.id.house_trust_save);
		assertEquals("保存失败", toast());
		EntrustActivity again = start(EntrustActivity.class, new Intent());
		type(again, R.id.inquiry_trust_custname, "周客户");
		type(again, R.id.inquiry_trust_custmobile, "13612345678");
		click(again, R.id.inquiry_trust_save);
		assertEquals("保存失败", toast());
		// Feedback isn't sent through the client site, so it is made to fail by routing HTTP
		// through proxy port 1. The proxy port is set back to the server's port right after the
		// click, so later requests in this test reach the server again.
		System.setProperty("http.proxyPort", "1");
		FeedbackActivity feedback = start(FeedbackActivity.class, new Intent());
		click(feedback, R.id.feedback_module_ht);
		click(feedback, R.id.feedback_type_gn);
		click(feedback, R.id.feedback_save);
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		assertEquals("提交失败", toast());
		PreferenceUtil.setClientSite(server.url());
		// Each screen is left while its save is still running. The last trust on the server is the
		// customer from the second run, so a save started before leaving still completes.
		leaveWhileLoading(EntrustActivity.class, screen -> {
			type(screen, R.id.house_trust_ownername, "吴业主");
			type(screen, R.id.house_trust_ownertel, "13912345679");
			click(screen, R.id.house_trust_save);
		});
		leaveWhileLoading(EntrustActivity.class, screen -> {
			type(screen, R.id.inquiry_trust_custname, "郑客户");
			type(screen, R.id.inquiry_trust_custmobile, "13612345679");
			click(screen, R.id.inquiry_trust_save);
		});
		assertEquals("郑客户", last(server.table("trusts")).get("custname").getAsString());
	}

	@Test
	public void colleaguesLoadFilterAndCall() {
		ToolsActivity tools = module(R.id.tools_manager_icon, ToolsActivity.class);
		click(tools, R.id.tool_contact);
		ContactActivity contacts = next(tools, ContactActivity.class);
		assertEquals(3, rows(contacts, R.id.contact_list).getCount());
		// Typing a department filters the 3 colleagues down to 1. The matched row's buttons start
		// a dial intent and an SMS intent for the same number.
		type(contacts, R.id.contact_search, "销售二");
		idle();
		assertEquals(1, rows(contacts, R.id.contact_list).getCount());
		View lisi = row(contacts, R.id.contact_list, (Emplyee e) -> e.getChname(), "李四");
		click(lisi.findViewById(R.id.contact_call));
		assertEquals("tel:13800000002", shadowOf(contacts).getNextStartedActivity().getData().toString());
		click(lisi.findViewById(R.id.contact_msg));
		assertEquals("smsto:13800000002", shadowOf(contacts).getNextStartedActivity().getData().toString());
		// A new contact screen lists the 3 colleagues loaded earlier.
		ContactActivity cached = start(ContactActivity.class, new Intent());
		assertEquals(3, rows(cached, R.id.contact_list).getCount());
	}

	@Test
	public void calculatorLoadsTheServersPageOnlyOnline() throws IOException {
		ToolsActivity tools = module(R.id.tools_manager_icon, ToolsActivity.class);
		click(tools, R.id.tool_calculator);
		CalculatorActivity calculator = next(tools, CalculatorActivity.class);
		String url = shadowOf((WebView) calculator.findViewById(R.id.tool_calculator_web)).getLastLoadedUrl();
		assertEquals(server.url() + "/calculator_android.html", url);
		// The test also reads the loaded address through a real HTTP request to check that the
		// server serves the calculator page.
		try (InputStream page = new URL(url).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("房贷计算器"));
		}
		// Offline, the tools screen refuses with a toast and starts no activity.
		offline();
		click(tools, R.id.tool_calculator);
		assertEquals("网络未连接，请连接网络后重试", toast());
		assertNull(shadowOf(tools).getNextStartedActivity());
	}

	@Test
	public void companyNewsPageAndCache() {
		ToolsActivity tools = module(R.id.tools_manager_icon, ToolsActivity.class);
		click(tools, R.id.tool_information);
		InformationActivity news = next(tools, InformationActivity.class);
		// 25 news items are listed in all, 20 per page. More brings 25, and both refresh and
		// restart show 20.
		assertEquals(20, rows(news, R.id.information_list).getCount());
		click(news, R.id.viewmore);
		assertEquals(25, rows(news, R.id.information_list).getCount());
		pull(news, R.id.information_list);
		assertEquals(20, rows(news, R.id.information_list).getCount());
		InformationActivity cached = start(InformationActivity.class, new Intent());
		assertEquals(20, rows(cached, R.id.information_list).getCount());
	}

	@Test
	public void profileShowsTheUserAndFetchesTheHeadPicture() {
		// The stored head picture address is cleared first. Opening the profile must then store
		// the server's head image address again.
		PreferenceUtil.setUserInfo("headurl", "");
		SystemSettingActivity settings = module(R.id.system_settings_icon, SystemSettingActivity.class);
		assertEquals("张三", text(settings, R.id.set_user_name));
		assertEquals("销售一部", text(settings, R.id.set_user_dept));
		assertEquals("置业顾问", text(settings, R.id.set_user_post));
		assertEquals(server.url() + "/img/head.png", PreferenceUtil.getUserInfo("headurl"));
	}

	@Test
	public void pushSwitchesDriveThePushServiceAndAreRemembered() {
		// With receiving switched off, the time panel starts hidden. Switching on starts push with
		// the department and post tags and shows the panel.
		PreferenceUtil.setSystemSettingBtn("receiveInfo", false);
		SystemSettingActivity settings = module(R.id.system_settings_icon, SystemSettingActivity.class);
		assertEquals(View.GONE, settings.findViewById(R.id.set_recevie_info_view).getVisibility());
		click(settings, R.id.set_receive_info);
		assertTrue(PushManager.started);
		assertTrue(PushManager.tags.containsAll(Arrays.asList(CommonConfig.Constrants.TAG_DEPTNAME,
				CommonConfig.Constrants.TAG_POSTNAME)));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.set_recevie_info_view).getVisibility());
		// The first click on the time switch sets the quiet window to 20, 0, 8, 0, and the second
		// click clears it to all zeros.
		click(settings, R.id.set_receive_info_time);
		assertEquals(Arrays.toString(new int[] { 20, 0, 8, 0 }), Arrays.toString(PushManager.noDisturb));
		click(settings, R.id.set_receive_info_time);
		assertEquals(Arrays.toString(new int[] { 0, 0, 0, 0 }), Arrays.toString(PushManager.noDisturb));
		// The started flag is reset by hand. Starting the main screen must start push again,
		// because the switch was stored as on.
		PushManager.started = false;
		MainActivity main = start(MainActivity.class, new Intent());
		assertTrue(PushManager.started);
		SystemSettingActivity reopened = start(SystemSettingActivity.class, new Intent());
		assertEquals(View.VISIBLE, reopened.findViewById(R.id.set_recevie_info_view).getVisibility());
		// Switching off in a reopened screen stops push, clears the tags and hides the panel. The
		// main screen stays open.
		click(reopened, R.id.set_receive_info);
		assertFalse(PushManager.started);
		assertTrue(PushManager.tags.isEmpty());
		assertEquals(View.GONE, reopened.findViewById(R.id.set_recevie_info_view).getVisibility());
		assertFalse(main.isFinishing());
	}

	@Test
	public void cacheSettingsClearTheImageFoldersAndAreRemembered() throws IOException {
		SystemSettingActivity settings = module(R.id.system_settings_icon, SystemSettingActivity.class);
		// A file is created in the small-image cache folder. Clearing the cache must delete it.
		File cached = new File(CommonConfig.LocalStorage.COMMTENT_SMALL_IMAGE_PATH, "a.png");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		click(settings, R.id.set_clear_cache);
		assertEquals("缓存清除成功", toast());
		assertFalse(cached.exists());
		// The expected auto-clear state is the opposite of the stored one, because the toggle is
		// clicked once. The reopened screen must show it, along with the typed 7 days.
		boolean auto = !PreferenceUtil.getSystemSettingBtn("autoClearCache");
		click(settings, R.id.set_auto_clear_cache);
		type(settings, R.id.set_clear_cache_date, "7");
		click(settings, R.id.set_wifi_sync);
		SystemSettingActivity reopened = start(SystemSettingActivity.class, new Intent());
		assertEquals(auto, ((android.widget.ToggleButton) reopened.findViewById(R.id.set_auto_clear_cache)).isChecked());
		assertEquals("7", text(reopened, R.id.set_clear_cache_date));
	}

	@Test
	public void feedbackNeedsModuleAndTypeAndReachesTheVendorsUrl() {
		SystemSettingActivity settings = module(R.id.system_settings_icon, SystemSettingActivity.class);
		click(settings, R.id.set_feedback);
		FeedbackActivity feedback = next(settings, FeedbackActivity.class);
		// Validation checks the module before the type. The stored record saves both as text
		// labels, not as ids.
		click(feedback, R.id.feedback_save);
		assertEquals("请选择反馈模块", toast());
		click(feedback, R.id.feedback_module_ht);
		click(feedback, R.id.feedback_save);
		assertEquals("请选择反馈类型", toast());
		click(feedback, R.id.feedback_type_gn);
		type(feedback, R.id.feedback_content, "合同列表希望能按日期排序");
		type(feedback, R.id.feedback_clienttel, "13800000001");
		click(feedback, R.id.feedback_save);
		assertEquals("谢谢您的反馈!我们会尽快处理您的问题!", toast());
		assertTrue(feedback.isFinishing());
		JsonObject stored = last(server.table("feedbacks"));
		assertEquals("合同", stored.get("feedbackmodule").getAsString());
		assertEquals("功能", stored.get("feedbacktype").getAsString());
		// Cancel closes the screen without a save.
		FeedbackActivity cancelled = start(FeedbackActivity.class, new Intent());
		click(cancelled, R.id.feedback_cancel);
		assertTrue(cancelled.isFinishing());
	}

	@Test
	public void aboutShowsNameAndVersion() {
		SystemSettingActivity settings = module(R.id.system_settings_icon, SystemSettingActivity.class);
		click(settings, R.id.set_about);
		AboutActivity about = next(settings, AboutActivity.class);
		View shown = ((android.view.ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("房产中介管理\n版本 1.0.0", ((android.widget.TextView) shown).getText().toString());
	}

	@Test
	public void authorisationChecksItsInputAndIsRefusedByTheLicenceStandIn() {
		Activity login = launch();
		click(login, R.id.authorize);
		AuthorizeActivity authorize = next(login, AuthorizeActivity.class);
		// A scheme with no host and no user name fails the input check. An unknown user is refused
		// next, and a known user is refused the device licence.
		type(authorize, R.id.authorize_url, "http://");
		click(authorize, R.id.authorize_btn);
		assertEquals("请输入URL和用户名", toast());
		type(authorize, R.id.authorize_url, server.url());
		type(authorize, R.id.authorize_username, "nobody");
		click(authorize, R.id.authorize_btn);
		assertEquals("请输入有效的用户", toast());
		type(authorize, R.id.authorize_username, "zhangsan");
		click(authorize, R.id.authorize_btn);
		assertEquals("设备授权未通过：本机未获得授权许可", toast());
		// The home item in the action bar closes the screen.
		shadowOf(authorize).clickMenuItem(android.R.id.home);
		assertTrue(authorize.isFinishing());
	}

	@Test
	public void authorisationNeedsASubscriberId() {
		// Authorisation needs the phone's subscriber id. Set to null, it stops the request with
		// the SIM toast.
		shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(
				android.content.Context.TELEPHONY_SERVICE)).setSubscriberId(null);
		AuthorizeActivity authorize = start(AuthorizeActivity.class, new Intent());
		type(authorize, R.id.authorize_url, server.url());
		type(authorize, R.id.authorize_username, "zhangsan");
		click(authorize, R.id.authorize_btn);
		assertEquals("获取手机IMSI失败,请检查SIM卡", toast());
	}

	@Test
	public void backKeyAsksAgainThenTheHintExpires() {
		MainActivity main = login("zhangsan", "123456");
		// The first back press only shows the press-again toast.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出应用", toast());
		assertEquals(1, ShadowToast.shownToastCount());
		// After 2100 ms have passed, the hint has expired, so the second press shows the toast
		// again, which is toast number 2, instead of closing the main screen.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());
	}
}
