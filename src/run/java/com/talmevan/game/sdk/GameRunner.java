package com.talmevan.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Unity's part, no more: starts SDKActivity as Android does, then makes the calls listed in the
 * file named by -Dcalls (a public method's name and its string arguments, tab-separated, one call
 * a line), running the main looper after each. The app's log, Unity's messages included, goes to
 * standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRunner {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        SDKActivity activity = Robolectric.buildActivity(SDKActivity.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\t");
            Object[] args = Arrays.copyOfRange(parts, 1, parts.length);
            System.out.println("> " + parts[0] + Arrays.toString(args));
            Method method = find(parts[0], args.length);
            if (method == null) {
                System.out.println("no public method " + parts[0] + " with " + args.length + " string arguments");
                continue;
            }
            Object result = method.invoke(activity, args);
            shadowOf(Looper.getMainLooper()).idle();
            if (method.getReturnType() != void.class) {
                System.out.println("returned \"" + result + "\"");
            }
        }
    }

    private static Method find(String name, int count) {
        for (Method method : SDKActivity.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == count
                    && Arrays.stream(method.getParameterTypes()).allMatch(type -> type == String.class)) {
                return method;
            }
        }
        return null;
    }
}
