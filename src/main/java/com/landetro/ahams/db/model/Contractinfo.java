/*
 * Holds one signed contract as a row of its own OrmLite table, keyed by contractinfoid and linked
 * to a house and an inquiry by their IDs. It records the contract number, trade and contract type,
 * area, rent and sell price, and the owner's and customer's names, phone numbers, card numbers and
 * addresses. It also records the signing date, the signing staff and the estate name.
 * ContractFollow and Flowpath rows refer back to it through the same contractinfoid value.
 */
package com.landetro.ahams.db.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.math.BigDecimal;

public class Contractinfo  implements Serializable{
	private static final long serialVersionUID = 1149037974076872114L;
    /**
     * This primary key is also the value that ContractFollow.contractinfoid and
     * Flowpath.contractinfoid hold. Those classes store a plain copy rather than an OrmLite
     * foreign reference, so changing the key here leaves their rows pointing at the old value.
     */
    @DatabaseField(id = true)
    private String contractinfoid;
    /**
     * houseid and inquiryid are plain text IDs, and no foreign constraint ties them to rows in
     * other tables.
     */
    @DatabaseField
    private String houseid;
    @DatabaseField
    private String inquiryid;
    @DatabaseField
    private String contractno;
    @DatabaseField
    private String tradetype;//交易类型
    @DatabaseField
    private String contracttype;
    @DatabaseField
    private BigDecimal square;
    /**
     * address and adress are separate columns with separate getters, so getAddress and getAdress
     * return different values; keep them apart when copying data.
     */
    @DatabaseField
    private String address;
    /**
     * Both prices are BigDecimal objects and may be null, so code doing arithmetic on them must
     * check for null first.
     */
    @DatabaseField
    private BigDecimal rentprice;
    @DatabaseField
    private BigDecimal sellprice;
    @DatabaseField
    private String owername;
    @DatabaseField
    private String ownemobile;
    @DatabaseField
    private String ownercard;
    @DatabaseField
    private String adress;
    @DatabaseField
    private String custname;
    @DatabaseField
    private String custmobile;
    @DatabaseField
    private String custcard;
    @DatabaseField
    private String cusaddress;   
    /**
     * The signing date is stored as text like the follow-up dates, so it sorts as a string.
     */
    @DatabaseField
    private String signingdate;
    @DatabaseField
    private String signingstaff;
    /**
     * countf and countt are strings, not numbers, so they compare and sort as text: "10" sorts
     * before "9".
     */
    @DatabaseField
    private String countf;
    @DatabaseField
    private String countt;
    @DatabaseField
    private String estatename;
	public String getContractinfoid() {
		return contractinfoid;
	}

	public void setContractinfoid(String contractinfoid) {
		this.contractinfoid = contractinfoid;
	}

	public String getHouseid() {
		return houseid;
	}

	public void setHouseid(String houseid) {
		this.houseid = houseid;
	}

	public String getInquiryid() {
		return inquiryid;
	}

	public void setInquiryid(String inquiryid) {
		this.inquiryid = inquiryid;
	}

	public String getContractno() {
		return contractno;
	}

	public void setContractno(String contractno) {
		this.contractno = contractno;
	}

	public String getTradetype() {
		return tradetype;
	}

	public void setTradetype(String tradetype) {
		this.tradetype = tradetype;
	}

	public String getContracttype() {
		return contracttype;
	}

	public void setContracttype(String contracttype) {
		this.contracttype = contracttype;
	}

	public BigDecimal getSquare() {
		return square;
	}

	public void setSquare(BigDecimal square) {
		this.square = square;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public BigDecimal getRentprice() {
		return rentprice;
	}

	public void setRentprice(BigDecimal rentprice) {
		this.rentprice = rentprice;
	}

	public BigDecimal getSellprice() {
		return sellprice;
	}

	public void setSellprice(BigDecimal sellprice) {
		this.sellprice = sellprice;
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

	public String getOwnercard() {
		return ownercard;
	}

	public void setOwnercard(String ownercard) {
		this.ownercard = ownercard;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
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

	public String getCustcard() {
		return custcard;
	}

	public void setCustcard(String custcard) {
		this.custcard = custcard;
	}

	public String getCusaddress() {
		return cusaddress;
	}

	public void setCusaddress(String cusaddress) {
		this.cusaddress = cusaddress;
	}

	public String getSigningdate() {
		return signingdate;
	}

	public void setSigningdate(String signingdate) {
		this.signingdate = signingdate;
	}

	public String getSigningstaff() {
		return signingstaff;
	}

	public void setSigningstaff(String signingstaff) {
		this.signingstaff = signingstaff;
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

	public String getEstatename() {
		return estatename;
	}

	public void setEstatename(String estatename) {
		this.estatename = estatename;
	}
    
}
