/*
 * Holds a balance string, an op_flag string and a list of Account rows, with plain getters and
 * setters.
 */
package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;

import java.util.ArrayList;

/**
 * Account resolves to this package's class, not com.ixronex.app.tab.team.model.Account.
 */
public class AccountList extends LibJson{
	
	  
private String balance;

private String op_flag;

/**
 * Starts as an empty list, so getRows returns a list unless setRows was given null. It hands back
 * this same list, not a copy.
 */
private ArrayList<Account> rows = new ArrayList<Account>();

public String getBalance() {
	return balance;
}

public void setBalance(String balance) {
	this.balance = balance;
}

public ArrayList<Account> getRows() {
	return rows;
}

public void setRows(ArrayList<Account> rows) {
	this.rows = rows;
}

public String getOp_flag() {
	return op_flag;
}

public void setOp_flag(String op_flag) {
	this.op_flag = op_flag;
}

	
	
}
