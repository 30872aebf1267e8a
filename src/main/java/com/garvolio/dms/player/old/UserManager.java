/*
 * A lazily created singleton that keeps every known User in a map keyed by UID and tracks the
 * current login account and its user. Accounts enter through setCurrentLogin or saveOtherUser,
 * which merge them by UID and Type. toDMD writes the whole map to a private user_schema.dmd file,
 * and reading that file is handed to DMDParser with an AccountXmlHandler. A previous UID is kept
 * in two stores of GarvolioApp.settings, chosen by a boolean flag. removeLoginAccount and
 * getAccountByType read currentUser or current, so a login must be set first.
 */
package com.garvolio.dms.player.old;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvolio.app.GarvolioApp;
import com.garvolio.debug.DebugLog;
import com.garvolio.dms.player.old.MetaData.FileType;
import com.garvolio.dms.player.old.User.LoginAccount;
import com.garvolio.util.misc.ByteArrayBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserManager extends DMDStore {
	/**
	 * Raw map of UID to User; USER_0 marks the default user.
	 */
	HashMap users = new HashMap();
	
	public LoginAccount current;
	public User currentUser;
	
	/**
	 * Reset to false when the singleton is first built, then set from the parse result in
	 * initLoadUserData.
	 */
	public static boolean isInitLoadUserData = false;

	public static final String USER_0 = "0";

	
	static UserManager um = null;
	private UserManager(){}
	/**
	 * Synchronized so concurrent first calls create only one instance; the other methods are not
	 * synchronized.
	 */
	public static synchronized UserManager ins() {
		if(um == null) {
			um = new UserManager();
			
			isInitLoadUserData = false;
		}
		return um;
	}

	public boolean initLoadUserData() {
		boolean initFlag = loadUserData(userSchemaPath());
		isInitLoadUserData = initFlag;
		return initFlag;
	}
	
	public void deleteOldUser() {
		DebugLog.trace();
		// Clears the "GarvolioMusic" preferences and pre_uid, then renames the user file to .old
		// instead of deleting it; the in-memory users map is left as it is.
		SharedPreferences settings = GarvolioApp.appContext.getSharedPreferences("GarvolioMusic", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();
		
		deletePreUid();
		
		String fileName = userSchemaPath();
		try {
			File iniFile = new File(fileName);
			if(iniFile.exists()) {
				iniFile.renameTo(new File(fileName+".old"));
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private boolean loadUserData(String fileName){
		AccountXmlHandler handler = new AccountXmlHandler();
		DMDParser dpp = new DMDParser(fileName, handler);
		
		return dpp.parseFile();
	}
	
	public void setCurrentLogin(LoginAccount account) {
		setCurrentLogin(account, true);
	}

	public void saveOtherUser(LoginAccount account) {
		setCurrentLogin(account, false);
	}

	
	public boolean removeLoginAccount(String type) {
		boolean isRemoved = false;
		// currentUser must be set. Only the first account with the given Type is removed; reading
		// size once is enough because the loop breaks right after removing.
		int laSize = currentUser.accounts.size();
		
		for(int i = 0;i < laSize;i++) {
			LoginAccount la = (LoginAccount)currentUser.accounts.get(i);
			
			if(la.Type.equals(type)) {
				currentUser.accounts.remove(i);
				
				isRemoved = true;
				
				break;
			}
		}
		
		return isRemoved;
	}
	
	private void setCurrentLogin(LoginAccount account, boolean isSetCurrent) {
		if(account == null)return;
		
		User user = (User)users.get(account.UID);
		// A zero LoginTm is stamped with the current time, so fresh accounts sort by when they
		// were set.
		if(account.LoginTm == 0) {
			account.LoginTm = System.currentTimeMillis();
		}
		
		if (user != null) {
			int size = user.accounts.size();
			LoginAccount existing = null;
			// existing is reset to null on each miss, so after the loop it holds either the match
			// on UID and Type or null.
			for (int i = 0; i < size; i++) {
				existing = (LoginAccount) user.accounts.get(i);

				if (existing.UID != null && existing.UID.equals(account.UID)
						&& existing.Type != null && existing.Type.equals(account.Type)) {
					break;
				} else {
					existing = null;
				}
			}

			if (existing == null) {
				//用户已经存在，而对应的帐户不存在时，加入帐户
				user.accounts.add(account);
			} else {
				// Merges into the stored object, keeping its UID and identity; current later
				// points at the passed account, not at this merged one.
				existing.UserName = account.UserName;
				existing.Password = account.Password;
				existing.LoginTm = account.LoginTm;
				existing.OtherId = account.OtherId;

				existing.Secret = account.Secret;
				existing.Token = account.Token;
				existing.Type = account.Type;

				existing.SessionID = account.SessionID;
				existing.ST = account.ST;
				existing.ValidTime = account.ValidTime;
			}
		} else {
			// For an unknown UID, a new User holding only this account is created, with other
			// profile fields at their defaults.
			User newUser = new User();
			newUser.UID = account.UID;
			newUser.accounts.add(account);

			users.put(account.UID, newUser);
		}

		if (isSetCurrent) {
			current = account;
			// Taken from the map, so it is the stored User even when the account was merged into
			// an existing one.
			currentUser = (User)users.get(account.UID);
		}
	}
	
	public List getAllLoginAccount() {
		ArrayList list = new ArrayList();
		
		try {
		
		// Flattens every user's accounts, skips nulls, and orders them with LoginTimeComparator;
		// on any exception the trace is printed and the list built so far is returned.
		int size = users.size();
		if(size > 0) {
			for(Iterator i = users.values().iterator(); i.hasNext();) {
				User us = (User)i.next();
				
				if(us != null && us.accounts != null && us.accounts.size() > 0) {
					for(Iterator j = us.accounts.iterator(); j.hasNext();) {
						LoginAccount la = (LoginAccount)j.next();
						if(la != null) {
							list.add(la);
						}
					}
				}
			}
			
			Collections.sort(list, new LoginTimeComparator(this));
		}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return list;
	}

	public User getUser(String uid) {
		return (User)users.get(uid);
	}

	public boolean hasUser() {
		boolean hasUser = false;

		Iterator it1 = users.entrySet().iterator();
		while(it1.hasNext()) {
			Map.Entry el = (Map.Entry)it1.next();
			String uid = (String)el.getKey();

			// True when any UID other than "0" is present; e.g. a map holding only "0" gives
			// false.
			if(!uid.equals(USER_0)) {
				hasUser = true;
				//找到则退出
				break;
			}
		}

		return hasUser;
	}

	public boolean saveUserInfo() {
		// The accounts hold passwords and tokens, so they are kept in the app's private storage.
		String fileName = userSchemaPath();

		// The result reflects only this write; the result of saveUserInfoPhone is ignored.
		boolean isSucc = saveUserInfo(fileName);

		saveUserInfoPhone();

		return isSucc;
	}

	private static String userSchemaPath() {
		return GarvolioApp.appContext.getDir("files",Context.MODE_PRIVATE).getAbsolutePath()+File.separator+"user_schema.dmd";
	}

	public boolean saveUserInfoPhone(){
		boolean isSucc = true;
		String path = GarvolioApp.appContext.getDir("files",Context.MODE_PRIVATE).getAbsolutePath()+File.separator;
		String phoneFile = path+"user_schema.dmd";
		
		File phone = new File(phoneFile);
		File sdcard = new File(Setting.defaultUser.concat("/").concat("user_schema.dmd"));
		
		try{
			long sdcardLeg = sdcard.length();
			long phoneLeg = phone.length();
			// Rewrites the private file only when the sdcard copy is non-empty and differs in
			// length; File.length returns 0 for a missing file, so a missing sdcard copy skips the
			// rewrite.
			if(sdcardLeg > 0 &&  sdcardLeg!= phoneLeg){
				if(phone.exists()){
					phone.delete();
				}
				
				isSucc = saveUserInfo(phoneFile);
			}
			
		}
		catch(Exception e){
			isSucc = false;
			e.printStackTrace();
		}
		
		return isSucc;
	}
	
	public boolean saveUserInfo(String fileName) {
		File f1 = null;
		ByteArrayBuilder bb = null;
		FileOutputStream fos = null;
		try {
			f1 = new File(fileName);
			bb = new ByteArrayBuilder();
			
			File parent = f1.getParentFile();
			// getParentFile returns null for a bare file name, hence the null check.
			if(parent != null && !parent.exists()) {
				parent.mkdirs();
			}

			if(!f1.exists()) {
				f1.createNewFile();
			}

			//Serialize the all user info
			fos = new FileOutputStream(f1, false);
			// toDMD fills the in-memory builder first; only its first bb.size bytes are written.
			toDMD(bb);
			fos.write(bb.data, 0, bb.size);
			fos.flush();

			bb.size = 0;

			return true;
		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
			if(fos != null) {
				try {
					fos.close();
				}catch(IOException ex) {
					ex.printStackTrace();
				}
			}
		} 

		return false;
	}
	
	public void deletePreUid() {
		// Clears pre_uid with setValue and with writeValue under flag false.
		GarvolioApp.settings.setValue("pre_uid", "".getBytes());
		GarvolioApp.settings.writeValue("pre_uid", "".getBytes(), false);
		GarvolioApp.settings.save();
	}

	public String getPreUid() {
		String retStr = "";
		
		// Reads the false-flag store first and, if non-empty, copies it with setValue; otherwise
		// it reads the true-flag store and copies any value back under flag false.
		retStr = GarvolioApp.settings.readValue("pre_uid", false);
		
		if(retStr != null && retStr.length() > 0) {
			GarvolioApp.settings.setValue("pre_uid", retStr.getBytes());
			GarvolioApp.settings.save();
		}else {
			retStr = GarvolioApp.settings.readValue("pre_uid", true);
			
			if(retStr != null && retStr.length() > 0) {
				GarvolioApp.settings.writeValue("pre_uid", retStr.getBytes(), false);
				GarvolioApp.settings.save();
			}else {
				//都没有数据，则赋为默认的空的值
				retStr = "";
			}
		}
		
		return retStr;
	}
	
	public void savePreUid(String uid) {
		if(uid == null) return;
		
		GarvolioApp.settings.setValue("pre_uid", uid.getBytes());
		
		// Written under flag true; getPreUid later finds it there when the false-flag read is
		// empty and copies it back.
		GarvolioApp.settings.writeValue("pre_uid", uid.getBytes(), true);
		GarvolioApp.settings.save();
	}
	
	
	private void getUserInfoFromShareData() {
		String uidList = GarvolioApp.settings.readValue("uidlist", true);
		
		if(uidList.trim().length() > 0) {
			String[] uids = uidList.split("\\|");

			if(uids != null) {
				int len = uids.length;
				
				for(int i = 0; i < len; i++) {
					String uid = uids[i];
					String info = GarvolioApp.settings.readValue(uid, true);
					if(info != null) {
						String[] infos = info.split("\\|");
						
						if(infos != null && infos.length == 4) {
							User user = new User();
							user.UID = uid;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Writes the file head, then the current account on its own ahead of all User elements, then
	 * each user; modifyLength fixes the total length at the offset taken before the head.
	 */
	public void toDMD(ByteArrayBuilder bb) {
		//长度长度
		int elementOff = bb.size;
		
		//写头
		writeFileHeadDMD(bb, FileType.UserInfo, 0);
		
		if(current != null) {
			current.toDMD(bb);
		}

		// HashMap iteration order decides the order in which users are written.
		Iterator it1 = users.entrySet().iterator();
		while(it1.hasNext()) {
			Map.Entry el = (Map.Entry)it1.next();
			((User)el.getValue()).toDMD(bb);
		}
		
		modifyLength(bb, elementOff);
	}
	
	public LoginAccount getAccountByType(String type) {
		LoginAccount retLa = null;

		try {
			// Reloads currentUser from the map first; a null current ends in a caught exception
			// and a null result.
			currentUser = getUser(current.UID);
			int size = currentUser.accounts.size();
			LoginAccount account = null;
			// Scans from the end, so the later of two same-Type accounts wins; e.g. accounts
			// [A(1), B(2), C(1)] with type "1" give C.
			for (int i = size - 1; i >= 0; i--) {
				account = (LoginAccount) currentUser.accounts.get(i);

				if (account != null) {
					//type为null时，返回正在比较的帐户
					retLa = account;
					if (type.equals(account.Type)) {
						break;
					}
					retLa = null;
				}
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}

		return retLa;
	}
	
	public User createDefultUser() {
		LoginAccount account = new LoginAccount();
		// "0" equals USER_0, the UID that hasUser ignores.
		account.UID = "0";
		account.Type = LoginAccount.USER_TYPE.GARVOLIO;
		setCurrentLogin(account, true);
		
		return currentUser;
	}
	
	public void requestPreUser() {
		// Hands this manager to a new UserLoadTask and calls execute on it.
		new UserLoadTask(this).execute();
	}
}
