/*
 * Reads and writes three app settings in the context's default SharedPreferences: a first-run
 * flag, a startup-dialog flag and a language code. Each setter opens a fresh editor and commits
 * synchronously, so the value is stored before the setter returns.
 */
package com.oblenor.menasyapp.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefrencesHandler {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public PrefrencesHandler(Context context){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setFirtTimeRun(boolean status){
        editor = sharedPreferences.edit();
        editor.putBoolean("isfirsttimerun",status);
        editor.commit();
    }

    public boolean isFirtTimeRun(){
        // Reads true until setFirtTimeRun stores a value.
        return sharedPreferences.getBoolean("isfirsttimerun",true);
    }

    public void setShowStartupDialog(boolean status){
        editor = sharedPreferences.edit();
        editor.putBoolean("showstartupdialog",status);
        editor.commit();
    }

    public boolean isShowStartupDialog(){
        return sharedPreferences.getBoolean("showstartupdialog",true);
    }

    public void setCurrentLanguage(String lang){
        editor = sharedPreferences.edit();
        editor.putString("language",lang);
        editor.commit();
    }

    public String getCurrentLanguage(){
        // Falls back to "ar" when no language has been stored.
        return sharedPreferences.getString("language","ar");
    }

}
