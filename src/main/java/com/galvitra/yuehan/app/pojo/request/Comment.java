/*
 * Holds SID, MID and EvaluationContent as public fields with accessors and a toString. Nothing is
 * validated, so an empty or null EvaluationContent is kept as given.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class Comment extends Data {

    public int SID;

    public int MID;

    public String EvaluationContent;

    public Comment() {
    }

    /**
     * Parameters follow the field order SID, MID, evaluationContent; the two int ids are adjacent,
     * so passing them swapped still compiles.
     */
    public Comment(int SID, int MID, String evaluationContent) {
        this.SID = SID;
        this.MID = MID;
        EvaluationContent = evaluationContent;
    }

    public int getSID() {
        return SID;
    }

    public void setSID(int SID) {
        this.SID = SID;
    }

    public int getMID() {
        return MID;
    }

    public void setMID(int MID) {
        this.MID = MID;
    }

    public String getEvaluationContent() {
        return EvaluationContent;
    }

    public void setEvaluationContent(String evaluationContent) {
        EvaluationContent = evaluationContent;
    }

    @Override
    public String toString() {
        return "Comment{" +
                "SID=" + SID +
                ", MID=" + MID +
                ", EvaluationContent='" + EvaluationContent + '\'' +
                '}';
    }
}
