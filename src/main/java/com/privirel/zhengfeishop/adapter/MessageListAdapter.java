/*
 * Keeps one list of conversations, shared with the caller that passed it in, plus a map of drafts,
 * and renders each row from both. Every public change goes through onUiThread, which runs the edit
 * and then notifyDataSetChanged together on the main thread, so the list is only touched there.
 * Placement uses ORDER for full sorts and moveToTop for single moves, and both read the extra text
 * to tell pinned from unpinned. Called from another thread, a method returns the same list object
 * before the posted edit has run.
 */
package com.privirel.zhengfeishop.adapter;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * The IM conversation list: pinned conversations first (a non-empty extra, the latest pinned on
 * top), then by the date of the latest message. Each row shows the peer, a draft or the latest
 * message, its time and the unread count. The list may be changed from any thread: the change is
 * made and shown on the UI thread, and each method returns the adapter's list.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ViewHolder> {

    private final Activity mActivity;
    /**
     * Used as is when given, so the caller's list and the adapter's are one object; null starts an
     * empty list owned by the adapter.
     */
    private final List<Conversation> mList;
    /** Drafts by the conversation's target id. */
    private final Map<String, String> mDraftMap = new HashMap<>();
    /**
     * Null until setOnItemClick is called; row taps and long presses do nothing while it is null.
     */
    private onItemClick mOnItemClick;

    public interface onItemClick {
        void onRecyItemClickListener(View v, int position);

        void onRecyItemLongClickListener(View v, int position);
    }

    public MessageListAdapter(Activity activity, List<Conversation> list) {
        this.mActivity = activity;
        this.mList = list != null ? list : new ArrayList<Conversation>();
    }

    public void setOnItemClick(onItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    /** Runs the change now on the UI thread, or posts it there from another thread. */
    private void onUiThread(final Runnable change) {
        // Wraps the edit so the data change and the redraw happen in the same main-thread turn; a
        // redraw before the edit would show stale rows.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                change.run();
                notifyDataSetChanged();
            }
        };
        // myLooper equals the main looper only on the UI thread; there the change runs at once,
        // and from any other thread runOnUiThread posts it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mActivity.runOnUiThread(run);
        }
    }

    /**
     * A conversation with a non-empty extra comes before any without one; two pinned ones compare
     * their extras as text, larger first, and unpinned ones compare last message dates, newest
     * first. Example: unpinned conversations with dates 500 and 900 sort the 900 one first.
     */
    private static final Comparator<Conversation> ORDER = new Comparator<Conversation>() {
        @Override
        public int compare(Conversation a, Conversation b) {
            boolean topA = !TextUtils.isEmpty(a.getExtra());
            boolean topB = !TextUtils.isEmpty(b.getExtra());
            if (topA != topB) {
                return topA ? -1 : 1;
            }
            if (topA) {
                return b.getExtra().compareTo(a.getExtra());
            }
            return Long.compare(b.getLastMsgDate(), a.getLastMsgDate());
        }
    };

    /**
     * Matches by identity or by equal type and target id, so a fresh object for the same chat
     * still finds its old entry; returns -1 when nothing matches.
     */
    private int indexOf(Conversation conv) {
        for (int i = 0; i < mList.size(); i++) {
            Conversation c = mList.get(i);
            if (c == conv || (c.getType() == conv.getType() && TextUtils.equals(c.getTargetId(), conv.getTargetId()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An absent conversation leaves the list unchanged, so removing twice is harmless.
     */
    private void remove(Conversation conv) {
        int index = indexOf(conv);
        if (index >= 0) {
            mList.remove(index);
        }
    }

    /** Puts the conversation first among the unpinned ones, or first of all if it is pinned. */
    private void moveToTop(Conversation conv) {
        // Removing first keeps the conversation from appearing twice and keeps its old slot out of
        // the scan below.
        remove(conv);
        int index = 0;
        // Example: list [pinned, pinned, unpinned] and an unpinned conversation: the loop stops at
        // index 2, so it goes right after the pinned block; a pinned one goes to index 0.
        if (TextUtils.isEmpty(conv.getExtra())) {
            while (index < mList.size() && !TextUtils.isEmpty(mList.get(index).getExtra())) {
                index++;
            }
        }
        mList.add(index, conv);
    }

    public List<Conversation> setToTop(final Conversation conv) {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                moveToTop(conv);
            }
        });
        return mList;
    }

    public List<Conversation> addNewConversation(final Conversation conv) {
        // Placed like a conversation that just got a message, by moveToTop, with no full sort.
        return setToTop(conv);
    }

    public List<Conversation> deleteConversation(final Conversation conv) {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                remove(conv);
                // The draft is keyed by target id alone, so it is dropped too and a later
                // conversation with the same target id starts without it.
                mDraftMap.remove(conv.getTargetId());
            }
        });
        return mList;
    }

    public List<Conversation> addAndSort(final Conversation conv) {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                // Removing any match first leaves a single entry per chat before the full sort
                // places it.
                remove(conv);
                mList.add(conv);
                Collections.sort(mList, ORDER);
            }
        });
        return mList;
    }

    /** Shows exactly the given conversations, sorted. */
    public List<Conversation> freshConversation(final List<Conversation> list) {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                // When the caller passes the adapter's own list, clearing it would empty both, so
                // its contents are kept and only resorted; null leaves the list empty.
                if (list != mList) {
                    mList.clear();
                    if (list != null) {
                        mList.addAll(list);
                    }
                }
                Collections.sort(mList, ORDER);
            }
        });
        return mList;
    }

    public List<Conversation> putDraftToMap(final Conversation conv, final String draft) {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty draft is stored as given, and the row then falls back to the
                // latest message.
                mDraftMap.put(conv.getTargetId(), draft);
            }
        });
        return mList;
    }

    public List<Conversation> delDraftFromMap(final Conversation conv) {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                mDraftMap.remove(conv.getTargetId());
            }
        });
        return mList;
    }

    /** Pins the conversation: its extra holds the time it was pinned. */
    public void setConvTop(final Conversation conv) {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                // The extra becomes the current time in milliseconds as text, which ORDER compares
                // as text against other pinned extras.
                conv.updateConversationExtra(String.valueOf(System.currentTimeMillis()));
                Collections.sort(mList, ORDER);
            }
        });
    }

    public void setCancelConvTop(final Conversation conv) {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty extra makes ORDER and moveToTop treat the conversation as unpinned
                // again.
                conv.updateConversationExtra("");
                Collections.sort(mList, ORDER);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_conversation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Conversation conv = mList.get(position);
        // The title falls back to the target id when the target is not a UserInfo or its nickname
        // is empty.
        String title = conv.getTargetId();
        if (conv.getTargetInfo() instanceof UserInfo && !TextUtils.isEmpty(((UserInfo) conv.getTargetInfo()).getNickname())) {
            title = ((UserInfo) conv.getTargetInfo()).getNickname();
        }
        holder.name.setText(title);
        String draft = mDraftMap.get(conv.getTargetId());
        // A non-empty draft wins over the latest message; a latest message that is not text shows
        // a fixed string, and no message shows empty text.
        if (!TextUtils.isEmpty(draft)) {
            holder.content.setText(mActivity.getString(R.string.conv_draft, draft));
        } else {
            Message latest = conv.getLatestMessage();
            if (latest == null) {
                holder.content.setText("");
            } else if (latest.getContentType() == ContentType.text) {
                holder.content.setText(((TextContent) latest.getContent()).getText());
            } else {
                holder.content.setText(R.string.conv_other_message);
            }
        }
        // A date of 0 or less shows no time.
        holder.time.setText(conv.getLastMsgDate() > 0 ? formatTime(conv.getLastMsgDate()) : "");
        int unread = conv.getUnReadMsgCnt();
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // Example: 150 unread shows 99+, and 0 hides the badge.
        holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        // Pinned rows get a light grey background and others white; it is set on every bind
        // because holders are reused.
        holder.itemView.setBackgroundColor(TextUtils.isEmpty(conv.getExtra()) ? 0xFFFFFFFF : 0xFFF4F4F4);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick != null) {
                    // The position is read at click time because rows can move after the holder
                    // was bound; it can be RecyclerView.NO_POSITION while an update is pending.
                    mOnItemClick.onRecyItemClickListener(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClick != null) {
                    mOnItemClick.onRecyItemLongClickListener(v, holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so no plain click follows it.
                return true;
            }
        });
    }

    /** "HH:mm" for today, "MM-dd" for another day this year, else "yyyy-MM-dd". */
    private static String formatTime(long millis) {
        // Year is checked before day of year, so the same day number in another year still gets
        // the full date. Example: a time earlier today gives HH:mm, and another day of this year
        // gives MM-dd.
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd";
        } else {
            pattern = "HH:mm";
        }
        // Both calendars and the formatter use the device's default time zone; only the chosen
        // pattern changes the output.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView content;
        final TextView time;
        final TextView unread;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_conv_name);
            content = itemView.findViewById(R.id.tv_conv_content);
            time = itemView.findViewById(R.id.tv_conv_time);
            unread = itemView.findViewById(R.id.tv_conv_unread);
        }
    }
}
