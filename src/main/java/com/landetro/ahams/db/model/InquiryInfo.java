/*
 * Holds one customer inquiry as a flat record that ORMLite maps field to column, keyed by
 * inquiryid. It covers the customer's name, mobile and address, the trade and usage, the buy and
 * rent price ranges, the area range, the room counts and the district names. The accessors only
 * read and replace fields, with no validation, so nulls and any text are stored as given.
 * Follow-up records carry this id as a plain string column, so matching them to an inquiry is done
 * by comparing the two strings.
 */
package com.landetro.ahams.db.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.math.BigDecimal;

public class InquiryInfo implements Serializable{

	private static final long serialVersionUID = 5417575264121832122L;
	/**
	 * This is the primary key: ORMLite uses it for lookups, updates and deletes, so it must be set
	 * and unique before the record is created.
	 */
	@DatabaseField(id = true)
	private String inquiryid;
	@DatabaseField
	private String custname;

	@DatabaseField
	private String custmobile;
	@DatabaseField
	private String custaddress;

	@DatabaseField
	private String trade;
	@DatabaseField
	private String propertyusage;

	/**
	 * The buy and rent ranges are stored as separate min and max BigDecimals. Nothing enforces min
	 * ≤ max or that a pair is complete, so a filter using them must handle a null bound.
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
	/**
	 * A boxed Integer, so an unset count reads as null, and unboxing it without a check throws
	 * NullPointerException.
	 */
	@DatabaseField
	private Integer countf;
	@DatabaseField
	private Integer countt;

	/**
	 * The date is a plain string: no format is checked here, and SQL ordering on it is textual.
	 */
	@DatabaseField
	private String regdate;
	@DatabaseField
	private String headurl;
	@DatabaseField
	private String sex;
	@DatabaseField
	private String inquiryno;
	@DatabaseField
	private String inquirytrust;
	/**
	 * This is an Integer here but a String on follow-up records, so comparing the two needs a
	 * conversion.
	 */
	@DatabaseField
	private Integer type;

	@DatabaseField
	private String dstrictname;// 区域

	@DatabaseField
	private String areaname;// 板块
	/**
	 * Stored as a string, not a boolean, so whatever values mark this flag are compared as text.
	 */
	@DatabaseField
	private String qualityinquiryflag;

	public String getInquiryid() {
		return inquiryid;
	}

	public void setInquiryid(String inquiryid) {
		this.inquiryid = inquiryid;
	}

	public String getCustname() {
		return custname;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}

	public String getCustmobile() {
		return custmobile;
	}

	public void setCustmobile(String custmobile) {
		this.custmobile = custmobile;
	}

	public String getCustaddress() {
		return custaddress;
	}

	public void setCustaddress(String custaddress) {
		this.custaddress = custaddress;
	}

	public String getTrade() {
		return trade;
	}

	public void setTrade(String trade) {
		this.trade = trade;
	}

	public String getPropertyusage() {
		return propertyusage;
	}

	public void setPropertyusage(String propertyusage) {
		this.propertyusage = propertyusage;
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

	public String getRegdate() {
		return regdate;
	}

	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getInquiryno() {
		return inquiryno;
	}

	public void setInquiryno(String inquiryno) {
		this.inquiryno = inquiryno;
	}

	public String getInquirytrust() {
		return inquirytrust;
	}

	public void setInquirytrust(String inquirytrust) {
		this.inquirytrust = inquirytrust;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getDstrictname() {
		return dstrictname;
	}

	public void setDstrictname(String dstrictname) {
		this.dstrictname = dstrictname;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getQualityinquiryflag() {
		return qualityinquiryflag;
	}

	public void setQualityinquiryflag(String qualityinquiryflag) {
		this.qualityinquiryflag = qualityinquiryflag;
	}
}
