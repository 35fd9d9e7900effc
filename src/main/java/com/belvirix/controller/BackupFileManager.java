package com.belvirix.controller;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.regex.Pattern;

public class BackupFileManager {
	/**
	 * Deletes the .sbf file that belongs to the given path.
	 * @param fullPathName the path without the .sbf extension
	 */
	public static void deleteBackupFile(String fullPathName) {
    	File f = new File(fullPathName + ".sbf");
    	
    	f.delete();
    }
    
	/**
	 * Verifies if the characters about to become the name of a file are valid.
	 * @param name
	 * @return true if the name is valid otherwise false.
	 */
    private static boolean  charactersValid(String name) {
    	// Allows only spaces, ASCII letters, digits, underscore and hyphen; an empty name fails
    	// because the pattern needs at least one character.
    	boolean charValid = Pattern.matches("[ a-zA-Z0-9_-]+", name);
    	    	
    	return  charValid;    		
    }

    /**
     * verifies if the specified filename can be written to disk
     * @param fileName the filename to use
     * @return true if the name is valid otherwise false
     */
    public static boolean isFileNameValid(Context context, String fileName){
    	
    	boolean fileNameValid = charactersValid(fileName);
    	
    	if (fileNameValid) {
	    	try {
				PackageManager pm = context.getPackageManager();
				ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
		    	File f = new File(ai.dataDir + "/" + fileName);
		    	try {
		    		// The result is ignored, so an existing file of that name also counts as
		    		// valid, and the finally block deletes it.
		    		f.createNewFile();
		    		fileNameValid = true;
		    	}
		    	finally
		    	{
		    		f.delete();
		    	}
		    	
			} catch (Exception e) {
				fileNameValid = false;
			}
    	}
    	
    	return fileNameValid; 	
    }
}
