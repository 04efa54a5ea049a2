/*
 * Gson response that adds two flags to ResponseContainer; the JSON keys dbupdateDone and newUser
 * differ from the field names, and either flag reads false when its key is missing.
 */
package com.telbevio.mobileapp.domains;

import com.google.gson.annotations.SerializedName;

public class GCMRegIdDBInsertResponseContainer extends ResponseContainer{

	@SerializedName("dbupdateDone")
	private boolean isDBUpdateDone;
	@SerializedName("newUser")
	private boolean isNewUser;
	
	public boolean isDBUpdateDone() {
		return isDBUpdateDone;
	}
	public void setIsDBUpdateDone(boolean isDBUpdateDone) {
		this.isDBUpdateDone = isDBUpdateDone;
	}
	public boolean isNewUser() {
		return isNewUser;
	}
	public void setIsNewUser(boolean isNewUser) {
		this.isNewUser = isNewUser;
	}
	@Override
	public String toString() {
		return "GCMRegIdDBInsertResponseContainer{" +
				"isDBUpdateDone=" + isDBUpdateDone +
				", isNewUser=" + isNewUser +
				'}';
	}
}
