/*
 * Describes one attached file as a row of its own OrmLite table, keyed by attachmentid. Each row
 * holds the file's name, local path, download URL, the ID of the record it belongs to, its file
 * type, its upload date and an upload flag.
 */
package com.landetro.ahams.db.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

public class Attachment implements Serializable {
	private static final long serialVersionUID = -6612551313386711358L;
	/**
	 * id = true makes attachmentid the primary key, so the caller must give each attachment a
	 * distinct value; OrmLite does not generate one.
	 */
	@DatabaseField(id = true)
    private String attachmentid;//表主键ID
	@DatabaseField
    private String attachname;//附件名称
	@DatabaseField
    private String path;//本地路径
	@DatabaseField
    private String attachurl;//下载路径
	@DatabaseField
    private String belongid;//目标ID
	@DatabaseField
    private String filetype;//附件类型,如图片音视频
	@DatabaseField
    private Date uploaddate;//上传日期
	/**
	 * This is a primitive boolean, so an object where it was never set reads as false, meaning not
	 * uploaded.
	 */
	@DatabaseField
    private boolean isup;//是否上传
	public String getAttachmentid() {
		return attachmentid;
	}
	public void setAttachmentid(String attachmentid) {
		this.attachmentid = attachmentid;
	}
	public String getAttachname() {
		return attachname;
	}
	public void setAttachname(String attachname) {
		this.attachname = attachname;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getAttachurl() {
		return attachurl;
	}
	public void setAttachurl(String attachurl) {
		this.attachurl = attachurl;
	}
	public String getBelongid() {
		return belongid;
	}
	public void setBelongid(String belongid) {
		this.belongid = belongid;
	}
	public String getFiletype() {
		return filetype;
	}
	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}
	public Date getUploaddate() {
		return uploaddate;
	}
	public void setUploaddate(Date uploaddate) {
		this.uploaddate = uploaddate;
	}
	/**
	 * The getter is named isIsup because the field itself is called isup and boolean getters take
	 * the is prefix.
	 */
	public boolean isIsup() {
		return isup;
	}
	public void setIsup(boolean isup) {
		this.isup = isup;
	}
}
