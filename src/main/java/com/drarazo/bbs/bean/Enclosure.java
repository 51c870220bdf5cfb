/*
 * Holds one pending attachment's settings (id, name, money, description and hide flags) in static
 * fields, so every caller sees the same values. getInstance only hands out an object with no state
 * of its own for calling the static methods.
 */
package com.drarazo.bbs.bean;

public class Enclosure {

    private static boolean isfile = false;
    private static String id;
    private static String name;
    private static String money;
    private static boolean Ishide = false;
	private static String describe;
	
	/**
	 * hide mirrors Ishide as the string "1" or "0". The two are set separately, so callers must
	 * update both.
	 */
	private static String hide = "0";
	
	
    //单例
	private static Enclosure inst;
	public static Enclosure getInstance() 
	{
		if(inst == null)
		{
			inst = new Enclosure();
		}
		return inst;
	}
	
	public static void setHide(String isHide){
		hide = isHide;
	}
	
	public static String getHide(){
		return hide;
	}  
	
	public static void setMoney(String Moneys){
		money = Moneys;
	}
	
	public static String getMoney(){
		return money;
	}  

	public static void setDescribe(String s){
		describe = s;
	}
	
	public static String getDescribe(){
		return describe;
	}
	
	public static void setIshide(boolean hides){
		Ishide = hides;
	}
	
	public static boolean ishide(){
		return Ishide;
	}
	
	public static void setName(String fileName){
		name = fileName;
	}
	
	public static String getName(){
		return name;
	}
	
	public static void setId(String fileId){
		id = fileId;
	}
	
	public static String getId(){
		return id;
	}
	
	public static void setIsfile(boolean s){
		isfile = s;
	}
	
	public static boolean isfile(){
		return isfile;
	}
	
	/**
	 * Clears the fields to empty strings and false, not null, and hide back to "0".
	 */
	public static void delete(){
		// Before the first setter or delete call, id, name, money and describe are null, not
		// empty.
		isfile = false;
	    id = "";
		name = "";
		money = "";
		Ishide = false;
		describe = "";
		hide = "0";
	}

}
