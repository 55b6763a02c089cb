package jp.co.fenbenia.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game and plays what -Dplay gives, in order:
 *   N      run N frames (30 a second)
 *   X,Y    tap at X,Y on the 480x320 screen
 *   back   press Back        yes / no   answer the dialog on screen
 * Once the game has finished (Back, yes), the activity is destroyed and what follows starts it again.
 * e.g. mvn -q test -Dtest=GameRunner -Dplay="60 240,160 30 440,157 60"
 */
@RunWith(RobolectricTestRunner.class)
public class GameRunner {
	@Test
	public void play() {
		Play p = new Play();
		for (String t : System.getProperty("play", "90").trim().split("\\s+")) {
			if (p.activity.isDestroyed()) p = new Play();	// started again
			if (t.equals("back")) p.back();
			else if (t.equals("yes") || t.equals("no")) p.answer(t.equals("yes"));
			else if (t.contains(",")) p.tap(Float.parseFloat(t.split(",")[0]), Float.parseFloat(t.split(",")[1]));
			else p.frames(Integer.parseInt(t));
			if (p.activity.isFinishing()) {
				p.controller.pause().stop().destroy();	// ended as the device ends it
				System.out.println("finished");
			}
		}
	}
}
