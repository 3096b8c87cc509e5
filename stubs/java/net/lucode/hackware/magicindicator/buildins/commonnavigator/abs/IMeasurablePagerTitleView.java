// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a title that reports where its
// content (text) sits inside it, so indicators can match the content's width.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
