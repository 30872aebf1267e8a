package com.garvolio.dms.player.old;

/**
 * Name codes for user records, reusing the same 15-bit space as list codes but in a separate file
 * type.
 */
public interface MetaData$USER_META
{
	final int LongAccount = 0;
	final int UID = 1;
	final int UserName = 2;
	final int Password = 3;
	final int SessionID = 4;
	/**
	 * Field code, unrelated to MetaData.Type.
	 */
	final int Type = 5;
	final int secret = 6;
	final int Token = 7;
	final int OtherId = 8;
	final int LoginTm = 9;
	final int user = 10;
	final int Gen = 11;
	
	final int Bir = 12;
	final int Nm = 13;
	final int Mdn = 14;
	final int Dit = 15;
	final int Ast = 16;
	
	final int Sig = 17;
	final int IconPath = 18;
	//<UserStatus>0</UserStatus>
	final int UserStatus = 19;
	//<PhoneStatus>1</PhoneStatus>
	final int PhoneStatus = 20;
	//<Email></Email>
	final int Email = 21;
	//<ValidTime>2011</ValidTime>
	final int ValidTime = 22;
	//<ST>auto</ST>  用户授权方式OPEN,QQ
	final int ST = 23;
}
