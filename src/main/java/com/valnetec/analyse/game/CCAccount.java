package com.valnetec.analyse.game;

import com.valnetec.analyse.AnalyticsEvent;
import com.valnetec.analyse.UploadManager;

/**
 * A player's account; login and logout are sent as events.
 */
public class CCAccount {
	private static CCAccount sLoggedIn;
	private final String accountId;
	private String accountType;
	private int level;

	private CCAccount(String accountId) {
		this.accountId = accountId;
	}

	public static CCAccount createAccount(String accountId) {
		return new CCAccount(accountId);
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public static void accountLogin(CCAccount account) {
		// Replaces any earlier account without sending a logout for it.
		sLoggedIn = account;
		// Fields are read now, so later setters don't change this event. Account type may be null,
		// and level defaults to 0.
		UploadManager.uploadEvent(new AnalyticsEvent("login").put("accountId", account.accountId)
				.put("accountType", account.accountType).put("level", account.level));
	}

	/**
	 * Sends a logout for the account logged in; with none logged in there is nothing to send.
	 */
	public static void accountLogout() {
		if (sLoggedIn != null) {
			UploadManager.uploadEvent(new AnalyticsEvent("logout").put("accountId", sLoggedIn.accountId));
			// Cleared so a second logout sends nothing.
			sLoggedIn = null;
		}
	}
}
