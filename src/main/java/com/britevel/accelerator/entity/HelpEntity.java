/*
 * Bean for a titled text item with an optional int and a show flag. The two constructors differ
 * only in whether officialAccountPic is set, and the two-argument form leaves it at 0. isShow
 * starts false under both constructors and changes only through setShow.
 */
package com.britevel.accelerator.entity;

public class HelpEntity {
	private String title;
	private String content;
	/**
	 * An int, not a string path. It stays 0 when the two-argument constructor is used.
	 */
	private int officialAccountPic;
	private boolean isShow;
	
	public HelpEntity(String title,String content){
		this.title=title;
		this.content=content;
	}
	
	public HelpEntity(String title, String content, int officialAccountPic) {
		this.title = title;
		this.content = content;
		this.officialAccountPic = officialAccountPic;
	}

	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}

	public int getOfficialAccountPic() {
		return officialAccountPic;
	}

	public void setOfficialAccountPic(int officialAccountPic) {
		this.officialAccountPic = officialAccountPic;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean show) {
		isShow = show;
	}
}
