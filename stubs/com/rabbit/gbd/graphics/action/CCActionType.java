/*
 * Plain stand-in for the engine's screen actions: the two fades the game starts.
 */
package com.rabbit.gbd.graphics.action;

public enum CCActionType {
	FadeInFromBlack, FadeOutToBlack
}
