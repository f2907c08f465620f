/*
 * Request body for a friend group: Id, Name, Status and Sort, set through setters after the
 * no-argument constructor. Any field left unset keeps its default, 0 for the integers and null for
 * Name.
 */
package com.galvitra.yuehan.app.pojo.request;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 好友分组(新建/修改)请求数据.
 */
public class ApplyGroup extends Data {

    public int Id;
    public String Name;
    public int Status;
    public int Sort;

    public ApplyGroup() {
    }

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

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    @Override
    public String toString() {
        return "ApplyGroup{" +
                "Id=" + Id +
                ", Name='" + Name + '\'' +
                ", Status=" + Status +
                ", Sort=" + Sort +
                '}';
    }
}
