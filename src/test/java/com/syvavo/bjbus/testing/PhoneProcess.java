package com.syvavo.bjbus.testing;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The device's own process, as a phone has it: the app runs in a process named after its package,
 * which App and BaseApp find by reading /proc/<pid>/cmdline. Here that is a child process started
 * under the package's name.
 */
@Implements(Process.class)
public class PhoneProcess extends ShadowProcess {
    private static int appPid;

    @Implementation
    protected static int myPid() {
        if (appPid == 0) {
            appPid = start("com.syvavo.bjbus");
        }
        return appPid;
    }

    private static synchronized int start(String name) {
        try {
            java.lang.Process child = new ProcessBuilder("bash", "-c", "echo $$; exec -a " + name + " cat").start();
            Runtime.getRuntime().addShutdownHook(new Thread(child::destroy));
            int pid = Integer.parseInt(new java.io.BufferedReader(new java.io.InputStreamReader(child.getInputStream())).readLine().trim());
            for (int i = 0; i < 200; i++) {
                String cmdline = new String(Files.readAllBytes(Paths.get("/proc/" + pid + "/cmdline")), StandardCharsets.UTF_8);
                if (cmdline.startsWith(name)) {
                    return pid;
                }
                Thread.sleep(10);
            }
            throw new IllegalStateException("the app process did not start");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
