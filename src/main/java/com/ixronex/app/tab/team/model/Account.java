/*
 * Maps rows of the ORMLite table account and adds no members of its own.
 */
package com.ixronex.app.tab.team.model;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "account")
public class Account extends AbstractFacebookObject {

}
