package com.solnovik.confpal.c.model;

/**
 * An attendee badge type: dname is shown, sname filters the attendee list, icon names a drawable and iconFilePath an icon file.
 */
public class Badges {
	/**
	 * Through JSONUtil.setMethodsValue the key is the setter name less "set" with its first letter
	 * lowered: setDname reads "dname", setIconFilePath reads "iconFilePath".
	 */
	private int id;
	private String dname;
	private String sname;
	private String icon;
	private String iconFilePath;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDname() {
		return dname;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIconFilePath() {
		return iconFilePath;
	}

	public void setIconFilePath(String iconFilePath) {
		this.iconFilePath = iconFilePath;
	}
}
