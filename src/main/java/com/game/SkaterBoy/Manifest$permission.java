/*
 * Declares an empty final class with no fields or methods.
 */
package com.game.SkaterBoy;

public final class Manifest$permission {
}
