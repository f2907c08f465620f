/*
 * Models one comment on an activity: the commenter's id, name and avatar, the activity id, a time
 * string and the comment text. Unlike most response types beside it, it does not extend Data. Its
 * only logic is in getEvaluationTime, which strips a wrapper from the stored time text on each
 * read, while toString still prints the raw value.
 */
package com.galvitra.yuehan.app.pojo.response;

public class Evalua {
    public int MID;                      //评论人id
    public String MName;                 //评论人姓名
    public String Portrait;              //评论人头像
    public int Id;                       //活动id
    /**
     * Stored exactly as received; the wrapper is removed only when the value is read through
     * getEvaluationTime.
     */
    public String EvaluationTime;        //评论时间
    public String EvaluationContent;     //评论内容

    public Evalua() {
    }

    public Evalua(int MID, String MName, String portrait, int id, String evaluationTime, String evaluationContent) {
        this.MID = MID;
        this.MName = MName;
        Portrait = portrait;
        Id = id;
        EvaluationTime = evaluationTime;
        EvaluationContent = evaluationContent;
    }

    public int getMID() {
        return MID;
    }

    public void setMID(int MID) {
        this.MID = MID;
    }

    public String getMName() {
        return MName;
    }

    public void setMName(String name) {
        MName = name;
    }

    public String getPortrait() {
        return Portrait;
    }

    public void setPortrait(String portrait) {
        Portrait = portrait;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * Removes the "/Date(" prefix and the ")/" suffix, so "/Date(123)/" comes back as "123". Text
     * without them is returned unchanged. EvaluationTime must be non-null here, since replace is
     * called on it directly.
     */
    public String getEvaluationTime() {
        return EvaluationTime.replace("/Date(",""). replace(")/","");
    }

    public void setEvaluationTime(String evaluationTime) {
        EvaluationTime = evaluationTime;
    }

    public String getEvaluationContent() {
        return EvaluationContent;
    }

    public void setEvaluationContent(String evaluationContent) {
        EvaluationContent = evaluationContent;
    }

    @Override
    public String toString() {
        return "Evalua{" +
                "MID=" + MID +
                ", MName='" + MName + '\'' +
                ", Portrait='" + Portrait + '\'' +
                ", Id=" + Id +
                ", EvaluationTime='" + EvaluationTime + '\'' +
                ", EvaluationContent='" + EvaluationContent + '\'' +
                '}';
    }
}
