package com.garvolio.dms.player.old;

import com.garvolio.util.misc.ByteArrayBuilder;

import java.util.ArrayList;
import java.util.List;

public class User extends DMDStore {
	public List accounts = new ArrayList();

	public String UID = "";
	public String Gen = "0";
	public String Bir = "";
	public String Nm = "";
	public String Mdn = "";
	public String Dit = "";
	public String Ast = "";
	public String Sig = "";
	public String IconPath = "";
	public String UserStatus = "";
	public String PhoneStatus = "";
	public String Email = "";

	public static final String[] AST_NAME = { "白羊座", "金牛座", "双子座", 
												"巨蟹座", "狮子座", "处女座", 
												"天秤座", "天蝎座", "射手座", 
												"摩羯座", "水瓶座", "双鱼座" };

	public void toDMD(ByteArrayBuilder bb) {
		//长度长度
		int tmpLength = bb.size;
		
		//写头信息
		appendHead(bb, 10, 0);
		writeFieldDmd(bb, UID, 1);
		writeFieldDmd(bb, Gen, 11);	
		writeFieldDmd(bb, Bir, 12);
		writeFieldDmd(bb, Nm, 13);	
		writeFieldDmd(bb, Mdn, 14);
	
		writeFieldDmd(bb, Dit, 15);	
		writeFieldDmd(bb, Ast, 16);
		writeFieldDmd(bb, Sig, 17);	
		
		
		
		writeFieldDmd(bb, IconPath, 18);	
		writeFieldDmd(bb, UserStatus, 19);
		writeFieldDmd(bb, PhoneStatus, 20);	
		writeFieldDmd(bb, Email, 21);	
		
		int size = accounts.size();
		for(int i = 0; i < size; i++) {
			((LoginAccount)accounts.get(i)).toDMD(bb);
		}
		
		modifyLength(bb, tmpLength);
	}

	public static class LoginAccount extends DMDStore {
		public interface USER_TYPE {
			public static final String GARVOLIO = "1";
			
			public static final String SINA = "2";
			
			public static final String RENREN = "3";
			
			public static final String QZONE = "4";
		}

		//user
		public String UID = "";
		public String UserName = "";
		public String Password = "";
		
		//session info
		public String SessionID = "";
		public String Type = "1";
		public String Secret = "";
		public String Token = "";
		public String OtherId = "";
		
		//login time
		public long LoginTm = 0;
		public String ValidTime = "";
		
		public String ST = "0";
		
		public String toShowData() {
			return "".concat(UID).concat("|")
			.concat(UserName).concat("|")
			.concat(Password).concat("|")
			.concat(Secret).concat("|")
			.concat(SessionID).concat("|")
			.concat(Token).concat("|")
			.concat(Type).concat("|")
			.concat("" + LoginTm).concat("|")
			.concat(OtherId);
		}

		public void toDMD(ByteArrayBuilder bb) {
			writeElementDmd(bb, 0, new String[] {UID, UserName, Type, Token, 
												SessionID, Secret, Password,
												OtherId, String.valueOf(LoginTm), 
												ValidTime, ST},
							new int[] { 1, 2, 5, 7, 
										4, 6, 3,
										8, 9, 22, 23});
		}
		
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(UID).append("-")
			.append(UserName).append("-")
			.append(SessionID).append('-')
			.append(Type);
			
			return sb.toString();
		}
	}
}
