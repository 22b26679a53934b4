/*
 * Shared static values: MyBmob.paidui stamps suijishu onto each record it saves, and the four URL
 * prefixes end in '?' so query parameters can be appended.
 */
package com.example.lol.Tool;

public class Changliang {
	public static String suijishu;
	public static String getSuijishu() {
		return suijishu;
	}
	public static void setSuijishu(String suijishu) {
		Changliang.suijishu = suijishu;
	}

	public static String playerinfo="http://lolapi.example/playerinfo.php?";
	public static String playerduanwei="http://lolapi.example/s5str.php?";
	public static String playerzhanji="http://lolapi.example/Record.php?";
	public static String playerchangyong="http://lolapi.example/hero.php?";
}
