/*
 * Holds one step of a contract's processing flow as a row of its own OrmLite table, keyed by
 * flowpathcontractid and tied to its contract through contractinfoid. Each row names the step, its
 * head and the head's department, the planned finish time, the actual finish time, and a related
 * person with that person's department.
 */
package com.landetro.ahams.db.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Flowpath  implements Serializable {
	private static final long serialVersionUID = -4060584996115956235L;
    /**
     * This is the primary key of the step. Steps are grouped under one contract by contractinfoid,
     * not by this value, so one contract can have many rows.
     */
    @DatabaseField(id = true)
    private String flowpathcontractid;
    @DatabaseField
    private String contractinfoid;
    @DatabaseField
    private String flowpathhead;
    @DatabaseField
    private String flowpathheaddeptname;
    @DatabaseField
    private String stepname;
    /**
     * The planned and actual finish times are plain strings, so comparing them for lateness needs
     * parsing first. String order works only when both values share one fixed-width format.
     */
    @DatabaseField
    private String planfinishedtime;
    @DatabaseField
    private String finishedspecificime;    
    @DatabaseField
    private String relpeoname;
    @DatabaseField
    private String relpeodept;
	public String getFlowpathcontractid() {
		return flowpathcontractid;
	}
	public void setFlowpathcontractid(String flowpathcontractid) {
		this.flowpathcontractid = flowpathcontractid;
	}
	public String getContractinfoid() {
		return contractinfoid;
	}
	public void setContractinfoid(String contractinfoid) {
		this.contractinfoid = contractinfoid;
	}
	public String getFlowpathhead() {
		return flowpathhead;
	}
	public void setFlowpathhead(String flowpathhead) {
		this.flowpathhead = flowpathhead;
	}
	public String getFlowpathheaddeptname() {
		return flowpathheaddeptname;
	}
	public void setFlowpathheaddeptname(String flowpathheaddeptname) {
		this.flowpathheaddeptname = flowpathheaddeptname;
	}
	public String getStepname() {
		return stepname;
	}
	public void setStepname(String stepname) {
		this.stepname = stepname;
	}
	public String getPlanfinishedtime() {
		return planfinishedtime;
	}
	public void setPlanfinishedtime(String planfinishedtime) {
		this.planfinishedtime = planfinishedtime;
	}
	public String getFinishedspecificime() {
		return finishedspecificime;
	}
	public void setFinishedspecificime(String finishedspecificime) {
		this.finishedspecificime = finishedspecificime;
	}
	public String getRelpeoname() {
		return relpeoname;
	}
	public void setRelpeoname(String relpeoname) {
		this.relpeoname = relpeoname;
	}
	public String getRelpeodept() {
		return relpeodept;
	}
	public void setRelpeodept(String relpeodept) {
		this.relpeodept = relpeodept;
	}
}
