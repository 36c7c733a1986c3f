package com.game.SkaterBoy;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs main on the 534x320 screen and follows the input file named by -Dinput, lines
 * `tap X Y`, `down X Y`, `move X Y`, `up X Y`, `key back`, `wait MS`, `shot FILE.png` (# comments).
 * Run: mvn test -Dtest=Start -Dinput=examples/title.txt
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		String input = System.getProperty("input", "");
		if (input.isEmpty()) throw new IllegalArgumentException("give the input file: -Dinput=FILE");
		ShadowLog.stream = System.out;
		GameHost host = new GameHost();
		for (String line : Files.readAllLines(Paths.get(input))) {
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#")) continue;
			System.out.println("> " + line.trim());
			int x = w.length > 2 ? Integer.parseInt(w[1]) : 0, y = w.length > 2 ? Integer.parseInt(w[2]) : 0;
			switch (w[0]) {
			case "tap": host.tap(x, y); break;
			case "down": host.down(x, y); break;
			case "move": host.move(x, y); break;
			case "up": host.up(x, y); break;
			case "key": if (!w[1].equals("back")) throw new IllegalArgumentException(line); host.back(); break;
			case "wait": for (long ms = Long.parseLong(w[1]); ms > 0; ms -= 16) host.waitMs(Math.min(16, ms)); break;
			case "shot": host.shot(new File(w[1])); System.out.println("wrote " + new File(w[1]).getAbsolutePath()); break;
			default: throw new IllegalArgumentException("unknown line: " + line);
			}
		}
	}
}
