// Stand-in for the address selector (chihane.jdaddressselector): tabs 省/市/区县/街道 over a list.
// Installing the AddressProvider loads the provinces; choosing an item of one level marks it on its
// tab and asks the provider for the next level, until the last offered level is chosen or a level
// comes back empty; then the listener gets the selection. 确定 accepts what is chosen so far once at
// least the minimum number of levels is; a tab shows its level's list again. A history row (set by
// setHistory) offers earlier places: a tap selects that name as the deepest offered level.
// AddressSelector(context, count) offers all four levels; count is the fewest levels 确定 accepts;
// AddressSelector(context, count, dialogItem) offers only the first dialogItem levels.
package chihane.jdaddressselector;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddressSelector {
    private static final int LEVELS = 4;
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT, WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
    private static final int SELECTED_COLOR = 0xFFE4393C, NORMAL_COLOR = 0xFF333333;

    private final Context mContext;
    private final float mDensity;
    private final int mMaxLevels;
    private int mMinLevels;
    private final LinearLayout mView;
    private final LinearLayout mHistoryRow, mHistoryItems;
    private final TextView mConfirm;
    private final TextView[] mTabs = new TextView[LEVELS];
    private final ListView mListView;
    private final ProgressBar mProgress;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private AddressProvider mProvider;
    private OnAddressSelectedListener mListener;
    private final Object[] mSelected = new Object[LEVELS];
    private final List<?>[] mLists = new List<?>[LEVELS];
    private int mLevel;
    private int mRequest;

    public AddressSelector(Context context, int count) {
        this(context, count, LEVELS);
    }

    public AddressSelector(Context context, int count, int dialogItem) {
        mContext = context;
        mDensity = context.getResources().getDisplayMetrics().density;
        mMaxLevels = Math.max(1, Math.min(LEVELS, dialogItem));
        mMinLevels = Math.max(1, Math.min(mMaxLevels, count));

        mView = new LinearLayout(context);
        mView.setOrientation(LinearLayout.VERTICAL);
        mView.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = text("选择地区", NORMAL_COLOR);
        title.setTextSize(16);
        header.addView(title, new LinearLayout.LayoutParams(0, WRAP, 1f));
        mConfirm = text("确定", SELECTED_COLOR);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelection();
            }
        });
        header.addView(mConfirm);
        mView.addView(header, new LinearLayout.LayoutParams(MATCH, WRAP));

        mHistoryRow = new LinearLayout(context);
        mHistoryRow.setGravity(Gravity.CENTER_VERTICAL);
        mHistoryRow.addView(text("历史：", 0xFF999999));
        HorizontalScrollView historyScroll = new HorizontalScrollView(context);
        historyScroll.setHorizontalScrollBarEnabled(false);
        mHistoryItems = new LinearLayout(context);
        historyScroll.addView(mHistoryItems);
        mHistoryRow.addView(historyScroll, new LinearLayout.LayoutParams(0, WRAP, 1f));
        mHistoryRow.setVisibility(View.GONE);
        mView.addView(mHistoryRow, new LinearLayout.LayoutParams(MATCH, WRAP));

        LinearLayout tabs = new LinearLayout(context);
        for (int i = 0; i < LEVELS; i++) {
            final int level = i;
            mTabs[i] = text("请选择", NORMAL_COLOR);
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLists[level] == null) return;
                    mRequest++;
                    showList(level);
                }
            });
            tabs.addView(mTabs[i]);
        }
        mView.addView(tabs, new LinearLayout.LayoutParams(MATCH, WRAP));
        View divider = new View(context);
        divider.setBackgroundColor(0xFFE5E5E5);
        mView.addView(divider, new LinearLayout.LayoutParams(MATCH, Math.max(1, (int) mDensity)));

        FrameLayout body = new FrameLayout(context);
        mListView = new ListView(context);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
        body.addView(mListView, new FrameLayout.LayoutParams(MATCH, MATCH));
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(View.GONE);
        body.addView(mProgress, new FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER));
        mView.addView(body, new LinearLayout.LayoutParams(MATCH, 0, 1f));
        updateTabs();
    }

    View getView() {
        return mView;
    }

    void raiseMinLevels(int minLevels) {
        mMinLevels = Math.max(mMinLevels, Math.min(mMaxLevels, minLevels));
        updateTabs();
    }

    void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        mListener = listener;
    }

    /** Installs the source of the lists and starts over from the provinces. */
    public void setAddressProvider(AddressProvider provider) {
        mProvider = provider;
        for (int i = 0; i < LEVELS; i++) {
            mSelected[i] = null;
            mLists[i] = null;
        }
        load(0, null);
    }

    /** Shows these earlier places as quick choices (none: the row is hidden). */
    public void setHistory(List<String> history) {
        mHistoryItems.removeAllViews();
        if (history != null) {
            for (final String name : history) {
                TextView item = text(name, NORMAL_COLOR);
                item.setBackgroundColor(0xFFF2F2F2);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WRAP, WRAP);
                lp.rightMargin = dp(8);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseHistory(name);
                    }
                });
                mHistoryItems.addView(item, lp);
            }
        }
        mHistoryRow.setVisibility(mHistoryItems.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void load(final int level, String parentId) {
        mLevel = level;
        final int request = ++mRequest;
        mListView.setAdapter(null);
        mProgress.setVisibility(View.VISIBLE);
        updateTabs();
        if (mProvider == null) return;
        if (level == 0) mProvider.provideProvinces(new Receiver<Province>(request, level));
        else if (level == 1) mProvider.provideCitiesWith(parentId, new Receiver<City>(request, level));
        else if (level == 2) mProvider.provideCountiesWith(parentId, new Receiver<County>(request, level));
        else mProvider.provideStreetsWith(parentId, new Receiver<Street>(request, level));
    }

    /** Delivers a level's list on the main thread, unless a newer request has been made since. */
    private class Receiver<T> implements AddressProvider.AddressReceiver<T> {
        private final int request, level;

        Receiver(int request, int level) {
            this.request = request;
            this.level = level;
        }

        @Override
        public void send(final List<T> data) {
            Runnable deliver = new Runnable() {
                @Override
                public void run() {
                    if (request == mRequest) loaded(level, data);
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) deliver.run();
            else mMainHandler.post(deliver);
        }
    }

    private void loaded(int level, List<?> data) {
        mLists[level] = data == null ? Collections.emptyList() : new ArrayList<>(data);
        if (mLists[level].isEmpty() && level > 0 && level >= mMinLevels) {
            // Nothing below the chosen place: the selection is complete.
            mProgress.setVisibility(View.GONE);
            mLists[level] = null;
            mLevel = level - 1;
            updateTabs();
            finishSelection();
        } else {
            showList(level);
        }
    }

    private void showList(int level) {
        mLevel = level;
        mProgress.setVisibility(View.GONE);
        List<String> names = new ArrayList<>();
        int checked = -1;
        for (int i = 0; i < mLists[level].size(); i++) {
            Object item = mLists[level].get(i);
            names.add(parts(item)[1]);
            if (item == mSelected[level]) checked = i;
        }
        mListView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_single_choice, names));
        if (checked >= 0) {
            mListView.setItemChecked(checked, true);
            mListView.setSelection(checked);
        }
        updateTabs();
    }

    private void choose(int position) {
        Object item = mLists[mLevel].get(position);
        mSelected[mLevel] = item;
        for (int i = mLevel + 1; i < LEVELS; i++) {
            mSelected[i] = null;
            mLists[i] = null;
        }
        if (mLevel + 1 >= mMaxLevels) {
            showList(mLevel);
            finishSelection();
        } else {
            load(mLevel + 1, parts(item)[0]);
        }
    }

    private void chooseHistory(String name) {
        Object[] chosen = new Object[LEVELS];
        int level = mMaxLevels - 1;
        if (level == 0) {
            Province m = new Province();
            m.name = name;
            chosen[0] = m;
        } else if (level == 1) {
            City m = new City();
            m.name = name;
            chosen[1] = m;
        } else if (level == 2) {
            County m = new County();
            m.name = name;
            chosen[2] = m;
        } else {
            Street m = new Street();
            m.name = name;
            chosen[3] = m;
        }
        report(chosen);
    }

    private void finishSelection() {
        if (chosenLevels() < mMinLevels) return;
        report(mSelected.clone());
    }

    private void report(Object[] chosen) {
        if (mListener == null) return;
        StringBuilder names = new StringBuilder();
        String longLat = null;
        for (Object item : chosen) {
            if (item == null) continue;
            String[] parts = parts(item);
            if (parts[1] != null) names.append(parts[1]);
            longLat = parts[2];
        }
        mListener.onAddressSelected((Province) chosen[0], (City) chosen[1], (County) chosen[2], (Street) chosen[3]);
        mListener.onAddressSelectResult(names.toString(), longLat);
    }

    private int chosenLevels() {
        int n = 0;
        while (n < LEVELS && mSelected[n] != null) n++;
        return n;
    }

    private void updateTabs() {
        for (int i = 0; i < LEVELS; i++) {
            boolean shown = i < mMaxLevels && (i == 0 || mSelected[i - 1] != null);
            mTabs[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            mTabs[i].setText(mSelected[i] != null ? parts(mSelected[i])[1] : "请选择");
            mTabs[i].setTextColor(i == mLevel ? SELECTED_COLOR : NORMAL_COLOR);
        }
        mConfirm.setEnabled(chosenLevels() >= mMinLevels);
        mConfirm.setTextColor(mConfirm.isEnabled() ? SELECTED_COLOR : 0xFFBBBBBB);
    }

    /** id, name and longLat of a model of any level. */
    private static String[] parts(Object item) {
        if (item instanceof Province) return new String[]{((Province) item).id, ((Province) item).name, ((Province) item).longLat};
        if (item instanceof City) return new String[]{((City) item).id, ((City) item).name, ((City) item).longLat};
        if (item instanceof County) return new String[]{((County) item).id, ((County) item).name, ((County) item).longLat};
        if (item instanceof Street) return new String[]{((Street) item).id, ((Street) item).name, ((Street) item).longLat};
        return new String[3];
    }

    private TextView text(String text, int color) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(14);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(12), dp(10), dp(12), dp(10));
        return view;
    }

    private int dp(float value) {
        return (int) (value * mDensity + 0.5f);
    }
}
