package com.ixronex.app.tab.team.model;

import com.j256.ormlite.field.DatabaseField;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stored object read from a graph reply ({"id":…, "name":…}); acc_id keys it to the account it
 * belongs to.
 */
public abstract class AbstractFacebookObject {

	@DatabaseField(id = true)
	private String id;

	@DatabaseField
	private String name;

	@DatabaseField
	private String acc_id;

	/**
	 * ORMLite builds instances from rows through this constructor.
	 */
	protected AbstractFacebookObject() {
	}

	public AbstractFacebookObject(JSONObject object, Account account) throws JSONException {
		id = object.getString("id");
		name = object.getString("name");
		acc_id = account.getId();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
