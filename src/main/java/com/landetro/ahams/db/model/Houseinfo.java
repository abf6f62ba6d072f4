/*
 * Holds one house listing as a flat record that ORMLite reads and saves column by column, with
 * each annotated field becoming a column named after the field. Nothing is computed here. The
 * getters and setters only read and replace fields, with no checks, so nulls and any text pass
 * straight through. The houseid field is the key ORMLite uses to find, update or delete a row. The
 * class can also be passed whole between components through Java serialization.
 */
package com.landetro.ahams.db.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.math.BigDecimal;

public class Houseinfo implements Serializable{

	/**
	 * Lets serialized copies stay readable after compatible edits; changing this value makes older
	 * serialized copies fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = -7628298949751694262L;
	/**
	 * This is the primary key: with id = true, ORMLite looks rows up, updates them and deletes
	 * them by this value, so it must be set and unique before the record is created or updated.
	 */
	@DatabaseField(id = true)
	private String houseid;
	@DatabaseField
	private String hwid;
	@DatabaseField
	private String propertyno;
	@DatabaseField
	private String estatename;
	@DatabaseField
	private String floor;
	/**
	 * Like floor, countf and countt, this is kept as text rather than a number. Any numeric
	 * comparison or arithmetic needs the caller to parse it, and the caller must also handle a
	 * null or non-numeric value.
	 */
	@DatabaseField
	private String floorall;
	@DatabaseField
	private String countf;
	@DatabaseField
	private String countt;
	@DatabaseField
	private String propertyusage;
	@DatabaseField
	private String tradetype;
	/**
	 * The area and the four price fields are BigDecimal, which ORMLite stores as text by default,
	 * so exact decimal digits survive the round trip instead of being rounded as a double would
	 * be.
	 */
	@DatabaseField
	private BigDecimal square;
	@DatabaseField
	private String propertydirction;
	@DatabaseField
	private String propertydecoration;
	@DatabaseField
	private String title;
	/**
	 * Dates here are plain strings: nothing in this class parses or checks their format, and
	 * sorting on these columns in SQL compares them as text.
	 */
	@DatabaseField
	private String regdate;
	@DatabaseField
	private String lastfollowdate;
	@DatabaseField
	private String coverphoto;
	@DatabaseField
	private BigDecimal sellprice;
	@DatabaseField
	private BigDecimal rentprice;
	@DatabaseField
	private BigDecimal sellpriceunit;
	@DatabaseField
	private BigDecimal rentpriceunit;
	@DatabaseField
	private String owername;
	@DatabaseField
	private String ownemobile;
	@DatabaseField
	private String completeyear;
	/**
	 * A boxed Integer, so an absent value reads back as null rather than 0; callers that unbox it
	 * must check for null first or get a NullPointerException.
	 */
	@DatabaseField
	private Integer type;
	@DatabaseField
	private String cox;
	@DatabaseField
	private String coy;
	@DatabaseField
	private String ownertel;

	public String getHouseid() {
		return houseid;
	}

	public void setHouseid(String houseid) {
		this.houseid = houseid;
	}

	public String getHwid() {
		return hwid;
	}

	public void setHwid(String hwid) {
		this.hwid = hwid;
	}

	public String getPropertyno() {
		return propertyno;
	}

	public void setPropertyno(String propertyno) {
		this.propertyno = propertyno;
	}

	public String getEstatename() {
		return estatename;
	}

	public void setEstatename(String estatename) {
		this.estatename = estatename;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getFloorall() {
		return floorall;
	}

	public void setFloorall(String floorall) {
		this.floorall = floorall;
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

	public String getPropertyusage() {
		return propertyusage;
	}

	public void setPropertyusage(String propertyusage) {
		this.propertyusage = propertyusage;
	}

	public String getTradetype() {
		return tradetype;
	}

	public void setTradetype(String tradetype) {
		this.tradetype = tradetype;
	}

	/**
	 * Returns the stored BigDecimal itself. Because BigDecimal is immutable, a caller cannot alter
	 * this record through the returned value and has to call the setter to change the area.
	 */
	public BigDecimal getSquare() {
		return square;
	}

	public void setSquare(BigDecimal square) {
		this.square = square;
	}

	public String getPropertydirction() {
		return propertydirction;
	}

	public void setPropertydirction(String propertydirction) {
		this.propertydirction = propertydirction;
	}

	public String getPropertydecoration() {
		return propertydecoration;
	}

	public void setPropertydecoration(String propertydecoration) {
		this.propertydecoration = propertydecoration;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRegdate() {
		return regdate;
	}

	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}

	public String getLastfollowdate() {
		return lastfollowdate;
	}

	public void setLastfollowdate(String lastfollowdate) {
		this.lastfollowdate = lastfollowdate;
	}

	public String getCoverphoto() {
		return coverphoto;
	}

	public void setCoverphoto(String coverphoto) {
		this.coverphoto = coverphoto;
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

	public BigDecimal getSellpriceunit() {
		return sellpriceunit;
	}

	public void setSellpriceunit(BigDecimal sellpriceunit) {
		this.sellpriceunit = sellpriceunit;
	}

	public BigDecimal getRentpriceunit() {
		return rentpriceunit;
	}

	public void setRentpriceunit(BigDecimal rentpriceunit) {
		this.rentpriceunit = rentpriceunit;
	}

	public String getOwername() {
		return owername;
	}

	public void setOwername(String owername) {
		this.owername = owername;
	}

	public String getOwnemobile() {
		return ownemobile;
	}

	public void setOwnemobile(String ownemobile) {
		this.ownemobile = ownemobile;
	}

	public String getCompleteyear() {
		return completeyear;
	}

	public void setCompleteyear(String completeyear) {
		this.completeyear = completeyear;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getCox() {
		return cox;
	}

	public void setCox(String cox) {
		this.cox = cox;
	}

	public String getCoy() {
		return coy;
	}

	public void setCoy(String coy) {
		this.coy = coy;
	}

	public String getOwnertel() {
		return ownertel;
	}

	public void setOwnertel(String ownertel) {
		this.ownertel = ownertel;
	}
}
