/*
 * Calls LoginService.login against the stub CRM server and checks the returned array: element 0 is
 * 1 on success, 2 when the credentials are refused and 0 when the server can't be reached, and
 * element 1 is the message. A successful login must also fill PreferenceUtil and the local
 * UserInfo table.
 */
package com.landetro.ahams.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.landetro.ahams.Stub;
import com.landetro.ahams.db.CommonDAO;
import com.landetro.ahams.db.model.UserInfo;
import com.landetro.ahams.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {

	private final LoginService<UserInfo> service = new LoginService<UserInfo>(RuntimeEnvironment.getApplication(),
			UserInfo.class);

	@Test
	public void goodCredentialsSaveTheUserAndPreferences() {
		String url = Stub.server().url();
		Object[] result = service.login("lisi", "654321", url, "460001234567890");
		assertEquals(1, result[0]);
		assertEquals("e2", PreferenceUtil.getEmpid());
		assertEquals("销售二部", PreferenceUtil.getUserInfo("deptname"));
		assertTrue(PreferenceUtil.getSystemSettingBtn("useytx"));
		assertEquals("sub2", PreferenceUtil.getECInfo("ec_subid"));
		// Reads the table directly to show that login stored the user row.
		assertEquals("李四", new CommonDAO<UserInfo>(RuntimeEnvironment.getApplication(), UserInfo.class)
				.queryAll().get(0).getChname());
	}

	@Test
	public void wrongPasswordPassesTheServersTip() {
		Object[] result = service.login("lisi", "wrong", Stub.server().url(), null);
		assertEquals(2, result[0]);
		assertEquals("用户名或密码错误", result[1]);
	}

	@Test
	public void serverDownIsBusy() {
		Stub.server();
		// Both the client site and the login URL point at port 1 on loopback, where nothing
		// listens, so the request fails.
		PreferenceUtil.setClientSite("http://127.0.0.1:1");
		Object[] result = service.login("lisi", "654321", "http://127.0.0.1:1", null);
		assertEquals(0, result[0]);
		assertEquals("服务器繁忙，请稍后再试", result[1]);
	}
}
