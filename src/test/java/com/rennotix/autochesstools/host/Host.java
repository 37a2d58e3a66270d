package com.rennotix.autochesstools.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.adapter.PictureImageGridAdapter;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouyou.recyclerview.XRecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.MainActivity;
import com.rennotix.autochesstools.tools.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

/**
 * Plays the device's part for the app under Robolectric: starts an activity, keeps the main
 * looper running (with the clock moving) while requests come back, follows each activity
 * the app starts and hands a closing one's result back to the screen that asked for it, the
 * way the system would. Each frame it also lets views step their scrolling (as drawing does),
 * carries out enqueued downloads and tells the WebViews' clients when their pages have finished.
 */
public class Host {

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** What the app handed to other apps (the installer, a browser, a share target), oldest first. */
    public final List<Intent> outside = new ArrayList<>();
    /** The request code each activity on the stack was started with (-1: no result wanted). */
    private final List<Integer> requests = new ArrayList<>();
    private final Map<WebView, List<Object>> pages = new WeakHashMap<>();
    private String lastToast;

    public Activity start(Intent intent) {
        return start(intent, -1);
    }

    private Activity start(Intent intent, int request) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) {
                top().pause().stop();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            requests.add(request);
            return current();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the launcher icon as a person who has agreed to the terms and seen the guide; the main page, once it shows. */
    public Activity startSeen() {
        SPUtils.put(app, "agreenPrivacy", true);
        SPUtils.put(app, "firstOpen", "1");
        start(AppLauncher.entry(""));
        return settleUntil(MainActivity.class, 20000);
    }

    /** On the login screen: types the account and password, ticks the agreement, logs in; the screen it returns to. */
    public Activity logIn(String account, String password, Class<?> back) {
        type(app.getString(R.string.hh_login_account_hint), account);
        type(app.getString(R.string.hh_login_pwd_hint), password);
        tick();
        click(app.getString(R.string.hh_login_login));
        return settleUntil(back, 20000);
    }

    /** Runs the app for about this long: main looper, clock, frames, downloads, web pages, and the activities it starts or finishes. */
    public Activity settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            // Drawing a frame lets each view step its scrolling (a pager turning to its page).
            find(view -> true).forEach(View::computeScroll);
            download();
            finishPages();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return current();
    }

    /** Runs the app until all these texts show, at most 10 s; whether they do. */
    public boolean settleUntilShown(String... texts) {
        for (int i = 0; i < 100 && !texts().containsAll(Arrays.asList(texts)); i++) {
            settle(100);
        }
        return texts().containsAll(Arrays.asList(texts));
    }

    /** Presses back and lets the app answer. */
    public void back() {
        current().onBackPressed();
        settle(1000);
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
            // Both of Robolectric's lists hold each started intent; this one adds its request code.
            ShadowActivity.IntentForResult forResult = stack.isEmpty() ? null : shadowOf(current()).getNextStartedActivityForResult();
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()) && forResult != null) {
                // The system's permission prompt, answered as a person who allows.
                String[] names = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                shadowOf(current()).internalCallDispatchActivityResult("@android:requestPermissions:", forResult.requestCode, Activity.RESULT_OK,
                        new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
                continue;
            }
            if (next.getComponent() == null) {
                outside.add(next);
                System.out.println("(outside the app: " + next + ")");
                continue;
            }
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> c : stack) {
                    c.get().finish();
                }
            }
            start(next, forResult == null ? -1 : forResult.requestCode);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                boolean wasTop = i == stack.size() - 1;
                c.pause().stop().destroy();
                stack.remove(i);
                int request = requests.remove(i);
                if (wasTop && !stack.isEmpty()) {
                    top().start();
                }
                // The screen below asked for this one's result: it gets it before it resumes.
                if (request >= 0 && i > 0 && !stack.get(i - 1).get().isFinishing()) {
                    shadowOf(stack.get(i - 1).get()).callOnActivityResult(request,
                            shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                }
                if (wasTop && !stack.isEmpty()) {
                    top().resume();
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

    /** The windows of the screen showing: its popups and dialogs, the latest first, then the screen itself. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (current() != null) {
            View screen = current().getWindow().getDecorView();
            for (ViewRootImpl root : WindowManagerGlobal.getInstance().getRootViews(current().getActivityToken())) {
                if (root.getView() != screen) {
                    roots.add(0, root.getView());
                }
            }
            roots.add(screen);
        }
        return roots;
    }

    /** The views a person can see on the windows showing (a pager shows its current page) that are wanted, top window first. */
    private List<View> find(Predicate<View> wanted) {
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            find(root, wanted, found);
        }
        return found;
    }

    private static void find(View view, Predicate<View> wanted, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (wanted.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Pages a pager keeps beside the one showing are laid out off the screen.
                if (!(view instanceof ViewPager) || group.getChildAt(i).getLeft() == view.getScrollX()) {
                    find(group.getChildAt(i), wanted, found);
                }
            }
        }
    }

    /** A text a person reads as this one: the same, or, for a text ending in '*', one starting with the rest ("Ready(*"). */
    private static boolean matches(CharSequence shown, String wanted) {
        return shown != null && (wanted.endsWith("*")
                ? shown.toString().startsWith(wanted.substring(0, wanted.length() - 1)) : shown.toString().equals(wanted));
    }

    private static boolean shows(View view, String text) {
        return view instanceof TextView && matches(((TextView) view).getText(), text);
    }

    /** The texts a person sees: popups and open dialogs first, then the screen. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View view : find(view -> view instanceof TextView && ((TextView) view).getText().length() > 0)) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /** Taps the first visible view showing this text (or its nearest clickable parent); a disabled one does nothing. */
    public boolean click(String text) {
        return press(view -> shows(view, text), false);
    }

    /** Presses the first visible view showing this text (or its nearest long-clickable parent) and holds it. */
    public boolean longClick(String text) {
        return press(view -> shows(view, text), true);
    }

    /** Taps the view a person knows by this name though it shows no text: its content description, else its id's name. */
    public boolean tap(String name) {
        return press(view -> matches(view.getContentDescription(), name) || named(view, name), false);
    }

    /** Whether this view's id (one of the app's, not a generated one) has this name. */
    private static boolean named(View view, String name) {
        return view.getId() > 0xFFFFFF && name.equals(view.getResources().getResourceEntryName(view.getId()));
    }

    private boolean press(Predicate<View> wanted, boolean hold) {
        for (View root : roots()) {
            List<View> found = new ArrayList<>();
            find(root, wanted, found);
            for (View view : found) {
                if (hold ? view.isLongClickable() : view.isClickable()) {
                    return touch(view, hold);
                }
            }
            for (View view : found) {
                View target = view;
                while (target != null && !(hold ? target.isLongClickable() : target.isClickable())) {
                    target = target.getParent() instanceof View ? (View) target.getParent() : null;
                }
                if (target != null) {
                    return touch(target, hold);
                }
            }
        }
        return false;
    }

    private static boolean touch(View target, boolean hold) {
        if (target.isEnabled()) {
            if (hold) {
                target.performLongClick();
            } else {
                target.performClick();
            }
        }
        return true;
    }

    /**
     * Drags what shows this text onto child N of the visible view whose id's name is this one, as
     * a finger does: a long press starts the app's drag, then the system tells the window that it
     * has started, where it is, that it is dropped at the child's centre, and that it has ended.
     */
    public boolean drag(String text, String name, int child) {
        List<View> targets = find(view -> view instanceof ViewGroup && named(view, name));
        if (targets.isEmpty() || ((ViewGroup) targets.get(0)).getChildCount() <= child || !longClick(text)) {
            return false;
        }
        View target = ((ViewGroup) targets.get(0)).getChildAt(child);
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            target.getViewRootImpl().dispatchDragEvent(DragEvent.obtain(action, x, y, 0, 0, 0, null, null, null, null, null, true));
        }
        settle(300);
        return true;
    }

    /** Types into the visible text field whose hint is this text. */
    public boolean type(String hint, String text) {
        List<View> fields = find(view -> view instanceof EditText && matches(((EditText) view).getHint(), hint));
        if (!fields.isEmpty()) {
            EditText field = (EditText) fields.get(0);
            field.setText(text);
            field.setSelection(field.length());
        }
        return !fields.isEmpty();
    }

    /** Presses the keyboard's action key (search, send, ...) for the visible text field whose hint is this text. */
    public boolean key(String hint) {
        List<View> fields = find(view -> view instanceof EditText && matches(((EditText) view).getHint(), hint));
        if (!fields.isEmpty()) {
            EditText field = (EditText) fields.get(0);
            field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        }
        return !fields.isEmpty();
    }

    /** Taps the first visible unticked check box. */
    public boolean tick() {
        List<View> boxes = new ArrayList<>();
        find(current().getWindow().getDecorView(), view -> view instanceof CompoundButton, boxes);
        for (View box : boxes) {
            if (!((CompoundButton) box).isChecked()) {
                box.performClick();
                return true;
            }
        }
        return false;
    }

    /** Swipes the first visible pager on the screen on to its next page. */
    public boolean swipe() {
        List<View> pagers = new ArrayList<>();
        find(current().getWindow().getDecorView(), view -> view instanceof ViewPager, pagers);
        if (pagers.isEmpty()) {
            return false;
        }
        ViewPager pager = (ViewPager) pagers.get(0);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        return true;
    }

    /** Drags the first visible list that can go on up, two thirds of it at a time, until a view showing this text is laid out. */
    public boolean scroll(String text) {
        for (int i = 0; i < 100 && find(view -> shows(view, text)).isEmpty(); i++) {
            List<View> lists = find(view -> view.canScrollVertically(1));
            if (lists.isEmpty()) {
                return false;
            }
            List<String> before = texts();
            drag(lists.get(0), true);
            if (texts().equals(before)) {
                return false;
            }
        }
        return !find(view -> shows(view, text)).isEmpty();
    }

    /**
     * Pulls the first visible refreshing list down from its top (refresh), or, up, drags it to
     * its end and pulls it further up (load more).
     */
    public boolean pull(boolean up) {
        List<View> lists = find(view -> view instanceof SmartRefreshLayout || view instanceof XRecyclerView);
        if (lists.isEmpty()) {
            return false;
        }
        List<View> scrolling = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            scrolling.clear();
            find(lists.get(0), view -> view.canScrollVertically(up ? 1 : -1), scrolling);
            if (scrolling.isEmpty()) {
                break;
            }
            drag(lists.get(0), up);
        }
        drag(lists.get(0), up);
        return true;
    }

    /** Drags a finger up (or down) over two thirds of this view's part on the screen, resting before it lifts so nothing flings. */
    private void drag(View view, boolean up) {
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        float x = shown.exactCenterX(), from = shown.exactCenterY() + (up ? 1 : -1) * shown.height() / 3f;
        float by = (up ? -2 : 2) * shown.height() / 3f;
        long down = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x, from + by * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_MOVE, x, from + by, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, x, from + by, 0));
        settle(300);
    }

    /**
     * Picks this image file in PictureSelector's picker showing, as a person picks one from the
     * phone's gallery: the gallery lists it (its content address serving the file), the person
     * ticks it and taps the picker's done button, and the picker hands back its result itself.
     */
    public boolean pick(File file) throws IOException {
        List<View> grids = find(view -> view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof PictureImageGridAdapter);
        if (!(current() instanceof PictureSelectorActivity) || grids.isEmpty() || !file.isFile()) {
            return false;
        }
        RecyclerView grid = (RecyclerView) grids.get(0);
        PictureImageGridAdapter adapter = (PictureImageGridAdapter) grid.getAdapter();
        byte[] bytes = Files.readAllBytes(file.toPath());
        BitmapFactory.Options image = new BitmapFactory.Options();
        image.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, image);
        long id = adapter.getSize() + 1;
        // The gallery's folder id is the hash of the folder's path, as MediaStore's bucket_id.
        long folder = file.getParentFile().getAbsolutePath().toLowerCase(Locale.ROOT).hashCode();
        Uri uri = MediaStore.Files.getContentUri("external").buildUpon().appendPath(String.valueOf(id)).build();
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        List<LocalMedia> gallery = new ArrayList<>(adapter.getData());
        gallery.add(0, new LocalMedia(id, uri.toString(), file.getAbsolutePath(), file.getName(), file.getParentFile().getName(),
                0, PictureMimeType.ofImage(), image.outMimeType, image.outWidth, image.outHeight, file.length(), folder, file.lastModified() / 1000));
        adapter.bindData(gallery);
        settle(300);
        RecyclerView.ViewHolder item = grid.findViewHolderForAdapterPosition(adapter.isShowCamera() ? 1 : 0);
        touch(item.itemView.findViewById(com.luck.picture.lib.R.id.btnCheck), false);
        settle(300);
        touch(current().findViewById(com.luck.picture.lib.R.id.picture_tv_ok), false);
        return true;
    }

    /**
     * Carries out the downloads enqueued with the DownloadManager, as the system does: fetches
     * each one's address into its destination, records its bytes and status for the queries,
     * tells the download observers and sends ACTION_DOWNLOAD_COMPLETE.
     */
    public void download() {
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        List<Long> pending = new ArrayList<>();
        try (Cursor cursor = manager.query(new DownloadManager.Query())) {
            while (cursor.moveToNext()) {
                if (cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) < DownloadManager.STATUS_RUNNING) {
                    pending.add(cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)));
                }
            }
        }
        for (long id : pending) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
            request.setStatus(DownloadManager.STATUS_RUNNING);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    File destination = new File(request.getDestination().getPath());
                    destination.getParentFile().mkdirs();
                    long bytes = Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    request.setTotalSize(bytes);
                    request.setBytesSoFar(bytes);
                    request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
                }
            } catch (IOException e) {
                request.setStatus(DownloadManager.STATUS_FAILED);
            }
            app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + id), null);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id).setPackage(app.getPackageName()));
        }
    }

    /**
     * Tells the clients of the visible WebViews that a page they loaded has started and finished
     * (and is fully loaded), as the device's WebView does; javascript: calls load no page.
     */
    public void finishPages() {
        for (View view : find(view -> view instanceof WebView)) {
            WebView web = (WebView) view;
            ShadowWebView shadow = shadowOf(web);
            // A page loaded from data without a history address is "about:blank".
            String url = web.getUrl() == null ? "about:blank" : web.getUrl();
            List<Object> page = Arrays.asList(web.getUrl(), shadow.getLastLoadDataWithBaseURL(), shadow.getLastLoadData());
            if (page.equals(Arrays.asList(null, null, null)) || url.startsWith("javascript:") || page.equals(pages.put(web, page))) {
                continue;
            }
            WebViewClient client = shadow.getWebViewClient();
            WebChromeClient chrome = shadow.getWebChromeClient();
            if (client != null) {
                client.onPageStarted(web, url, null);
            }
            if (chrome != null) {
                chrome.onProgressChanged(web, 100);
            }
            if (client != null) {
                client.onPageFinished(web, url);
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
