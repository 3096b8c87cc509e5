// Stand-in for the JMessage SDK's group info; the in-process IM has no groups, so none is ever created.
package cn.jpush.im.android.api.model;

public class GroupInfo {

    private final long groupID;

    GroupInfo(long groupID) {
        this.groupID = groupID;
    }

    public long getGroupID() {
        return groupID;
    }
}
