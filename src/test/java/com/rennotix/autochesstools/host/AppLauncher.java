package com.rennotix.autochesstools.host;

import android.content.Intent;
import android.net.Uri;

import com.rennotix.autochesstools.act.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command's launcher (scripts/start.sh), not a test: starts SplashActivity, or the
 * app's entry for -Dlaunch.uri, then runs -Dlaunch.steps, separated by ';': "click:TEXT" (an
 * enabled view; a TEXT ending in '*' matches the start of a text, as in "click:Ready(*"),
 * "hold:TEXT" (a long press), "drag:TEXT=NAME#N" (what shows TEXT, long-pressed and dragged onto
 * child N of the view whose id's name is NAME), "tap:NAME" (a view by its content description or id name),
 * "type:HINT=TEXT" (into the field showing that hint), "key:HINT" (that field's keyboard action
 * key), "tick" (the first unticked box), "back", "swipe" (the screen's pager to its next page),
 * "scroll:TEXT" (the screen's list on until a row showing TEXT is laid out), "pull" and "pullup"
 * (refresh and load more), "pick:FILE" (an image in the picture picker), "wait:MS",
 * "shot:FILE.png", "start" (the launcher icon again), "open:URI" (a link from another app); the
 * screen and its texts (popups and dialogs first) print after each step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: Robolectric's default leaves some lists no height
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
            } else if (step.startsWith("hold:") || step.startsWith("tap:")) {
                if (!(step.startsWith("hold:") ? host.longClick(arg) : host.tap(arg))) {
                    System.out.println("   (nothing shows \"" + arg + "\")");
                }
                host.settle(3000);
            } else if (step.startsWith("drag:")) {
                String onto = arg.substring(arg.indexOf('=') + 1);
                if (!host.drag(arg.substring(0, arg.indexOf('=')), onto.substring(0, onto.indexOf('#')),
                        Integer.parseInt(onto.substring(onto.indexOf('#') + 1)))) {
                    System.out.println("   (nothing shows \"" + arg + "\")");
                }
                host.settle(3000);
            } else if (step.startsWith("key:")) {
                if (!host.key(arg)) {
                    System.out.println("   (no field shows \"" + arg + "\")");
                }
                host.settle(3000);
            } else if (step.startsWith("scroll:")) {
                if (!host.scroll(arg)) {
                    System.out.println("   (no row shows \"" + arg + "\")");
                }
            } else if (step.equals("pull") || step.equals("pullup")) {
                if (!host.pull(step.equals("pullup"))) {
                    System.out.println("   (nothing to pull)");
                }
                host.settle(3000);
            } else if (step.startsWith("pick:")) {
                if (!host.pick(new File(arg))) {
                    System.out.println("   (no picture picker with \"" + arg + "\")");
                }
                host.settle(5000);
            } else if (step.startsWith("type:")) {
                if (!host.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1))) {
                    System.out.println("   (no field shows \"" + arg + "\")");
                }
            } else if (step.equals("back")) {
                host.back();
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
