/*
 * Pairs an integer EvaluationID with a comment text as public fields plus getters and setters, and
 * defines no toString of its own.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class ShootCommentData extends Data{

    /**
     * Left at 0 by the no-argument constructor. Nothing here checks that it refers to an existing
     * evaluation.
     */
    public int EvaluationID;
    public String EvaluationContent; //内容

    public ShootCommentData(){}

    public ShootCommentData(int evaluationID, String evaluationContent) {
        EvaluationID = evaluationID;
        EvaluationContent = evaluationContent;
    }

    public int getEvaluationID() {
        return EvaluationID;
    }

    public void setEvaluationID(int evaluationID) {
        EvaluationID = evaluationID;
    }

    public String getEvaluationContent() {
        return EvaluationContent;
    }

    public void setEvaluationContent(String evaluationContent) {
        EvaluationContent = evaluationContent;
    }
}
