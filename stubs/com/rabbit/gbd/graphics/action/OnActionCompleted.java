/*
 * Plain stand-in for the engine's action listener: told when a fade has finished.
 */
package com.rabbit.gbd.graphics.action;

public interface OnActionCompleted {
	void fadeInCompleted();

	void fadeOutCompleted();
}
