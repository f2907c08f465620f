/*
 * Pairs the integer SVID with the string EvaluationContent, offering public fields, accessors and
 * a toString.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

public class VenueComment extends Data{

    public int SVID;
    public String EvaluationContent;

    public VenueComment(){}

    public VenueComment(int SVID, String evaluationContent) {
        this.SVID = SVID;
        EvaluationContent = evaluationContent;
    }

    public int getSVID() {
        return SVID;
    }

    public void setSVID(int SVID) {
        this.SVID = SVID;
    }

    public String getEvaluationContent() {
        return EvaluationContent;
    }

    public void setEvaluationContent(String evaluationContent) {
        EvaluationContent = evaluationContent;
    }

    @Override
    public String toString() {
        // Prints SVID bare and quotes EvaluationContent. The text is inserted as-is, so quotes or
        // line breaks inside it appear unescaped.
        return "VenueComment{" +
                "SVID=" + SVID +
                ", EvaluationContent='" + EvaluationContent + '\'' +
                '}';
    }
}
