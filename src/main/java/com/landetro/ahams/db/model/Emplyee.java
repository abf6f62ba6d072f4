/*
 * Holds one staff member as a row of its own OrmLite table, keyed by empid. Each row stores the
 * department ID and name, the display name, the mobile number, the position name and a spell
 * string.
 */
package com.landetro.ahams.db.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Emplyee  implements Serializable {
	private static final long serialVersionUID = -898441330998345653L;
    /**
     * The caller supplies this primary key; OrmLite does not generate it, because the field uses
     * id rather than generatedId.
     */
    @DatabaseField(id = true)
    private String empid;
    /**
     * Both deptid and depname are stored, so renaming a department changes older rows only when
     * they are saved again.
     */
    @DatabaseField
    private String deptid;
    @DatabaseField
    private String chname;
    @DatabaseField
    private String depname;
    @DatabaseField
    private String mobile;    
    @DatabaseField
    private String positionname;
    @DatabaseField
    private String spell;
	public String getEmpid() {
		return empid;
	}
	public void setEmpid(String empid) {
		this.empid = empid;
	}
	public String getDeptid() {
		return deptid;
	}
	public void setDeptid(String deptid) {
		this.deptid = deptid;
	}
	public String getChname() {
		return chname;
	}
	public void setChname(String chname) {
		this.chname = chname;
	}
	public String getDepname() {
		return depname;
	}
	public void setDepname(String depname) {
		this.depname = depname;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getPositionname() {
		return positionname;
	}
	public void setPositionname(String positionname) {
		this.positionname = positionname;
	}
	public String getSpell() {
		return spell;
	}
	public void setSpell(String spell) {
		this.spell = spell;
	}
}
