/*
 * Plain stand-in for the engine's MathUtils: the shared random source.
 */
package com.rabbit.gbd.math;

import java.util.Random;

public class MathUtils {
	public static final Random random = new Random();
}
