/*
 * Holds one user's profile strings and their list of LoginAccount entries, and writes both in the
 * DMD binary format. toDMD writes a user element head, then each profile field tagged with its
 * USER_META id, then every account's own element. Finally it patches the element length at the
 * offset recorded before the head. LoginAccount writes itself as one element of tagged strings and
 * offers a pipe-joined and a dash-joined text form.
 */
package com.garvolio.dms.player.old;

import com.garvolio.dms.player.old.MetaData.EType;
import com.garvolio.dms.player.old.MetaData.USER_META;
import com.garvolio.util.misc.ByteArrayBuilder;

import java.util.ArrayList;
import java.util.List;

public class User extends DMDStore {
	/**
	 * Raw list whose elements toDMD casts to LoginAccount, so anything else stored here fails
	 * there.
	 */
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

	/**
	 * Twelve zodiac sign names, Aries through Pisces, at indexes 0 to 11.
	 */
	public static final String[] AST_NAME = { "白羊座", "金牛座", "双子座", 
												"巨蟹座", "狮子座", "处女座", 
												"天秤座", "天蝎座", "射手座", 
												"摩羯座", "水瓶座", "双鱼座" };

	/**
	 * The offset taken before appendHead lets modifyLength rewrite the length of the whole
	 * element, including every nested account.
	 */
	public void toDMD(ByteArrayBuilder bb) {
		//长度长度
		int elementOff = bb.size;
		
		//写头信息
		appendHead(bb, USER_META.user, EType.E);
		writeFieldDmd(bb, UID, USER_META.UID);
		writeFieldDmd(bb, Gen, USER_META.Gen);	
		writeFieldDmd(bb, Bir, USER_META.Bir);
		writeFieldDmd(bb, Nm, USER_META.Nm);	
		writeFieldDmd(bb, Mdn, USER_META.Mdn);
	
		writeFieldDmd(bb, Dit, USER_META.Dit);	
		writeFieldDmd(bb, Ast, USER_META.Ast);
		writeFieldDmd(bb, Sig, USER_META.Sig);	
		
		
		
		writeFieldDmd(bb, IconPath, USER_META.IconPath);	
		writeFieldDmd(bb, UserStatus, USER_META.UserStatus);
		writeFieldDmd(bb, PhoneStatus, USER_META.PhoneStatus);	
		writeFieldDmd(bb, Email, USER_META.Email);	
		
		// Accounts are nested inside the user element, so they must be written before modifyLength
		// closes it.
		int size = accounts.size();
		for(int i = 0; i < size; i++) {
			((LoginAccount)accounts.get(i)).toDMD(bb);
		}
		
		modifyLength(bb, elementOff);
	}

	public static class LoginAccount extends DMDStore {
		/**
		 * Type values naming the login source; LoginAccount.Type defaults to the first of them,
		 * "1".
		 */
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
		
		/**
		 * Joins fields with '|' in an order that differs from the toDMD order; an empty field
		 * still leaves its separator, so the result always has nine slots.
		 */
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
			// The value and id arrays are parallel and must keep the same length and order;
			// LoginTm is written as its decimal string.
			writeElementDmd(bb, USER_META.LongAccount, new String[] {UID, UserName, Type, Token, 
												SessionID, Secret, Password,
												OtherId, String.valueOf(LoginTm), 
												ValidTime, ST},
							new int[] { USER_META.UID, USER_META.UserName, USER_META.Type, USER_META.Token, 
										USER_META.SessionID, USER_META.secret, USER_META.Password,
										USER_META.OtherId, USER_META.LoginTm, USER_META.ValidTime, USER_META.ST});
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
