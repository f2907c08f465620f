/*
 * Holds one photo-post comment as public fields with plain accessors and a toString that prints
 * all three.
 */
package com.galvitra.yuehan.app.pojo.response;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 晒图评论条目: 评论人昵称与内容.
 */
public class ShootComment extends Data {

    public int Id;
    public String Name;
    /**
     * Free text as received. It may be null, and it is not trimmed or escaped here.
     */
    public String EvaluationContent;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getEvaluationContent() {
        return EvaluationContent;
    }

    public void setEvaluationContent(String evaluationContent) {
        EvaluationContent = evaluationContent;
    }

    @Override
    public String toString() {
        return "ShootComment{" +
                "Id=" + Id +
                ", Name='" + Name + '\'' +
                ", EvaluationContent='" + EvaluationContent + '\'' +
                '}';
    }
}
