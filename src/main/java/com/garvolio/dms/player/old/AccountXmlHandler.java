/*
 * Builds user and login-account records from a UserInfo document that arrives as element and
 * attribute callbacks, and stores them in the shared UserManager.um. startElement creates a
 * pending LoginAccount or User when an element opens, and later attribute callbacks fill its
 * fields. endElement moves the finished object into UserManager.um and clears the pending field.
 * The pending state lives in the two instance fields, so the callbacks must come in document
 * order, for one document at a time, on one instance.
 */
package com.garvolio.dms.player.old;

import com.garvolio.dms.player.old.MetaData.EType;
import com.garvolio.dms.player.old.MetaData.FileType;
import com.garvolio.dms.player.old.MetaData.USER_META;
import com.garvolio.dms.player.old.User.LoginAccount;

final class AccountXmlHandler implements DmdHandler {
    AccountXmlHandler() {}

    /**
     * The account whose element is open. It is non-null only between its start and end callbacks,
     * and it takes precedence over user for the UID attribute that both share.
     */
    LoginAccount loginAccount = null;

    /**
     * The user whose element is open. Whether it is null when an account element closes decides
     * where that account is stored.
     */
    User user = null;

    @Override
    public final void endDocument() {
        if (UserManager.um != null) {
            LoginAccount currentAccount = UserManager.um.current;
        }
        return;
    }

    @Override
    public final void endElement(int el, int tag) {
        // Only element callbacks of type EType.E are handled here, and any other el value is
        // ignored.
        if (el == EType.E) {
        	switch (tag) {
        	case USER_META.LongAccount:
	            if (loginAccount != null) {
	                // Without a UserManager instance the method returns before clearing
	                // loginAccount, so the pending account stays set for the next callback.
	                if (UserManager.um == null) return;
	                // an account outside any user element is the current login
	                if (user == null) {
	                    UserManager.um.current = loginAccount;
	                } else {
	                    // An account nested inside a user element is attached to that user's
	                    // accounts instead of replacing the current login.
	                    user.accounts.add(loginAccount);
	                }
	                loginAccount = null;
	            }
	            break;
	            
        	case USER_META.user:
	            if (user != null) {
	                if (UserManager.um == null) return;
	                // The user is stored under whatever UID attribute was read for it, which is
	                // null if no UID arrived before the element closed.
	                UserManager.um.users.put(user.UID, user);
	                user = null;
	            }
	            break;
			}
        }
        return;
    }

    @Override
    public final boolean startDocument(int fileType, int fileId) {
        // Only UserInfo documents are accepted. The method returns false for any other file type.
        if (fileType == FileType.UserInfo) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean startElement(int el, int tag, String value) {
        if (el == EType.E) {
        switch (tag) {
        	case USER_META.LongAccount:
        		// If the constructor throws, the exception is printed and the field keeps its
        		// previous value. The callback still returns true.
        		try {
        			loginAccount = new LoginAccount();
        		} catch (Exception e1) {
        			e1.printStackTrace();
        		}
        		return true;
        	case USER_META.user:
        		try {
        			user = new User();
        		} catch (Exception e1) {
        			e1.printStackTrace();
        		}
        		return true;
        }
        }
        // Attribute callbacks with a null value are ignored. Each remaining tag writes to the
        // pending object that owns it, and a tag that arrives with no matching pending object is
        // dropped.
        if (el == EType.A && value != null) {
            try {
	            switch (tag) {
	                // UID goes to the open account first, so inside a user element an account's
	                // UID does not overwrite the user's UID.
	                case USER_META.UID:
	                    if (loginAccount != null) {
	                        loginAccount.UID = value;
	                    } else if (user != null) {
	                        user.UID = value;
	                    }
	                    break;
	                case USER_META.UserName:
	                    if (loginAccount != null) {
	                        loginAccount.UserName = value;
	                    }
	                    break;
	                case USER_META.Password:
	                    if (loginAccount != null) {
	                        loginAccount.Password = value;
	                    }
	                    break;
	                case USER_META.SessionID:
	                    if (loginAccount != null) {
	                        loginAccount.SessionID = value;
	                    }
	                    break;
	                case USER_META.Type: // Type
	                    if (loginAccount != null) {
	                        loginAccount.Type = value;
	                    }
	                    break;
	                case USER_META.secret: // Secret
	                    if (loginAccount != null) {
	                        loginAccount.Secret = value;
	                    }
	                    break;
	                case USER_META.ST: // ST
	                    if (loginAccount != null) {
	                        loginAccount.ST = value;
	                    }
	                    break;
	                case USER_META.Token: // Token
	                    if (loginAccount != null) {
	                        loginAccount.Token = value;
	                    }
	                    break;
	                case USER_META.OtherId:
	                    if (loginAccount != null) {
	                        loginAccount.OtherId = value;
	                    }
	                    break;
	                case USER_META.ValidTime:
	                    if (loginAccount != null) {
	                        loginAccount.ValidTime = value;
	                    }
	                    break;
	                case USER_META.LoginTm:
	                    if (loginAccount != null) {
	                        // The value is trimmed before parsing, so " 42 " becomes 42. A
	                        // non-numeric value throws, and the catch below handles it, which
	                        // leaves LoginTm unchanged.
	                        loginAccount.LoginTm = Long.valueOf(value.trim());
	                    }
	                    break;
	                // user
	                case USER_META.Gen:
	                    if (user != null) {
	                        user.Gen = value;
	                    }
	                    break;
	                case USER_META.Bir:
	                    if (user != null) {
	                        user.Bir = value;
	                    }
	                    break;
	                case USER_META.Nm:
	                    if (user != null) {
	                        user.Nm = value;
	                    }
	                    break;
	                case USER_META.Mdn:
	                    if (user != null) {
	                        user.Mdn = value;
	                    }
	                    break;
	                case USER_META.Dit:
	                    if (user != null) {
	                        user.Dit = value;
	                    }
	                    break;
	                case USER_META.Ast:
	                    if (user != null) {
	                        user.Ast = value;
	                    }
	                    break;
	                case USER_META.Sig:
	                    if (user != null) {
	                        user.Sig = value;
	                    }
	                    break;
	                case USER_META.IconPath:
	                    if (user != null) {
	                        user.IconPath = value;
	                    }
	                    break;
	                case USER_META.UserStatus:
	                    if (user != null) {
	                        user.UserStatus = value;
	                    }
	                    break;
	                case USER_META.PhoneStatus:
	                    if (user != null) {
	                        user.PhoneStatus = value;
	                    }
	                    break;
	                case USER_META.Email:
	                    if (user != null) {
	                        user.Email = value;
	                    }
	                    break;
	                default:
	                	break;
	            }
            } catch (Exception e) {
            	// Any exception from a parse or an assignment is printed and swallowed, so one bad
            	// attribute does not stop the rest of the document.
            	e.printStackTrace();
            }

        }
        // The method returns true for every callback, including unknown tags and element types it
        // ignores.
        return true;
    }
}
