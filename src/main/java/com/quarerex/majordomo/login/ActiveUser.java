/*
 * Holds a user name and a logged-in flag; UserStore creates one whenever it sets or restores the
 * active user.
 */
package com.quarerex.majordomo.login;

public class ActiveUser
{
	private String userName = "";
	private boolean loggedIn = false;
	
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}
	
	public String getUserName() {
		return userName;
	}
}
