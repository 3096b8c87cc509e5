// Stand-in for FlowLayout (com.zhy.view.flowlayout): supplies the tags of a TagFlowLayout, the
// positions checked when they are (re)built, and the look of selected and unselected tags.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;

public abstract class TagAdapter<T> {
    interface OnDataChangedListener {
        void onChanged();
    }

    private List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;
    private final PositionSet mCheckedPosList = new PositionSet();

    /** A set of tag positions; a class of its own so its elements stay Integer even through a raw TagAdapter. */
    public static class PositionSet extends HashSet<Integer> {
    }

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    /** Replaces the tags' data; call notifyDataChanged to rebuild the tags. */
    public void setData(List<T> datas) {
        mTagDatas = datas;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    /** Checks these positions (and only these) and rebuilds the tags. */
    public void setSelectedList(int... poses) {
        mCheckedPosList.clear();
        if (poses != null) for (int pos : poses) mCheckedPosList.add(pos);
        notifyDataChanged();
    }

    public PositionSet getPreCheckedList() {
        return mCheckedPosList;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) mOnDataChangedListener.onChanged();
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }
}
