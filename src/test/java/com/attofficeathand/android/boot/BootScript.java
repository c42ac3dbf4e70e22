package com.attofficeathand.android.boot;

import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Follows the script file (system property boot.script) one line at a time through {@link Host}, printing the
 * foreground activity and its visible texts after each. Not a test: its name is outside surefire's patterns. The job system
 * keeps the work that the app queues, for the "jobs" action.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Host.JobWork.class)
public class BootScript {
  @Test public void run() throws Exception {
    System.out.println("BOOT app=" + RuntimeEnvironment.getApplication().getClass().getName());
    Host host = Host.start();
    for (String line : Files.readAllLines(Paths.get(System.getProperty("boot.script")))) {
      if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
      System.out.println("> " + line.trim());
      host.run(line);
      host.report();
    }
  }
}
