/*
 * Holds the logged-in user as one ORMLite row keyed by empid; Serializable so it can be put into
 * an Intent or Bundle.
 */
package com.landetro.ahams.db.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 登录用户，字段名与登录应答 user 的键一致
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 3811628370241365077L;
	/**
	 * empid is the primary key, so storing the same empid again replaces the earlier row through
	 * CommonDAO.add.
	 */
	@DatabaseField(id = true)
	private String empid;
	@DatabaseField
	private String uid;
	@DatabaseField
	private String chname;
	@DatabaseField
	private String depname;
	@DatabaseField
	private String postname;
	@DatabaseField
	private String company;
	@DatabaseField
	private String mobile;
	/**
	 * A boxed Boolean, so a missing value stays null rather than false; unboxing it without a null
	 * check throws.
	 */
	@DatabaseField
	private Boolean useYtx;
	@DatabaseField
	private String sid;
	@DatabaseField
	private String sidtoken;
	@DatabaseField
	private String subid;
	@DatabaseField
	private String subtoken;
	/**
	 * There are no setters; the ORM fills the fields by reflection when it reads a row.
	 */
	public String getEmpid() {
		return empid;
	}
	public String getUid() {
		return uid;
	}
	public String getChname() {
		return chname;
	}
	public String getDepname() {
		return depname;
	}
	public String getPostname() {
		return postname;
	}
	public String getCompany() {
		return company;
	}
	public String getMobile() {
		return mobile;
	}
	public Boolean getUseYtx() {
		return useYtx;
	}
	public String getSid() {
		return sid;
	}
	public String getSidtoken() {
		return sidtoken;
	}
	public String getSubid() {
		return subid;
	}
	public String getSubtoken() {
		return subtoken;
	}
}
