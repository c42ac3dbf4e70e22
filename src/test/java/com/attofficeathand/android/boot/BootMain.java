package com.attofficeathand.android.boot;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the app under Robolectric, its host here, and follows a script file (see BootScript). */
public final class BootMain {
  public static void main(String[] args) {
    if (args.length > 0) System.setProperty("boot.script", args[0]);
    Result r = JUnitCore.runClasses(BootScript.class);
    for (Failure f : r.getFailures()) System.err.println(f.getTrace());
    System.out.println("BOOT done ok=" + r.wasSuccessful());
    System.exit(r.wasSuccessful() ? 0 : 1);
  }
}
