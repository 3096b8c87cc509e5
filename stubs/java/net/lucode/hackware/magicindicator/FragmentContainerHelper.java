// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the position helper that
// indicators use to find a title's bounds, imitating positions beyond the last title.
package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class FragmentContainerHelper {

    /** The bounds of title {@code index}; past either end, a title of the edge one's size is imagined. */
    public static PositionData getImitativePositionData(List<PositionData> positionDataList, int index) {
        if (index >= 0 && index <= positionDataList.size() - 1) return positionDataList.get(index);
        PositionData result = new PositionData();
        if (positionDataList.isEmpty()) return result;
        PositionData ref = index < 0 ? positionDataList.get(0) : positionDataList.get(positionDataList.size() - 1);
        int shift = index < 0 ? index : index - positionDataList.size() + 1;
        result.mLeft = ref.mLeft + shift * ref.width();
        result.mTop = ref.mTop;
        result.mRight = ref.mRight + shift * ref.width();
        result.mBottom = ref.mBottom;
        result.mContentLeft = ref.mContentLeft + shift * ref.width();
        result.mContentTop = ref.mContentTop;
        result.mContentRight = ref.mContentRight + shift * ref.width();
        result.mContentBottom = ref.mContentBottom;
        return result;
    }
}
