/*
 * Shows the signed-in user's system messages as a paged list with pull-to-refresh and load-more.
 * onCreateView inflates the layout and runs initView, which binds the views and the adapter.
 * onActivityCreated then runs initData, which sets up the listeners and the presenter and starts
 * the first load. The refresh, load-more and failure paths all read and change the shared pageNum.
 * Replies for page 1 replace the rows and later pages are appended. An HTTP 401 failure sends the
 * user to LoginActivity, and tapping a row opens a dialog.
 */
package com.privirel.zhengfeishop.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.LoginActivity;
import com.privirel.zhengfeishop.adapter.MessageAdapter;
import com.privirel.zhengfeishop.bean.NoticeListBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.im.utils.StringUtil;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.user.LoginUserManager;
import com.privirel.zhengfeishop.utils.RoundCornerDialog;
import com.privirel.zhengfeishop.utils.SpUtils;

import java.util.HashMap;

/**
 * 消息列表
 */
public class NoticeListFragment extends Fragment implements MessageAdapter.ItemOnClickInterface {

    private View contentView;
    private RecyclerView rvMymessages;
    private SmartRefreshLayout refreshLayout;
    private MessageAdapter messageAdapter;
    BasePresenter mPresenter;
    int pageNum;



    /**
     * 弹出框禁止收回
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }


    /**
     * Needs initView to have run first, because it uses refreshLayout, rvMymessages and
     * messageAdapter.
     */
    private void initData() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // A single map is shared by both listeners: "id" and pageSize 10 stay fixed, and pageNum
        // is overwritten before each request.
        final HashMap<String, Object> param = new HashMap<>();
        param.put("id", LoginUserManager.getInstance().getLoginUserId());
        param.put("pageSize",10);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                    pageNum =1;
                    param.put("pageNum",pageNum);
                    // The listener reads mPresenter when it fires, so mPresenter only has to be
                    // assigned before autoRefresh, not before the listener is set.
                    mPresenter.showGet("system/app/sysmessage/list", param, NoticeListBean.class,getContext());
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                param.put("pageNum",pageNum);
                mPresenter.showGet("system/app/sysmessage/list", param, NoticeListBean.class,getContext());
            }
        });
        rvMymessages.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMymessages.setAdapter(messageAdapter);
        mPresenter = new BasePresenter(new BaseContract.IBaseView() {
            @Override
            public void onFailUre(String url,String message) {
                // Any failure message containing "HTTP 401" is handled as an auth failure, and an
                // empty stored token picks the first toast text.
                if (message.indexOf("HTTP 401")>-1){
                    if (StringUtil.isEmpty(SpUtils.getMinstance().getSp("token"))) {
                        Toast.makeText(getContext(),"\u60a8\u8fd8\u672a\u8fdb\u884c\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u91cd\u8bd5",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getContext(),"\u9a8c\u8bc1\u4fe1\u606f\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55",Toast.LENGTH_SHORT).show();
                    }
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    getActivity().finish();
                    // Returning here skips the page rollback and finishRefresh/finishLoadMore,
                    // because the activity is already finishing.
                    return;
                }else{
                    Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                }
                // Rolls back the page so the next load-more asks for the same page again: a failed
                // pageNum 3 becomes 2, and the next load-more requests 3. A refresh at 1 stays at
                // 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                // Both calls are made because this callback cannot tell whether a refresh or a
                // load-more is in progress.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(String url, Object result) {
                Log.e("noticelist","result:"+ result.toString());
                // Stops the indicators before the type check, so a result of any other type still
                // ends the spinner.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (result instanceof NoticeListBean){
                    NoticeListBean obj = ( NoticeListBean)result;
                    // Page 1 replaces the rows; later pages are appended.
                    if (obj.pageNum == 1) {
                        messageAdapter.clear();
                    }
                    messageAdapter.addData(obj.rows);
                    // The server's current page at or beyond its total page count marks the last page.
                    // For example, with pages 3, the reply for pageNum 3 stops further loading.
                    if (obj.pageNum>=obj.pages){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        });
        // Fires onRefresh, which sets pageNum to 1 and makes the first request.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it; the framework adds the returned view to the
        // container.
        contentView = inflater.inflate(R.layout.fragment_notice_list, container, false);
        initView();
        return contentView;
    }

    private void initView() {
        rvMymessages = (RecyclerView) contentView.findViewById(R.id.rv_mymessages);
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.refresh_layout);
        // The adapter is created here and attached in initData, and this fragment receives its row
        // clicks.
        messageAdapter = new MessageAdapter(getActivity());
        messageAdapter.setItemOnClickInterface(this);
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position is ignored, so every row opens the same dialog.
        showDeleteDialog();
    }

    private void showDeleteDialog() {
        View view = View.inflate(getActivity(), R.layout.delete_msg_dialog, null);
        //设置dialog布局
        final RoundCornerDialog roundCornerDialog = new RoundCornerDialog(getActivity(), 0, 0, view, R.style.RoundCornerDialog);
        roundCornerDialog.show();
        // A tap outside the dialog closes it, while keylistener blocks the first BACK press.
        roundCornerDialog.setCanceledOnTouchOutside(true);
        roundCornerDialog.setOnKeyListener(keylistener);

        TextView delete_msg = (TextView) view.findViewById(R.id.delete_msg);
        delete_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete action closes the dialog, redraws the whole list with
                // notifyDataSetChanged and shows a short toast.
                roundCornerDialog.dismiss();
                messageAdapter.notifyDataSetChanged();
                Toast.makeText(getActivity(), "\u5220\u9664\u6210\u529f", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
