/*
 * Two contracts for user data. Json stores, returns and removes the current user item, either as
 * an object or as a JSON string. Info builds a user item from a data string and supplies the key
 * names for account, password and information, plus the directory paths for system, logged-in and
 * not-logged-in storage.
 */
package com.app.lib.viewcontroller.delegate;

import com.app.lib.resource.LibUseritem;

/**
 *  LibUser 通讯接口类
 *
 */
public interface LibUserDelegate {
	 /**
	  * Json处理相关
	  *
	 */
	public interface Json {
        public void setUserinfo(LibUseritem useritem);

        public LibUseritem getUserinfo();

        public void removeUserinfo();

        public String getUserInfoWithJson();

        public void setUserInfoWithJson(String imJSON);

        public void removeUserInfoWithJson();
    };

	 /**
	  * Info
	  * 信息处理相关
	  *
	 */
	public interface Info {
        public LibUseritem getUseritemWithJson(String typeData);

        public String onCreateUserAccountKey();

        public String onCreateUserPasswordKey();

        public String onCreateUserInformationKey();

        public String onCreateSystemDababaseDirectory();

        public String onCreateUserloginDababaseDirectory();

        public String onCreateUsernotloginDababaseDirectory();
    };
}
