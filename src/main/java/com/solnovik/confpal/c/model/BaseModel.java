package com.solnovik.confpal.c.model;

/**
 * A row of a list screen: bmSection says what the row opens (-1 for a separator), bmText is what it shows.
 */
public class BaseModel {
	/**
	 * -1 marks a separator row. Any other value says what tapping the row opens.
	 */
	private int bmSection;
	private String bmText;
	private int bmId;
	private String bmString;
	private String bmDescription;
	private String other;

	public int getBmSection() {
		return bmSection;
	}

	public void setBmSection(int bmSection) {
		this.bmSection = bmSection;
	}

	public String getBmText() {
		return bmText;
	}

	public void setBmText(String bmText) {
		this.bmText = bmText;
	}

	public int getBmId() {
		return bmId;
	}

	public void setBmId(int bmId) {
		this.bmId = bmId;
	}

	public String getBmString() {
		return bmString;
	}

	public void setBmString(String bmString) {
		this.bmString = bmString;
	}

	public String getBmDescription() {
		return bmDescription;
	}

	public void setBmDescription(String bmDescription) {
		this.bmDescription = bmDescription;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	/**
	 * A separator row showing text.
	 */
	public static BaseModel getSeperator(String text) {
		// Only section and text are set; the other fields stay null or 0.
		BaseModel bm = new BaseModel();
		bm.setBmSection(-1);
		bm.setBmText(text);
		return bm;
	}
}
