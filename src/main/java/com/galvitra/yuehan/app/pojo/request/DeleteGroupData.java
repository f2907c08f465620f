/*
 * Wraps a single public int GroupId with a getter and setter; the no-argument constructor leaves
 * it at 0.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class DeleteGroupData extends Data {

    public int GroupId;

    public DeleteGroupData() {
    }

    public DeleteGroupData(int groupId) {
        GroupId = groupId;
    }

    public int getGroupId() {
        return GroupId;
    }

    public void setGroupId(int groupId) {
        GroupId = groupId;
    }
}
