/*
 * Converts server date strings to ISO-like text and back; toIso chooses the parser by whether a
 * dot appears after index 0.
 */
package com.brivetor.ix4dummies.sords;

public class EloIsoDates {
	public static String timestamp2iso(String timestamp) {
//		31.01.2018 20:34:19
		String iso = timestamp.substring(0,10).replace(".","-");
		iso+="T";
		iso += timestamp.substring(11).replace(".",":");
		iso+="Z";
		return iso;
	}
	
	public static String elodate2iso(String elodate) {
//		20180131
		String iso = elodate.substring(0,4)+"-"+
					 elodate.substring(4,6)+"-"+
					 elodate.substring(6,8);
		// "20180131203419" gives "2018-01-31T20:34:19Z"; any input longer than 8 characters needs
		// at least 14.
		if (elodate.length()>8) {
			iso+="T";
			iso+=elodate.substring(8,10)+":"+elodate.substring(10,12)+":"+elodate.substring(12,14)+"Z";
		}
		return iso;
	}
	
	public static String toIso(String date) {
		if (date.indexOf('.')>0)
			return timestamp2iso(date);
		else
			return elodate2iso(date);
	}
	
	/**
	 * The inverse of elodate2iso: "2018-01-31" gives "20180131", and "2018-01-31T20:34:19Z" gives
	 * "20180131203419".
	 */
	public static String toElo(String date) {
		return date.replaceAll("[-:TZ]", "");
	}
	
}
