/*
 * Keeps the running Application in a static field, set on construction and in onCreate, and
 * returns it from getInstance.
 */
package com.oblenor.menasyapp;

import android.app.Application;

public class ASLD extends Application {
	private static ASLD instance;
	
	public ASLD () {
		instance = this;
	}
	
	@Override
	public void onCreate(){
	  super.onCreate();
	  instance = this;
	}

	public static ASLD getInstance(){
	  return instance;
	}
	
}
