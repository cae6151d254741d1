/*
 * Holds three strings, wid, hanzi and uri, set by the constructor and exposed through plain
 * getters and setters with no checks.
 */
package com.norrofen.caoshuzidian.linmo;

public class LinmoHanziItem {
	private String wid;
	private String hanzi;
	private String uri;

	public LinmoHanziItem(String wid, String hanzi, String uri) {
		super();
		this.wid = wid;
		this.hanzi = hanzi;
		this.uri = uri;
	}

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public String getHanzi() {
		return hanzi;
	}

	public void setHanzi(String hanzi) {
		this.hanzi = hanzi;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
