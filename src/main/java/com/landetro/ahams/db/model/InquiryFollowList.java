/*
 * Carries the same follow-up columns as InquiryFollow, keyed by followid, plus three int columns:
 * pic, voice and video. ORMLite maps it field to column as a flat record. The accessors only read
 * and replace fields, with no checks, and the class is serializable so it can be passed whole
 * between components.
 */
package com.landetro.ahams.db.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.math.BigDecimal;

public class InquiryFollowList implements Serializable {
	/**
	 * Keeps serialized copies readable across compatible edits; changing it makes earlier copies
	 * fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 3796856077928470707L;
	/**
	 * ORMLite finds, updates and deletes rows by this primary key, so it must be set and unique.
	 * The inquiryid column below is a plain column that many rows may share.
	 */
	@DatabaseField(id = true)
	private String followid;
	/**
	 * This is not a foreign field, so ORMLite reads only this id and never fills in the inquiry
	 * itself.
	 */
	@DatabaseField
	private String inquiryid;
	@DatabaseField
	private String followdate;
	@DatabaseField
	private String content;
	@DatabaseField
	private String followmethod;
	@DatabaseField
	private String custname;
	@DatabaseField
	private String inquiryno;
	@DatabaseField
	private String trade;
	/**
	 * The min and max bounds are independent BigDecimal columns. No ordering or presence check
	 * ties them together, and ORMLite keeps their exact digits as text by default.
	 */
	@DatabaseField
	private BigDecimal priceminforbuy;
	@DatabaseField
	private BigDecimal pricemaxforbuy;
	@DatabaseField
	private BigDecimal priceminforrent;
	@DatabaseField
	private BigDecimal pricemaxforrent;
	@DatabaseField
	private BigDecimal squremin;
	@DatabaseField
	private BigDecimal squremax;
	@DatabaseField
	private String empname;
	@DatabaseField
	private String type;
	/**
	 * Boxed, so a missing count stays null, unlike the int fields below, which start at 0 and
	 * cannot hold null.
	 */
	@DatabaseField
	private Integer countf;
	@DatabaseField
	private Integer countt;
	@DatabaseField
	private String headurl;
	/**
	 * A primitive int, so a new object holds 0 here until it is set. A stored 0 therefore cannot
	 * be told apart from a value that was never set, and null can never appear in this field.
	 */
	@DatabaseField
	private int pic;
	@DatabaseField
	private int voice;
	@DatabaseField
	private int video;
	public String getFollowid() {
		return followid;
	}
	public void setFollowid(String followid) {
		this.followid = followid;
	}
	public String getInquiryid() {
		return inquiryid;
	}
	public void setInquiryid(String inquiryid) {
		this.inquiryid = inquiryid;
	}
	public String getFollowdate() {
		return followdate;
	}
	public void setFollowdate(String followdate) {
		this.followdate = followdate;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getFollowmethod() {
		return followmethod;
	}
	public void setFollowmethod(String followmethod) {
		this.followmethod = followmethod;
	}
	public String getCustname() {
		return custname;
	}
	public void setCustname(String custname) {
		this.custname = custname;
	}
	public String getInquiryno() {
		return inquiryno;
	}
	public void setInquiryno(String inquiryno) {
		this.inquiryno = inquiryno;
	}
	public String getTrade() {
		return trade;
	}
	public void setTrade(String trade) {
		this.trade = trade;
	}
	public BigDecimal getPriceminforbuy() {
		return priceminforbuy;
	}
	public void setPriceminforbuy(BigDecimal priceminforbuy) {
		this.priceminforbuy = priceminforbuy;
	}
	public BigDecimal getPricemaxforbuy() {
		return pricemaxforbuy;
	}
	public void setPricemaxforbuy(BigDecimal pricemaxforbuy) {
		this.pricemaxforbuy = pricemaxforbuy;
	}
	public BigDecimal getPriceminforrent() {
		return priceminforrent;
	}
	public void setPriceminforrent(BigDecimal priceminforrent) {
		this.priceminforrent = priceminforrent;
	}
	public BigDecimal getPricemaxforrent() {
		return pricemaxforrent;
	}
	public void setPricemaxforrent(BigDecimal pricemaxforrent) {
		this.pricemaxforrent = pricemaxforrent;
	}
	public BigDecimal getSquremin() {
		return squremin;
	}
	public void setSquremin(BigDecimal squremin) {
		this.squremin = squremin;
	}
	public BigDecimal getSquremax() {
		return squremax;
	}
	public void setSquremax(BigDecimal squremax) {
		this.squremax = squremax;
	}
	public String getEmpname() {
		return empname;
	}
	public void setEmpname(String empname) {
		this.empname = empname;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Integer getCountf() {
		return countf;
	}
	public void setCountf(Integer countf) {
		this.countf = countf;
	}
	public Integer getCountt() {
		return countt;
	}
	public void setCountt(Integer countt) {
		this.countt = countt;
	}
	public String getHeadurl() {
		return headurl;
	}
	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}
	/**
	 * Returns the int as stored, which is never null, so callers can test it directly without a
	 * null check.
	 */
	public int getPic() {
		return pic;
	}
	public void setPic(int pic) {
		this.pic = pic;
	}
	public int getVoice() {
		return voice;
	}
	public void setVoice(int voice) {
		this.voice = voice;
	}
	public int getVideo() {
		return video;
	}
	public void setVideo(int video) {
		this.video = video;
	}
}
