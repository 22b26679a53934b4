/*
 * Holds one queued player record as a Bmob-stored object: every field is a String, the base class
 * supplies the object id and creation time, and MyBmob saves, lists and deletes these records.
 */
package com.example.lol.Bean;

import cn.bmob.v3.BmobObject;

public class PlayerInfo extends BmobObject{
	/**
	 * MyBmob's queries use daqu and suijishu as literal column names, so renaming either field
	 * breaks those filters.
	 */
	private String daqu,suijishu;
	/**
	 * MyBmob.paidui never sets Record or league_points, so records saved there leave them null.
	 */
	private String beizhu,Record,level,good,zhandouli,league_points,rank,tier,yonghuID;
	private String portrait;

	public String getDaqu() {
		return daqu;
	}

	public void setDaqu(String daqu) {
		this.daqu = daqu;
	}

	public String getSuijishu() {
		return suijishu;
	}

	public void setSuijishu(String suijishu) {
		this.suijishu = suijishu;
	}

	public String getBeizhu() {
		return beizhu;
	}

	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getYonghuID() {
		return yonghuID;
	}

	public void setYonghuID(String yonghuID) {
		this.yonghuID = yonghuID;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getGood() {
		return good;
	}

	public void setGood(String good) {
		this.good = good;
	}

	public String getZhandouli() {
		return zhandouli;
	}

	public void setZhandouli(String zhandouli) {
		this.zhandouli = zhandouli;
	}

	public String getTier() {
		return tier;
	}

	public void setTier(String tier) {
		this.tier = tier;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getLeague_points() {
		return league_points;
	}

	public void setLeague_points(String league_points) {
		this.league_points = league_points;
	}

	public String getRecord() {
		return Record;
	}

	public void setRecord(String record) {
		Record = record;
	}
}
