/*
 * Checks start-up: the launcher opens the login screen, a good login reaches the home screen whose
 * six icons each open their module, and bad or empty input keeps the user on the login screen with
 * a toast.
 */
package com.landetro.ahams.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.landetro.ahams.AppTest;
import com.landetro.ahams.R;

import org.junit.Test;

public class AppStartTest extends AppTest {

	@Test
	public void launcherShowsTheLoginScreen() {
		Activity start = launch();
		assertTrue(start instanceof LoginActivity);
		assertTrue(start.findViewById(R.id.login_icon).isShown());
		assertTrue(start.findViewById(R.id.servername).isShown());
	}

	@Test
	public void loginOpensHomeAndItsSixModules() {
		MainActivity main = login("zhangsan", "123456");
		Object[][] modules = { { R.id.house_icon, HouseInfoActivity.class },
				{ R.id.inquery_manager_icon, InquiryInfoActivity.class },
				{ R.id.contract_manager_icon, ContractinfoActivity.class },
				{ R.id.residential_manager_icon, EntrustActivity.class },
				{ R.id.tools_manager_icon, ToolsActivity.class },
				{ R.id.system_settings_icon, SystemSettingActivity.class } };
		// The same home screen clicks every icon; next takes each start intent off the queue, so
		// one icon's start cannot be mistaken for another's.
		for (Object[] module : modules) {
			click(main, (Integer) module[0]);
			Activity screen = next(main, ((Class<?>) module[1]).asSubclass(Activity.class));
			assertFalse(screen.isFinishing());
		}
	}

	@Test
	public void wrongPasswordStaysOnLoginWithTheTip() {
		Activity login = launch();
		type(login, R.id.servername, server.url());
		type(login, R.id.username, "zhangsan");
		type(login, R.id.password, "nope");
		click(login, R.id.login_icon);
		assertEquals("用户名或密码错误", toast());
		// No intent was queued, so the app never left the login screen.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void emptyFieldsAreRefused() {
		Activity login = launch();
		// A bare scheme with no host counts as an empty server address.
		type(login, R.id.servername, "http://");
		click(login, R.id.login_icon);
		assertEquals("请输入服务器地址", toast());
		type(login, R.id.servername, server.url());
		type(login, R.id.username, "zhangsan");
		// A single space counts as an empty password.
		type(login, R.id.password, " ");
		click(login, R.id.login_icon);
		assertEquals("用户名或密码不能为空", toast());
	}
}
