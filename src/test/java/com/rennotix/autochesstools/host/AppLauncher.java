package com.rennotix.autochesstools.host;

import android.content.Intent;
import android.net.Uri;

import com.rennotix.autochesstools.act.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's launcher (scripts/start.sh), not a test: starts SplashActivity, or the
 * app's entry for -Dlaunch.uri, then runs -Dlaunch.steps, separated by ';': "click:TEXT",
 * "type:HINT=TEXT" (into the field showing that hint), "tick" (the first unticked box), "back",
 * "swipe" (the screen's pager to its next page), "wait:MS", "shot:FILE.png", "start" (the
 * launcher icon again), "open:URI" (a link from another app); the screen and its texts print
 * after each step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Host host = new Host();
        host.start(entry(System.getProperty("launch.uri", "")));
        host.settle(4000);
        host.print();
        for (String step : System.getProperty("launch.steps", "").split(";")) {
            if (step.isEmpty()) {
                continue;
            }
            String arg = step.substring(step.indexOf(':') + 1);
            System.out.println("-- " + step);
            if (step.startsWith("click:")) {
                if (!host.click(arg)) {
                    System.out.println("   (nothing shows \"" + arg + "\")");
                }
                host.settle(3000);
            } else if (step.startsWith("type:")) {
                if (!host.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1))) {
                    System.out.println("   (no field shows \"" + arg + "\")");
                }
            } else if (step.equals("back")) {
                host.current().onBackPressed();
                host.settle(1000);
            } else if (step.equals("tick")) {
                host.tick();
            } else if (step.equals("swipe")) {
                host.swipe();
                host.settle(500);
            } else if (step.startsWith("wait:")) {
                host.settle(Long.parseLong(arg));
            } else if (step.startsWith("shot:")) {
                host.shot(arg);
            } else if (step.equals("start") || step.startsWith("open:")) {
                host.start(entry(step.equals("start") ? "" : arg));
                host.settle(4000);
            }
            host.print();
        }
    }

    /** The launcher icon's intent, or a link other apps send. */
    public static Intent entry(String uri) {
        if (uri.isEmpty()) {
            return new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setComponent(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        return intent;
    }
}
