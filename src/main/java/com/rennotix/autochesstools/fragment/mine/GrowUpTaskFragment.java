/*
 * Shows the user's level and experience line and a list of tasks, both filled from network
 * answers. initData starts the requests. taskCallback stores the task answer in loaded, and the
 * requestFinish message makes mHandler move it into the adapter; the level answer reaches mHandler
 * as a what-0 message carrying its text. A sign-in reloads through initData, and a Go tap sets the
 * activity result and finishes the activity. Subclasses override initData to load a different list
 * into the same screen.
 */
package com.rennotix.autochesstools.fragment.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.mine.MineGrowUpActivity;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.BaseFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.mine.SignTaskModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.utils.SignTaskUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长任务：the user's level and experience, today's sign-in, and the growth tasks with their
 * progress. An unfinished task's Go closes the growth screen with the result naming the tab
 * where the task is done (news for reading, community for the others).
 */
public class GrowUpTaskFragment extends BaseFragment {

    /**
     * Message code for "the list answer is in". Any other code, such as the 0 sent by the level
     * request, is read as level text in msg.obj.
     */
    private static final int requestFinish = 51;
    protected View ll_level;
    private TextView tv_level;
    private View tv_empty;
    private TaskAdapter adapter;
    /**
     * The last answered list, written by the network callback and read only when the requestFinish
     * message is handled. It is null after a failed or rejected request.
     */
    private List<SignTaskModel> loaded;
    /**
     * Network callbacks only store data and send messages; this handler applies them to the views
     * on its looper's thread.
     */
    private final Handler mHandler = new Handler(msg -> {
        if (msg.what == requestFinish) {
            // On failure loaded is null, so the list shown before stays in place instead of being
            // cleared.
            if (loaded != null) {
                adapter.datas = loaded;
                adapter.notifyDataSetChanged();
            }
            // The empty hint follows the adapter's count, not the answer, so a failed reload over
            // a filled list keeps the hint hidden.
            tv_empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        } else {
            tv_level.setText((String) msg.obj);
        }
        return false;
    });

    @Override
    protected String getFragmentName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_frag_grow_up, container, false);
        ll_level = view.findViewById(R.id.ll_level);
        tv_level = view.findViewById(R.id.tv_level);
        tv_empty = view.findViewById(R.id.tv_empty);
        view.findViewById(R.id.tv_sign).setOnClickListener(v -> doSign());
        RecyclerView rv_task = view.findViewById(R.id.rv_task);
        // The adapter is told whether this is the achievements tab, which shows every row as done
        // and without progress.
        adapter = new TaskAdapter(getActivity(), this instanceof GrowUpAttainFragment);
        rv_task.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_task.setAdapter(adapter);
        // Loading starts only after the adapter and views exist, because the answers' messages
        // touch them.
        initData();
        return view;
    }

    /**
     * Starts two independent requests. Their answers may arrive in either order, since each one
     * updates only its own view.
     */
    protected void initData() {
        NetUtils.doGetMineLevel(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doGetMineLevel:" + result);
                RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                // Level text is built only for errno 200; any other answer, or a null data object,
                // leaves the level line as it was.
                JSONObject data = requestModel.getErrno() == 200 ? JSON.parseObject(requestModel.getData()) : null;
                // getActivity is checked because getString needs an attached fragment when the
                // answer arrives.
                if (data != null && getActivity() != null) {
                    mHandler.obtainMessage(0, getString(R.string.hh_grow_level, data.getIntValue("level"), data.getIntValue("exp"))).sendToTarget();
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                LogUtils.e(e);
            }
        });
        NetUtils.doGetMineSignTask(taskCallback("doGetMineSignTask"));
    }

    /**
     * Shared by this tab and the achievements tab; name only labels the log line.
     */
    protected BaseNetUtils.NetCallback taskCallback(String name) {
        return new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e(name + ":" + result);
                RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    loaded = JSON.parseArray(requestModel.getData(), SignTaskModel.class);
                } else {
                    loaded = null;
                    ErrorCode.parseErrorCode(getActivity(), requestModel);
                }
                // Sent on every outcome, so the empty hint is updated even when nothing loaded.
                mHandler.sendEmptyMessage(requestFinish);
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                loaded = null;
                ErrorCode.parseException(getActivity(), e);
                mHandler.sendEmptyMessage(requestFinish);
            }
        };
    }

    private void doSign() {
        NetUtils.doUserSign(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doUserSign:" + result);
                RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    showToast(getString(R.string.hh_grow_sign_success));
                    // Reloads through the overridable initData, so the achievements tab reloads
                    // its own list after signing in.
                    initData();
                } else {
                    ErrorCode.parseErrorCode(getActivity(), requestModel);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                ErrorCode.parseException(getActivity(), e);
            }
        });
    }

    private void goTask(SignTaskModel model) {
        if (getActivity() == null) {
            return;
        }
        // The task's subType picks the result: a value equal to TASK_READ sends the news code, any
        // other value up to TASK_POST sends the community code, and anything above TASK_POST sends
        // the tools code.
        getActivity().setResult(model.getSubType() == SignTaskUtils.TASK_READ ? MineGrowUpActivity.ResultNewsCode
                : model.getSubType() <= SignTaskUtils.TASK_POST ? MineGrowUpActivity.ResultCommunityCode : MineGrowUpActivity.ResultToolsCode);
        // The result is set before finish so that the growth activity's caller receives it.
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued messages so that answers already delivered are not applied to the destroyed
        // view's widgets.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 任务行：名称、经验与进度；已完成或成就行不带前往按钮
     */
    private class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final Context mContext;
        private final boolean isAttain;
        /**
         * Replaced wholesale by the handler with the answered list. It starts empty so that
         * getItemCount works before the first answer.
         */
        private List<SignTaskModel> datas = new ArrayList<>();

        TaskAdapter(Context context, boolean isAttain) {
            mContext = context;
            this.isAttain = isAttain;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_grow_task, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SignTaskModel model = datas.get(position);
            // A task is done once value reaches required: value 3 with required 5 is still open,
            // while 5 of 5 is done. On the achievements tab every row counts as done.
            boolean done = isAttain || model.getValue() >= model.getRequired();
            ((TextView) holder.itemView.findViewById(R.id.tv_task_name)).setText(isAttain ? model.getName()
                    : mContext.getString(R.string.hh_grow_task_progress, model.getName(), model.getValue(), model.getRequired()));
            ((TextView) holder.itemView.findViewById(R.id.tv_task_exp)).setText(mContext.getString(R.string.hh_grow_task_exp, model.getExp()));
            TextView tv_task_go = holder.itemView.findViewById(R.id.tv_task_go);
            // A disabled button does not deliver clicks, so the listener set below only acts on
            // unfinished tasks.
            tv_task_go.setEnabled(!done);
            tv_task_go.setText(done ? R.string.hh_grow_task_done : R.string.hh_grow_task_go);
            tv_task_go.setOnClickListener(v -> goTask(model));
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }
}
