/*
 * Holds app-wide settings: the server endpoint URLs, derived from the stored server address, push
 * tags read from the stored user, and the local image cache paths.
 */
package com.landetro.ahams.common;

import android.os.Environment;

import com.landetro.ahams.util.PreferenceUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 全局配置
 */
public class CommonConfig {

	/**
	 * 服务器接口地址：登录界面输入的服务器地址加上 /mobile/接口名.do
	 */
	public static class ServiceURL {
		/**
		 * Every public static String here becomes an endpoint whose URL is built from the field's
		 * own name, so renaming a field changes the address it calls.
		 */
		public static String LOGIN, EMPHEAD, CHECKUSER, UPDATEPUSHINFO, EMPLYEECONTACT, INFORMATION;
		public static String MYFAVIRUTEHOUSE, MYNEWHOUSE, MYHOUSEINFO, HOUSEIMAGES, HOUSEINFOFOLLOW,
				MYHOUSEFOLLOW, SAVEHOUSEFOLLOW, SAVEHOUSESURVEY, UPLOADPICNUM, CALLMOBILEHOUSE, HOUSETRUST;
		public static String MYFAVIRITEINQUIRY, MYNEWINQUIRY, MYINQUIRYFOLLOW, INQUIRYINFOFOLLOW,
				SAVEINQUIRYFOLLOW, INQUIRYMATCHHOUSE, FOLLOWINQUIRYMATCH, FOLLOWHOUSEMATCH,
				CALLMOBILEINQURIY, INQUIRYTRUST;
		public static String MYCONTRACTINFO, MYCONTRACTFOLLOW, CONTRACTFOLLOWLIST, SAVECONTRACTFOLLOW,
				CONTRACTFLOWPATHLIST, CONTRACTNEWFLOWPATHLIST, ATTACHMENTLIST, UPLOADPATH, UPLOADATTA;

		static {
			// Runs once, when ServiceURL is first used, seeding every URL from the stored server
			// address.
			setClientSite(PreferenceUtil.getClientSite());
		}

		/**
		 * 服务器地址变化时重新生成所有接口地址
		 */
		public static void setClientSite(String clientsite) {
			// getFields lists public fields only; every static String among them is rewritten on
			// each call, so no public static String can hold anything but an endpoint.
			for (Field field : ServiceURL.class.getFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
					try {
						// Static fields take null as the target; the name is lower-cased, e.g.
						// LOGIN with a site S becomes S/mobile/login.do.
						field.set(null, clientsite + "/mobile/" + field.getName().toLowerCase() + ".do");
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}

	/**
	 * 推送标签：按用户的部门、职位名称
	 */
	public static class Constrants {
		/**
		 * Read once when Constrants is first loaded; these fields do not follow later changes to
		 * the stored user.
		 */
		public static String TAG_DEPTNAME = PreferenceUtil.getUserInfo("deptname");
		public static String TAG_POSTNAME = PreferenceUtil.getUserInfo("postname");
	}

	/**
	 * 本地图片缓存目录
	 */
	public static class LocalStorage {
		/**
		 * Root folder on external storage; both cache paths sit under it.
		 */
		private static final String ROOT = Environment.getExternalStorageDirectory() + "/ahams";
		public static final String APP_USER_LARGE_IMAGE_PATH = ROOT + "/cache/large";
		public static final String COMMTENT_SMALL_IMAGE_PATH = ROOT + "/cache/small";
	}
}
