/*
 * Holds one follow-up entry on a contract as a row of its own OrmLite table, keyed by conupdateid.
 * It points to its contract through contractinfoid and to a house through houseid. Next to the
 * update text, date, type and staff, it stores contract and house details again, such as the
 * contract number, area, prices, trade type, customer and estate name, so these values live on
 * each entry as well as on Contractinfo.
 */
package com.landetro.ahams.db.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.math.BigDecimal;

public class ContractFollow  implements Serializable {
	private static final long serialVersionUID = 7334121798275375732L;
	/**
	 * This is the primary key. Each follow-up needs its own value from the caller, because the
	 * field uses id rather than generatedId.
	 */
	@DatabaseField(id = true)
    private String conupdateid;
	/**
	 * Holds the contractinfoid of the Contractinfo row this entry belongs to. It is a plain
	 * column, not an OrmLite foreign field, so no constraint ties it to an existing contract.
	 */
	@DatabaseField
    private String contractinfoid;
	@DatabaseField
    private String updatecontent;
	/**
	 * The date is kept as text rather than Date, so ordering by this column is string order. That
	 * matches time order only if every value uses the same fixed-width format.
	 */
	@DatabaseField
    private String updatedate;
	@DatabaseField
    private String updatetype;
	@DatabaseField
    private String updatestaff;
	@DatabaseField
    private String houseid;
	@DatabaseField
    private String contractno;
	/**
	 * These BigDecimal fields keep area and prices as exact decimals, and each one may be null
	 * when no value is set.
	 */
	@DatabaseField
    private BigDecimal square;
	@DatabaseField
    private BigDecimal sellprice;
	@DatabaseField
    private BigDecimal rentprice;
	@DatabaseField
    private String tradetype;
	@DatabaseField
    private String custname;
	@DatabaseField
    private String estatename;
	@DatabaseField
    private String headurl;
	/**
	 * This is a boxed Integer, unlike the String type in HouseFollow, so it can be null and cannot
	 * be copied across without conversion.
	 */
	@DatabaseField
    private Integer type;
	public String getConupdateid() {
		return conupdateid;
	}
	public void setConupdateid(String conupdateid) {
		this.conupdateid = conupdateid;
	}
	public String getContractinfoid() {
		return contractinfoid;
	}
	public void setContractinfoid(String contractinfoid) {
		this.contractinfoid = contractinfoid;
	}
	public String getUpdatecontent() {
		return updatecontent;
	}
	public void setUpdatecontent(String updatecontent) {
		this.updatecontent = updatecontent;
	}
	public String getUpdatedate() {
		return updatedate;
	}
	public void setUpdatedate(String updatedate) {
		this.updatedate = updatedate;
	}
	public String getUpdatetype() {
		return updatetype;
	}
	public void setUpdatetype(String updatetype) {
		this.updatetype = updatetype;
	}
	public String getUpdatestaff() {
		return updatestaff;
	}
	public void setUpdatestaff(String updatestaff) {
		this.updatestaff = updatestaff;
	}
	public String getHouseid() {
		return houseid;
	}
	public void setHouseid(String houseid) {
		this.houseid = houseid;
	}
	public String getContractno() {
		return contractno;
	}
	public void setContractno(String contractno) {
		this.contractno = contractno;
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
	public String getTradetype() {
		return tradetype;
	}
	public void setTradetype(String tradetype) {
		this.tradetype = tradetype;
	}
	public String getCustname() {
		return custname;
	}
	public void setCustname(String custname) {
		this.custname = custname;
	}
	public String getEstatename() {
		return estatename;
	}
	public void setEstatename(String estatename) {
		this.estatename = estatename;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public String getHeadurl() {
		return headurl;
	}
	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}
}
