/*
 * Plain stand-in for the engine's file handle: an asset path that read() opens.
 */
package com.rabbit.gbd.files;

import java.io.IOException;
import java.io.InputStream;

import com.rabbit.gbd.Gbd;

public class CCFileHandle {
	public final String path;

	public CCFileHandle(String path) {
		this.path = path;
	}

	public InputStream read() {
		try {
			return Gbd.app.getAssets().open(path);
		} catch (IOException e) {
			throw new RuntimeException("no asset " + path, e);
		}
	}
}
