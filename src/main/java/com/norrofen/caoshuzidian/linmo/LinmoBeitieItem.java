/*
 * Serializable value holder for one beitie entry: bid, icon URI, beitie, shujia, two counts, cTime
 * and times. The constructor sets every field and each has a setter. Being Serializable, it can
 * travel whole in a Bundle or Intent extra.
 */
package com.norrofen.caoshuzidian.linmo;

import java.io.Serializable;

public class LinmoBeitieItem implements Serializable{

	private String bid;
	private String iconUri;
	private String beitie;
	private String shujia;
	/**
	 * Kept as a string, but SelectBeitieAdapter parses it as a number, so it must hold digits.
	 */
	private String wordCount;
	/**
	 * Also parsed as a number, and shown as progress out of wordCount.
	 */
	private String linmoCount;
	private String cTime;// 添加时间
	private Integer times;//学习次数

	public LinmoBeitieItem(String bid, String iconUri, String beitie,
			String shujia, String wordCount, String linmoCount,
			String cTime, Integer times) {
		super();
		this.bid = bid;
		this.iconUri = iconUri;
		this.beitie = beitie;
		this.shujia = shujia;
		this.wordCount = wordCount;
		this.linmoCount = linmoCount;
		this.cTime = cTime;
		this.times = times;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getIconUri() {
		return iconUri;
	}

	public void setIconUri(String iconUri) {
		this.iconUri = iconUri;
	}

	public String getBeitie() {
		return beitie;
	}

	public void setBeitie(String beitie) {
		this.beitie = beitie;
	}

	public String getShujia() {
		return shujia;
	}

	public void setShujia(String shujia) {
		this.shujia = shujia;
	}

	public String getWordCount() {
		return wordCount;
	}

	public void setWordCount(String count) {
		this.wordCount = count;
	}

	public String getLinmoCount() {
		return linmoCount;
	}

	public void setLinmoCount(String learnWordCount) {
		this.linmoCount = learnWordCount;
	}

	public String getcTime() {
		return cTime;
	}

	public void setcTime(String cTime) {
		this.cTime = cTime;
	}

	public Integer getTimes() {
		return times;
	}

	public void setTimes(Integer times) {
		this.times = times;
	}
}
