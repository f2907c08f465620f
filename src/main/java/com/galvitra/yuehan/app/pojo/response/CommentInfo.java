package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 评论条目: 评论ID与评论人ID.
 */
public class CommentInfo extends Data {

    public int Id;
    public int MID;
    public String Name;
    public String Portrait;
    public String EvaluationContent;
    public String CreateTime;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getMID() {
        return MID;
    }

    public void setMID(int MID) {
        this.MID = MID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPortrait() {
        return Portrait;
    }

    public void setPortrait(String portrait) {
        Portrait = portrait;
    }

    public String getEvaluationContent() {
        return EvaluationContent;
    }

    public void setEvaluationContent(String evaluationContent) {
        EvaluationContent = evaluationContent;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    @Override
    public String toString() {
        return "CommentInfo{" +
                "Id=" + Id +
                ", MID=" + MID +
                ", Name='" + Name + '\'' +
                ", Portrait='" + Portrait + '\'' +
                ", EvaluationContent='" + EvaluationContent + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                '}';
    }
}
