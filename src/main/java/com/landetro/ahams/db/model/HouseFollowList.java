/*
 * Holds one house follow-up entry as a row of its own OrmLite table, with the same columns as
 * HouseFollow plus counts of pictures, voice clips and videos. It is keyed by followid and linked
 * to its house through houseid. The follow date, content, method and staff name sit next to house
 * details stored again, such as estate name, area, prices, type and trade type.
 */
package com.landetro.ahams.db.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.math.BigDecimal;

public class HouseFollowList implements Serializable {
	private static final long serialVersionUID = 7395812052339550719L;
    /**
     * The caller fills this primary key. HouseFollow uses the same field name but a separate
     * table, so a followid in one table does not mean a row exists in the other.
     */
    @DatabaseField(id = true)
    private String followid;
    @DatabaseField
    private String houseid;
    @DatabaseField //房源编号
    private String propertyno;
    /**
     * The follow date is stored as text, so sorting on it compares characters, not times.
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
     * Area and prices are BigDecimal objects that may be null, so check them before any arithmetic
     * or comparison.
     */
    @DatabaseField
    private BigDecimal square;
    @DatabaseField
    private BigDecimal sellprice;
    @DatabaseField
    private BigDecimal rentprice;
    /**
     * type and tradetype are free strings; nothing in this class limits them to a fixed set of
     * values.
     */
    @DatabaseField
    private String type;
    @DatabaseField
    private String tradetype;
    /**
     * The three counts are primitive int, so an unset count reads 0 and is never null. They hold
     * whatever the caller set, and this class does not derive them from Attachment rows.
     */
    @DatabaseField
    private int pic;//图片个数
    @DatabaseField
    private int voice;//语音个数
    @DatabaseField
    private int video;//视频个数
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
	/**
	 * The getters return the stored counts as set. For example, an entry with three pictures, one
	 * voice clip and no video holds pic 3, voice 1 and video 0 only after setPic(3), setVoice(1)
	 * and setVideo(0).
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
