package com.bf.host;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: mvn -B test -Dtest=StartGame -Dsteps="85,451 147,335"
 * The loading screen is saved as target/start/loading.png. Each step is a tap "x,y", "yes" or "no" for the open dialog, or "back"; the screen after the
 * start and after each step is saved as target/start/step-N.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void run() throws Exception {
		Host host = new Host(false);
		File dir = new File("target/start");
		host.frames(10);
		System.out.println("loading saved " + host.save(new File(dir, "loading.png")));
		host.waitLoaded();
		System.out.println("saved " + host.save(new File(dir, "step-0.png")));
		String steps = System.getProperty("steps", "").trim();
		int n = 0;
		for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
			host.step(step);
			System.out.println(step + " saved " + host.save(new File(dir, "step-" + (++n) + ".png")));
		}
	}
}
