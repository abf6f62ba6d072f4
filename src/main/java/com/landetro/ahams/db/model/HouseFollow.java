/*
 * Holds one follow-up record on a house as a row of its own OrmLite table, keyed by followid and
 * linked to the house by houseid. Beside the follow date, content, method and staff name, it
 * stores house details again, such as property number, estate name, countf and countt, area,
 * prices, type, trade type and headurl. HouseFollowList has the same columns plus picture, voice
 * and video counts, and it is stored in a separate table.
 */
package com.landetro.ahams.db.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.math.BigDecimal;

public class HouseFollow implements Serializable {
	private static final long serialVersionUID = -3327173742504137194L;
    /**
     * This is the primary key. The same followid may also appear in HouseFollowList, because the
     * two classes map to separate tables and nothing links them.
     */
    @DatabaseField(id = true)
    private String followid;
    @DatabaseField
    private String houseid;
    @DatabaseField //房源编号
    private String propertyno;
    /**
     * The follow date is text, so ordering by it gives string order rather than time order unless
     * every value shares one format.
     */
    @DatabaseField //跟进日期
    private String followdate;
    @DatabaseField //跟进内容
    private String content;
    @DatabaseField //跟进方式
    private String followmethod;
    @DatabaseField //跟进人
    private String empname;
    @DatabaseField
    private String estatename;
    @DatabaseField
    private String countf;
    @DatabaseField
    private String countt;
    /**
     * Area and prices are nullable BigDecimal objects, so callers must check for null before
     * calling methods such as compareTo or add.
     */
    @DatabaseField
    private BigDecimal square;
    @DatabaseField
    private BigDecimal sellprice;
    @DatabaseField
    private BigDecimal rentprice;    
    /**
     * type is a String here but an Integer in ContractFollow, so values need conversion to move
     * between the two.
     */
    @DatabaseField
    private String type;
    @DatabaseField
    private String tradetype;
    @DatabaseField
    private String headurl;
	public String getFollowid() {
		return followid;
	}
	public void setFollowid(String followid) {
		this.followid = followid;
	}
	public String getHouseid() {
		return houseid;
	}
	public void setHouseid(String houseid) {
		this.houseid = houseid;
	}
	public String getPropertyno() {
		return propertyno;
	}
	public void setPropertyno(String propertyno) {
		this.propertyno = propertyno;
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
	public String getEmpname() {
		return empname;
	}
	public void setEmpname(String empname) {
		this.empname = empname;
	}
	public String getEstatename() {
		return estatename;
	}
	public void setEstatename(String estatename) {
		this.estatename = estatename;
	}
	public String getCountf() {
		return countf;
	}
	public void setCountf(String countf) {
		this.countf = countf;
	}
	public String getCountt() {
		return countt;
	}
	public void setCountt(String countt) {
		this.countt = countt;
	}
	public BigDecimal getSquare() {
		return square;
	}
	public void setSquare(BigDecimal square) {
		this.square = square;
	}
	public BigDecimal getSellprice() {
		return sellprice;
	}
	public void setSellprice(BigDecimal sellprice) {
		this.sellprice = sellprice;
	}
	public BigDecimal getRentprice() {
		return rentprice;
	}
	public void setRentprice(BigDecimal rentprice) {
		this.rentprice = rentprice;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTradetype() {
		return tradetype;
	}
	public void setTradetype(String tradetype) {
		this.tradetype = tradetype;
	}
	public String getHeadurl() {
		return headurl;
	}
	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

}
