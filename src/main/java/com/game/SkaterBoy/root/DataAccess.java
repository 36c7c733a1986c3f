/*
 * Opens app-private files through the Context as buffered Data streams, for reading or writing
 * records. A caller opens a file, reads through inputStream or writes through outputStream, then
 * closes it. Close must follow a successful open, because it calls close on the stream directly.
 */
package com.game.SkaterBoy.root;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataAccess {
	/**
	 * Static, so every instance shares one input stream, and opening again replaces it.
	 */
	public static DataInputStream inputStream = null;
	
	File file = null;
	
	public int inputAvailable = 0;
	
	public DataOutputStream outputStream = null;
	
	public int outputCount = 0;
	
    public boolean openForRead(Context context,String recordStoreName){
    	FileInputStream in = null;
    	boolean ok = true;
    	
		try {
			in = context.openFileInput(recordStoreName);
			
			inputStream = new DataInputStream(new BufferedInputStream(in));
			
			// On a buffered file stream, available() gives an estimate of the bytes that can be
			// read without blocking.
			inputAvailable = inputStream.available();
		} catch (FileNotFoundException e) {
			
			e.printStackTrace();
			
			// Only a missing file makes this method return false.
			ok = false;
		} catch (IOException e) {
			// Any other IOException is only printed, and true is still returned.
			e.printStackTrace();
		}
		
		return ok;
    }    	
    
    public void closeInput(){
    	
    	inputAvailable = 0;
    	
    	try {
    		inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    public boolean openForWrite(Context context,String recordStoreName) {
    	FileOutputStream out = null;
    	
    	boolean ok = true;
    	
		try {
			// openFileOutput without an append mode replaces any existing file content.
			out = context.openFileOutput(recordStoreName, Context.MODE_PRIVATE);
			
    		outputStream = new DataOutputStream(new BufferedOutputStream(out));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			
			ok = false;
		}
  
		return ok;
    }
    
    /**
     * Resets the counter first, then closes the buffered stream, which flushes any pending bytes.
     */
    public void closeOutput(){
    	
    	outputCount = 0;
    	
    	try {
        	outputStream.close();
    	} catch (IOException e) {
			e.printStackTrace();
		}
    }
}
