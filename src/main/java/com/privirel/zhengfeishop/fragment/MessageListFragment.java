/*
 * Shows the user's chat conversations in a RecyclerView, with pull-to-refresh, an empty-state text
 * and a no-network banner. initViews starts a HandlerThread whose BackgroundHandler does the list
 * work. refreshData queues the full conversation list to be applied two seconds later. Message,
 * offline, retract and refresh events queue a single conversation to be moved to the top. mDatas
 * is replaced by whatever list the adapter returns, and it is written from the background thread,
 * the main thread and event callbacks alike. onDestroy stops the receivers and the thread, so it
 * relies on initViews having run first.
 */
package com.privirel.zhengfeishop.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageReceiptStatusChangeEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.MessageListAdapter;
import com.privirel.zhengfeishop.app.MyApp;
import com.privirel.zhengfeishop.bean.StoreImBean;
import com.privirel.zhengfeishop.im.activity.ChatActivity;
import com.privirel.zhengfeishop.im.entity.Event;
import com.privirel.zhengfeishop.im.utils.DialogCreator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageListFragment extends com.privirel.zhengfeishop.im.activity.BaseFragment {

    /**
     * These four views are filled in by MessageListFragment_ViewBinding, so they are null before
     * binding and after unbind.
     */
    @BindView(R.id.null_conversation)
    TextView nullConversation;

    @BindView(R.id.conv_list_view)
    RecyclerView convListView;

    @BindView(R.id.hasNet)
    LinearLayout hasNet;

    @BindView(R.id.refreshlayout)
    SwipeRefreshLayout refreshlayout;

    private BackgroundHandler mBackgroundHandler;
    /**
     * Message codes that BackgroundHandler.handleMessage switches on; each one picks a branch
     * there.
     */
    private static final int REFRESH_CONVERSATION_LIST = 0x3000;
    private static final int DISMISS_REFRESH_HEADER = 0x3001;
    private static final int ROAM_COMPLETED = 0x3002;
    private static final int REFRESH_COUVERSATION = 0x3003;
    private HandlerThread mThread;
    //会话列表
    private List<Conversation> mDatas;
    /**
     * The dialog from the latest long-press; its two buttons dismiss it after they act.
     */
    private Dialog mDialog;
    //广播过滤器
    private NetworkReceiver mReceiver;

    private MessageListAdapter messageAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_list;
    }

    @Override
    public void initViews(View inflate) {
        // mContext is kept because the network receiver is registered on it and unregistered from
        // the same context in onDestroy.
        mContext = getActivity();

        //设置LinearLayoutManager
        convListView.setLayoutManager(new LinearLayoutManager(mContext));

        // The thread must be started before getLooper is called; a handler built on that looper
        // runs handleMessage off the main thread.
        mThread = new HandlerThread("MainActivity");
        mThread.start();
        mBackgroundHandler = new BackgroundHandler(mThread.getLooper());

        // refreshData only queues the loaded list for two seconds later. The check below therefore
        // sees mDatas as it was before this call, which is null on a first creation, so the empty
        // text shows until the handler's result arrives.
        refreshData();
        //当会话列表有信息时隐藏没有会话列表
        if (mDatas != null && mDatas.size() > 0) {
            nullConversation.setVisibility(View.GONE);
        } else {
            nullConversation.setVisibility(View.VISIBLE);
        }

        //创建会话列表适配器
        messageAdapter = new MessageListAdapter(getActivity(), mDatas);
        // The adapter may start with a null list; the real data reaches it later through
        // freshConversation in the REFRESH_COUVERSATION branch.
        convListView.setAdapter(messageAdapter);

        //初始化广播器
        initReceiver();

        //下拉刷新会话列表
        refreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // This must follow the adapter's creation, because it installs the click listeners on
        // messageAdapter.
        setOnItemClickListener();
    }

    /**
     * 会话列表的粗短点击事件和长安事件
     */
    private void setOnItemClickListener(){
        //短按打开会话页面
        messageAdapter.setOnItemClick(new MessageListAdapter.onItemClick(){

            @Override
            public void onRecyItemClickListener(View v, int position) {
                // The chat page talks to one user; a group conversation has no page to open.
                if (mDatas.get(position).getType() == ConversationType.group) {
                    return;
                }
                StoreImBean storeImBean = new StoreImBean();
                // The conversation's nickname becomes the store name and its username the chat
                // target. Both travel to ChatActivity in the "storeData" extra.
                storeImBean.storeName = ((UserInfo)mDatas.get(position).getTargetInfo()).getNickname();
                storeImBean.targetId = ((UserInfo)mDatas.get(position).getTargetInfo()).getUserName();

                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("storeData", storeImBean);
                startActivity(intent);
            }

            @Override
            public void onRecyItemLongClickListener(View v, int position) {
                // The conversation is captured now, so the dialog's buttons act on it even if the
                // list is reordered while the dialog is open.
                final Conversation conv = mDatas.get(position);
                if (null != conv) {
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.jmui_top_conv_ll:
                                    // A non-empty extra is read as the pinned state, so this
                                    // button toggles: it unpins a pinned conversation and pins any
                                    // other.
                                    if (!TextUtils.isEmpty(conv.getExtra())){
                                        messageAdapter.setCancelConvTop(conv);
                                    }else{
                                        messageAdapter.setConvTop(conv);
                                    }
                                    mDialog.dismiss();
                                    break;
                                case R.id.jmui_delete_conv_ll:
                                    //删除会话
                                    if (conv.getType() == ConversationType.group) {
                                        // The delete goes through JMessageClient, by group ID for
                                        // groups and by username otherwise, before the local list
                                        // is touched.
                                        JMessageClient.deleteGroupConversation(((GroupInfo) conv.getTargetInfo()).getGroupID());
                                    } else {
                                        JMessageClient.deleteSingleConversation(((UserInfo) conv.getTargetInfo()).getUserName());
                                    }
                                    // The conversation captured at long-press is removed locally. Then
                                    // the empty-state text and the list are updated.
                                    mDatas.remove(conv);
                                    if (mDatas.size() > 0) {
                                        nullConversation.setVisibility(View.GONE);
                                    } else {
                                        nullConversation.setVisibility(View.VISIBLE);
                                    }
                                    messageAdapter.notifyDataSetChanged();
                                    mDialog.dismiss();
                                    break;
                            }
                        }
                    };
                    // The flag passed is the same empty-extra test the pin toggle uses, so the
                    // dialog and the toggle agree on the conversation's state.
                    mDialog = DialogCreator.createDelConversationDialog(getActivity(), listener, TextUtils.isEmpty(conv.getExtra()));
                    mDialog.show();
                    // The width is set after show(). It is 80% of mWidth; for example, an mWidth
                    // of 1080 gives (int)(0.8*1080) = 864 px, and the height wraps its content.
                    mDialog.getWindow().setLayout((int) (0.8 * mWidth), WindowManager.LayoutParams.WRAP_CONTENT);
                }
            }
        });
    }

    /**
     * 收到消息时刷新界面
     * @param event 消息事件
     */

    public void onEvent(MessageEvent event) {
        // Only messages in single conversations are handled; group and chatroom messages change
        // nothing here.
        final Message message = event.getMessage();
        if (message.getTargetType() == ConversationType.single) {
            final UserInfo userInfo = (UserInfo) message.getTargetInfo();
            // The local conversation is looked up by username and app key, and nothing happens if
            // none exists yet.
            final Conversation singleConversation = JMessageClient.getSingleConversation(userInfo.getUserName(), userInfo.getAppKey());
            if (singleConversation != null) {
                if (messageAdapter != null) {
                    // View changes are posted with runOnUiThread, because this handler touches
                    // views and is not assumed to run on the main thread.
                    getActivity().runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    nullConversation.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                                        // Once the avatar bitmap arrives, the list is redrawn only
                                        // when the result code is 0.
                                        userInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                                            @Override
                                            public void gotResult(int i, String s, Bitmap bitmap) {
                                                if (i == 0) {
                                                    nullConversation.setVisibility(View.GONE);
                                                    messageAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                    );
                    // The reorder itself goes to the background handler, which calls setToTop and
                    // keeps the returned list.
                    android.os.Message m = mBackgroundHandler.obtainMessage(REFRESH_CONVERSATION_LIST);
                    m.obj = singleConversation;
                    mBackgroundHandler.sendMessage(m);
                }
            }
        }
    }

    /**
     * 收到离线消息时刷新界面
     * @param event 离线消息事件
     */
    public void onEvent(OfflineMessageEvent event) {
        Conversation conversation = event.getConversation();
        // Conversations whose target id is "feedback_Android" are skipped, and so are chatrooms;
        // every other one is moved to the top.
        if (!conversation.getTargetId().equals("feedback_Android")) {
            if (conversation.getType() != ConversationType.chatroom) {
                android.os.Message msg = mBackgroundHandler.obtainMessage(REFRESH_CONVERSATION_LIST);
                msg.obj = conversation;
                mBackgroundHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 当有消息撤回时刷新界面
     * @param event 消息撤回事件
     */
    public void onEvent(MessageRetractEvent event) {
        Conversation conversation = event.getConversation();
        // No filter is applied here; the handler's own chatroom check is the only one a retracted
        // message meets.
        android.os.Message msg = mBackgroundHandler.obtainMessage(REFRESH_CONVERSATION_LIST);
        msg.obj = conversation;
        mBackgroundHandler.sendMessage(msg);
    }

    /**
     * 消息回执状态变化时刷新界面
     * @param event 消息回执状态变化事件
     */
    public void onEventMainThread(MessageReceiptStatusChangeEvent event) {
        // Receipt changes alter no order, so the rows are only redrawn.
        nullConversation.setVisibility(View.GONE);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * 会话刷新时将会话置顶，会话列表重新排序
     * @param event 会话刷新事件
     */
    public void onEvent(ConversationRefreshEvent event) {
        final Conversation conversation = event.getConversation();

        if (!conversation.getTargetId().equals("feedback_Android")) {
            if (conversation.getType() != ConversationType.chatroom) {
                android.os.Message m = mBackgroundHandler.obtainMessage(REFRESH_CONVERSATION_LIST);
                m.obj = conversation;
                mBackgroundHandler.sendMessage(m);
                // For an unread-count update a second, identical message is queued, so setToTop
                // runs twice for this conversation.
                if (event.getReason().equals(ConversationRefreshEvent.Reason.UNREAD_CNT_UPDATED)) {
                    android.os.Message msg = mBackgroundHandler.obtainMessage(REFRESH_CONVERSATION_LIST);
                    msg.obj = conversation;
                    mBackgroundHandler.sendMessage(msg);
                }
            }
        }
    }


    /**
     * 监听新建、删除会话和草稿事件
     * @param event 会话事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // Each branch replaces mDatas with the list the adapter returns, so the fragment and the
        // adapter stay pointed at the same list.
        switch (event.getType()) {
            case createConversation:
                Conversation conversation = event.getConversation();
                if(conversation != null) {
                    mDatas = messageAdapter.addNewConversation(conversation);
                }
                break;
            case deleteConversation:
                Conversation conversation1 = event.getConversation();
                if(conversation1 != null) {
                    mDatas= messageAdapter.deleteConversation(conversation1);
                }
                break;
            case draft:
                Conversation draftConv = event.getConversation();
                String draft = event.getDraft();
                // A non-empty draft is stored and its conversation moved to the top. An empty
                // draft only removes the stored one and leaves the order as it is.
                if(!TextUtils.isEmpty(draft)) {
                    mDatas= messageAdapter.putDraftToMap(draftConv, draft);
                    mDatas= messageAdapter.setToTop(draftConv);
                } else {
                    mDatas= messageAdapter.delDraftFromMap(draftConv);
                }
                break;
        }
    }

    @Override
    public void onResume(){
        super.onResume();
            //删除会话
            Conversation delConv = MyApp.delConversation;
        // Only a redraw happens here. The null check covers an onResume that runs before initViews
        // has created the adapter.
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // The listeners are unregistered first so nothing new gets queued. Then the pending
        // messages are dropped and the looper is stopped, which ends the thread.
        EventBus.getDefault().unregister(this);
        JMessageClient.unRegisterEventReceiver(this);
        mContext.unregisterReceiver(mReceiver);
        // Passing null removes every pending message and callback, including a refresh still
        // waiting out its two-second delay.
        mBackgroundHandler.removeCallbacksAndMessages(null);
        mThread.getLooper().quit();
        super.onDestroy();
    }

    //初始化请求网络的receiver
    private void initReceiver() {
        // The receiver stays registered until onDestroy, which unregisters it from the same
        // mContext.
        mReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mReceiver, filter);
    }

    //实现获取网络状态的广播类
    private class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    // With no active network the hasNet layout is shown; once any network is
                    // active it is hidden.
                    if (activeNetInfo == null) {
                        hasNet.setVisibility(View.VISIBLE);
                    } else {
                        hasNet.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // The spinner stays on until the REFRESH_COUVERSATION branch turns it off on the UI
        // thread.
        refreshlayout.setRefreshing(true);
        // The list is read now on the calling thread but applied later. For example, a refresh at
        // time T shows at about T + 2000 ms with the list as it stood at T.
        List<Conversation> conversations = JMessageClient.getConversationList();

        android.os.Message msg = mBackgroundHandler.obtainMessage(REFRESH_COUVERSATION);
        msg.obj = conversations;
        mBackgroundHandler.sendMessageDelayed(msg, 2000);

    }

    /**
     * 为适配器提供刷新数据的条件,并且请求待在子线程
     */
    private class BackgroundHandler extends Handler {

        public BackgroundHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // Runs on mThread's looper, so the branches below run off the main thread unless they
            // post back to it.
            super.handleMessage(msg);
            switch (msg.what) {
                //将会话置顶
                case REFRESH_CONVERSATION_LIST:
                    Conversation conv = (Conversation) msg.obj;
                    // Chatrooms are never moved; the list returned by setToTop replaces mDatas.
                    if(conv.getType() != ConversationType.chatroom){
                        if (messageAdapter != null) {
                            mDatas= messageAdapter.setToTop(conv);
                        }
                    }
                    break;
                case DISMISS_REFRESH_HEADER:
                    break;
                case REFRESH_COUVERSATION:
                    if (null != messageAdapter) {
                        // The previous list object, which the adapter may also hold, is emptied
                        // before the freshly loaded list takes its place.
                        if (null != mDatas && !mDatas.isEmpty()) {
                            mDatas.clear();
                        }
                        mDatas = (List<Conversation>) msg.obj;
                        // View changes and freshConversation run on the UI thread. The list the
                        // adapter returns then becomes mDatas and decides the empty text.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshlayout.setRefreshing(false);
                                mDatas = messageAdapter.freshConversation(mDatas);
                                if (mDatas != null && mDatas.size() > 0) {
                                    nullConversation.setVisibility(View.GONE);
                                } else {
                                    nullConversation.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                    break;
                case ROAM_COMPLETED://漫游同步消息体回调
                    if (null != messageAdapter) {
                        Conversation conver = (Conversation) msg.obj;
                        // The adapter adds and re-sorts the conversation, and the list it returns
                        // replaces mDatas.
                        mDatas= messageAdapter.addAndSort(conver);
                    }
                    break;
            }
        }
    }

}
