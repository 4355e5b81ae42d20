/*
 * Holds one feed entry's text fields and its publication date. The date is kept as the raw string
 * and as a display string and epoch milliseconds derived from it.
 */
package com.eldero.habeebsrss;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RSSItem {
	private String title = null;
	private String description = null;
	private String link = null;
	private String pubDate = null;
	private String link_download = null;
	private int playlist = 1;

	private SimpleDateFormat dateOutFormat = new SimpleDateFormat("d-M-yyyy (h:mm a)");
	private SimpleDateFormat dateInFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

	public RSSItem(){}

	/**
	 * Splits title on carets. Field 0 is parsed as the playlist, field 1 becomes the title and
	 * field 3 the formatted date, while pubDateMillis stays 0. Fewer than four fields, or a
	 * non-numeric field 0, throws.
	 */
	public RSSItem(String link, String title) {
        String[] item_data = title.split("\\^");

		this.link = link;
		this.playlist = Integer.parseInt(item_data[0]);
		this.title = item_data[1];
		this.pubDateFormatted = item_data[3];
	}

	public void setTitle(String val) {
		this.title = val;
	}
	public String getTitle() {
		return this.title;
	}
	public void setDescription(String val) {
		this.description = val;
	}
	public String getDescription() {

		return this.description;
	}
	public void setLink(String val) {

		this.link = val;
	}
	public String getLink() {

		return this.link;
	}
    public void setPubDate(String val) {

        this.pubDate = val;
		// The two derived values are computed only here, so they follow pubDate only when it is
		// set through this method.
		this.pubDateFormatted = calPubDateFormatted();
		this.pubDateMillis = calPubDateMillis();
    }
    public String getPubDate() {

        return this.pubDate;
	}

	private String pubDateFormatted;
    public String getPubDateFormatted() {

        return pubDateFormatted;
    }

	/**
	 * Parses with a numeric zone offset after the seconds and reformats as unpadded day-month-year
	 * with a 12-hour clock. A null or unparsable pubDate returns the fixed Arabic default text.
	 */
	public String calPubDateFormatted() {
		String formattedDate = "تاريخ النشر";
		try{
			if (this.pubDate != null) {
				Date date = dateInFormat.parse(this.pubDate.trim());
				formattedDate = dateOutFormat.format(date);
			}
		}catch(ParseException e){
			Log.d("habibrss", e.toString());
		}
		return formattedDate;
	}

	public String toString() {
		return title;
	}
	public void setLink_download(String val) {
		this.link_download = val;
	}
	public String getLink_download() {
		return this.link_download;
	}

	public int getPlaylist() {
		return playlist;
	}

	public void setPlaylist(int val) {
		this.playlist = val;
	}

	private long pubDateMillis;
	public long getPubDateMillis(){
		return pubDateMillis;
	}


	/**
	 * Returns 0 when parsing fails. pubDate must be non-null because it is trimmed without a
	 * check.
	 */
	public long calPubDateMillis() {
		Date date = new Date(0);
		try {
			date = dateInFormat.parse(this.pubDate.trim());
		}catch (ParseException e){
			Log.d("HabibRSS", "getPubDateMills error: "+e.toString());
		}
        return date.getTime();
	}
}
