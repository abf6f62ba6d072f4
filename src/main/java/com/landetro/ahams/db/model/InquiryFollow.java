/*
 * Holds one follow-up entry for a customer inquiry as a flat record that ORMLite maps field to
 * column. It is keyed by followid and tied to its inquiry by inquiryid. It repeats inquiry data
 * such as the customer name, trade, price and area ranges and room counts. Those values are stored
 * copies on the follow-up row and are not fetched from the inquiry when the row is read. The
 * accessors only read and replace fields, without checks.
 */
package com.landetro.ahams.db.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.math.BigDecimal;

public class InquiryFollow implements Serializable {
	private static final long serialVersionUID = -1095961823411536506L;
	/**
	 * ORMLite uses this primary key for lookups, updates and deletes, so each follow-up needs its
	 * own value. By contrast, inquiryid below is an ordinary column that many rows may share.
	 */
	@DatabaseField(id = true)
	private String followid;
	/**
	 * This is a plain string column, not an ORMLite foreign field, so loading this record never
	 * loads the inquiry; callers fetch the inquiry separately by this value.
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
	 * Each buy and rent range is a min/max pair of BigDecimals. Nothing here checks that min is
	 * not above max or that both bounds are set, so whoever filters on them must handle a null
	 * bound.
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
	 * A boxed Integer, unlike the text counts on house listings, so a missing value stays null and
	 * unboxing it without a check throws NullPointerException.
	 */
	@DatabaseField
	private Integer countf;
	@DatabaseField
	private Integer countt;
	@DatabaseField
	private String headurl;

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
}
