package com.ixronex.app.tab.team.model;

import com.j256.ormlite.field.DatabaseField;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the stored account-owned objects: an id, a name and the id of the account they belong to.
 */
public abstract class AbstractFacebookObject {

	@DatabaseField(id = true)
	private String id;

	@DatabaseField
	private String name;

	@DatabaseField(columnName = "acc_id")
	private String accountId;

	AbstractFacebookObject() {
	}

	public AbstractFacebookObject(JSONObject object, Account account) throws JSONException {
		id = object.getString("id");
		name = object.getString("name");
		accountId = account.getId();
	}

	public String getId() {
		return id;
	}
}
