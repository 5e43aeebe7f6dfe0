/*
 * Describes one tab: a title and drawable given as int values, the Class to open, an optional
 * Bundle and an optional must-be-logged-in flag. The static getInstance factories just call the
 * matching constructors, and the three-argument forms leave the flag null. Java serialization is
 * customised by writeObject and readObject, which move the fields as a fixed sequence.
 */
package com.app.lib.resource;

import android.os.Bundle;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class LibTabitem implements Serializable {
	private static final long serialVersionUID = 3473812430121479011L;
	private int title;
	private int drawable;
	private Class<?> cla;
	private Bundle bundle;
	private Boolean mustbeloggedin;
	
	public static LibTabitem getInstance(int title,int drawable,Class<?> cla){
		return new LibTabitem(title,drawable,cla);
	}
	
	public static LibTabitem getInstance(int title,int drawable,Class<?> cla,Boolean mustBeLoggedIn){
		return new LibTabitem(title,drawable,cla,mustBeLoggedIn);
	}
	
	public LibTabitem(int title,int drawable,Class<?> cla) {
		super();
		this.title = title;
		this.drawable = drawable;
		this.cla = cla;
	}
	
	public LibTabitem(int title,int drawable,Class<?> cla, Boolean mustbeloggedin) {
		super();
		this.title = title;
		this.drawable = drawable;
		this.cla = cla;
		this.mustbeloggedin = mustbeloggedin;
	}

	public int getTitle() {
		return title;
	}
	public void setTitle(int title) {
		this.title = title;
	}
	public int getDrawable() {
		return drawable;
	}
	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}
	public Class<?> getCla() {
		return cla;
	}
	public void setCla(Class<?> cla) {
		this.cla = cla;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public Boolean getMustbeloggedin() {
		return mustbeloggedin;
	}

	public void setMustbeloggedin(Boolean mustbeloggedin) {
		this.mustbeloggedin = mustbeloggedin;
	}

	@Override
	public String toString() {
		// Tab-separated title, drawable, class and bundle with a trailing tab; the login flag is
		// left out.
		return title+"\t"+drawable+"\t"+cla+"\t"+bundle+"\t";
	}
	/**
	 * Writes title, drawable, the Class object and the flag in that order; readObject must read
	 * them back in exactly this order and with matching types, or the stream misaligns.
	 */
	private void writeObject(java.io.ObjectOutputStream s) throws IOException {
		s.writeInt(title);
		s.writeInt(drawable);
		s.writeObject(cla);
		// an unset flag is stored as false
		s.writeBoolean(mustbeloggedin != null && mustbeloggedin);
	}

	private void readObject(java.io.ObjectInputStream s) throws IOException, ClassNotFoundException {
		title = s.readInt();
		drawable = s.readInt();
		cla = (Class<?>) s.readObject();
		// After reading, the flag is never null: a flag that was null when written comes back as
		// Boolean.FALSE.
		mustbeloggedin =s.readBoolean();
	}
}
