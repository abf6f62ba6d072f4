/*
 * Holds one information entry, with its title, content, type, sender names and creation time, as a
 * flat record that ORMLite maps field to column, keyed by informationstationid. The accessors only
 * read and replace fields, without checks.
 */
package com.landetro.ahams.db.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Information implements Serializable{
	private static final long serialVersionUID = 7816735284200172947L;
	/**
	 * ORMLite finds, updates and deletes rows by this key, so it has to be set and unique before
	 * the record is created.
	 */
	@DatabaseField(id = true)
	private String informationstationid;
	@DatabaseField
	private String intelligencetitle;
	@DatabaseField
	private String content;
	@DatabaseField
	private String informationtype;
	@DatabaseField
	private String sendempname;
	@DatabaseField
	private String senddeptname;
	/**
	 * Kept as a string, so no date parsing happens here and ordering on this column in SQL is
	 * textual.
	 */
	@DatabaseField
	private String createtime;
	
	public String getInformationstationid() {
		return informationstationid;
	}
	public void setInformationstationid(String informationstationid) {
		this.informationstationid = informationstationid;
	}
	public String getIntelligencetitle() {
		return intelligencetitle;
	}
	public void setIntelligencetitle(String intelligencetitle) {
		this.intelligencetitle = intelligencetitle;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getInformationtype() {
		return informationtype;
	}
	public void setInformationtype(String informationtype) {
		this.informationtype = informationtype;
	}
	public String getSendempname() {
		return sendempname;
	}
	public void setSendempname(String sendempname) {
		this.sendempname = sendempname;
	}
	public String getSenddeptname() {
		return senddeptname;
	}
	public void setSenddeptname(String senddeptname) {
		this.senddeptname = senddeptname;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	

}
