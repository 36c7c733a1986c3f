/*
 * Declares another empty final class, also without any members.
 */
package com.game.SkaterBoy;

public final class Manifest {
}
