package com.rennotix.autochesstools.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.UmengTools;

/**
 * Fragment base: the app id and game type the pages' requests and caches are keyed by, toasts
 * that may be shown from request callbacks, and page statistics under getFragmentName().
 */
public abstract class BaseFragment extends Fragment {

    public static final String TAG = BaseFragment.class.getSimpleName();

    protected String appId = "";

    protected String gameType;

    private static long lasttime;

    private static String lastmsg;

    protected abstract String getFragmentName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appId = context.getApplicationContext().getPackageName();
        gameType = DataDealTools.getGameType(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengTools.onPageStart(getFragmentName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengTools.onPageEnd(getFragmentName());
    }

    /**
     * Shows the text on the main thread. As in BaseActivity, the same text again within 3000 ms
     * is dropped; nothing shows once the fragment has left its activity.
     */
    public void showToast(final String msg) {
        if (getActivity() == null) {
            return;
        }
        if (!TextUtils.isEmpty(lastmsg) && lastmsg.equals(msg) && System.currentTimeMillis() - lasttime < 3000) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (getContext() == null) {
                return;
            }
            lastmsg = msg;
            lasttime = System.currentTimeMillis();
            Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }
}
