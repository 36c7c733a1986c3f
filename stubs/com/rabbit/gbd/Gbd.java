/*
 * Plain stand-in for the engine's Gbd: the engine's parts, put in place by
 * CCAndroidApplication.initialize.
 */
package com.rabbit.gbd;

import com.rabbit.gbd.application.CCAndroidApplication;
import com.rabbit.gbd.audio.CCAudio;
import com.rabbit.gbd.files.CCFiles;
import com.rabbit.gbd.graphics.CCGraphics;
import com.rabbit.gbd.graphics.g2d.CCCanvas;
import com.rabbit.gbd.graphics.g2d.CCFontCache;

public class Gbd {
	public static CCAndroidApplication app;
	public static CCAudio audio;
	public static CCCanvas canvas;
	public static CCFiles files;
	public static CCFontCache fontCache;
	public static CCGraphics graphics;
}
