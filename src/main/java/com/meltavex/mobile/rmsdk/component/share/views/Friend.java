package com.meltavex.mobile.rmsdk.component.share.views;

/**
 * A friend in the list: sectionHead marks the first of its section letter; initials holds the
 * initial of each character of the name.
 */
public class Friend {
	public String name;
	public String headUrl;
	public long id;
	public char sectionLetter;
	public boolean sectionHead;
	public String initials;
}
