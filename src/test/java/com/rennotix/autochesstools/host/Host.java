package com.rennotix.autochesstools.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the device's part for the app under Robolectric: starts an activity, keeps the main
 * looper running (with the clock moving) while requests come back, and follows each activity
 * the app starts, the way the system would.
 */
public class Host {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private String lastToast;

    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) {
                top().pause().stop();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            return current();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the app for about this long: main looper, clock, and the activities it starts or finishes. */
    public Activity settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return current();
    }

    /** Runs the app until this screen shows (or null: the app closed), at most this long. */
    public Activity settleUntil(Class<?> screen, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end
                && (current() == null ? screen != null : current().getClass() != screen)) {
            settle(100);
        }
        return current();
    }

    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("(outside the app: " + next + ")");
                continue;
            }
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> c : stack) {
                    c.get().finish();
                }
            }
            start(next);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                boolean wasTop = i == stack.size() - 1;
                c.pause().stop().destroy();
                stack.remove(i);
                if (wasTop && !stack.isEmpty()) {
                    top().start().resume();
                }
            }
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** The activity showing, or null once the app has closed all of them. */
    public Activity current() {
        return stack.isEmpty() ? null : top().get();
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        if (current() != null) {
            roots.add(current().getWindow().getDecorView());
        }
        return roots;
    }

    /** The texts a person sees: open dialogs first, then the screen. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            collect(root, texts, null, null);
        }
        return texts;
    }

    /** Taps the first visible view showing this text (or its nearest clickable parent). */
    public boolean click(String text) {
        for (View root : roots()) {
            List<View> found = new ArrayList<>();
            collect(root, null, text, found);
            for (View view : found) {
                if (view.isClickable()) {
                    view.performClick();
                    return true;
                }
            }
            for (View view : found) {
                View target = view;
                while (target != null && !target.isClickable()) {
                    target = target.getParent() instanceof View ? (View) target.getParent() : null;
                }
                if (target != null) {
                    target.performClick();
                    return true;
                }
            }
        }
        return false;
    }

    /** Types into the visible text field whose hint is this text. */
    public boolean type(String hint, String text) {
        for (View root : roots()) {
            List<View> fields = new ArrayList<>();
            findFields(root, hint, fields);
            if (!fields.isEmpty()) {
                ((EditText) fields.get(0)).setText(text);
                return true;
            }
        }
        return false;
    }

    /** Taps the first visible unticked check box. */
    public boolean tick() {
        List<View> boxes = new ArrayList<>();
        findFields(current().getWindow().getDecorView(), null, boxes);
        for (View box : boxes) {
            if (!((CompoundButton) box).isChecked()) {
                box.performClick();
                return true;
            }
        }
        return false;
    }

    /** Text fields showing the hint, or check boxes when the hint is null. */
    private static void findFields(View view, String hint, List<View> fields) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (hint == null ? view instanceof CompoundButton
                : view instanceof EditText && ((EditText) view).getHint() != null && hint.equals(((EditText) view).getHint().toString())) {
            fields.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findFields(((ViewGroup) view).getChildAt(i), hint, fields);
            }
        }
    }

    /** Swipes the first visible pager on the screen on to its next page. */
    public boolean swipe() {
        List<View> pagers = new ArrayList<>();
        findPagers(current().getWindow().getDecorView(), pagers);
        if (pagers.isEmpty()) {
            return false;
        }
        ViewPager pager = (ViewPager) pagers.get(0);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        return true;
    }

    private static void findPagers(View view, List<View> pagers) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewPager) {
            pagers.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findPagers(((ViewGroup) view).getChildAt(i), pagers);
            }
        }
    }

    private static void collect(View view, List<String> texts, String wanted, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                if (texts != null) {
                    texts.add(text.toString());
                }
                if (found != null && text.toString().equals(wanted)) {
                    found.add(view);
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Pages a pager keeps beside the one showing are laid out off the screen.
                if (!(view instanceof ViewPager) || group.getChildAt(i).getLeft() == view.getScrollX()) {
                    collect(group.getChildAt(i), texts, wanted, found);
                }
            }
        }
    }

    /** Prints which screen is showing and its texts. */
    public void print() {
        Activity activity = current();
        System.out.println("== " + (activity == null ? "(app closed)" : activity.getClass().getSimpleName()));
        for (String text : texts()) {
            System.out.println("   " + text.replace('\n', ' '));
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("   (toast) " + toast);
        }
        lastToast = toast;
    }

    /** Saves a picture of the screen (needs Robolectric's native graphics). */
    public void shot(String file) throws IOException {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
