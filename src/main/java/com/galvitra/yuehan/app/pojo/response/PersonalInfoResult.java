/*
 * Wraps the personal centre response. Its user entries are Parcelable, so one can be passed
 * between screens. The parcel constructor and writeToParcel handle every field in the same fixed
 * order, and CREATOR rebuilds an entry from that stream. Only single Data entries are parceled,
 * never basis or the list.
 */
package com.galvitra.yuehan.app.pojo.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 个人中心响应(150): data[0] 为当前用户.
 */
public class PersonalInfoResult {

    private Basis basis;
    /**
     * Check that the list is non-null and non-empty before reading index 0, because get(0) on an
     * empty list throws IndexOutOfBoundsException.
     */
    private List<Data> data;

    public Basis getBasis() {
        return basis;
    }

    public void setBasis(Basis basis) {
        this.basis = basis;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * 个人中心用户信息. Sex 0 保密, 1 男, 2 女. 可放入 Bundle 传给资料编辑页.
     */
    public static class Data implements Parcelable {

        private int UserID;
        private String Name;
        private String Portrait;
        private int Age;
        private int Sex;
        private String Remark;
        private int SweatBeans;
        private int Fans;
        private int Focus;
        private int InviteNum;
        private int ReferrerId;

        public Data() {
        }

        /**
         * Reads in exactly the order writeToParcel writes. A mismatch in order or type shifts
         * every later field.
         */
        protected Data(Parcel in) {
            UserID = in.readInt();
            Name = in.readString();
            Portrait = in.readString();
            Age = in.readInt();
            Sex = in.readInt();
            Remark = in.readString();
            SweatBeans = in.readInt();
            Fans = in.readInt();
            Focus = in.readInt();
            InviteNum = in.readInt();
            ReferrerId = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the parcel layout: int, two strings, two ints, string, five ints. A
            // new field must go in the same place in both this method and the parcel constructor.
            dest.writeInt(UserID);
            dest.writeString(Name);
            dest.writeString(Portrait);
            dest.writeInt(Age);
            dest.writeInt(Sex);
            dest.writeString(Remark);
            dest.writeInt(SweatBeans);
            dest.writeInt(Fans);
            dest.writeInt(Focus);
            dest.writeInt(InviteNum);
            dest.writeInt(ReferrerId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks this field up by name when unparceling, so it must stay public, static and
         * named CREATOR.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int userID) {
            UserID = userID;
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

        public int getAge() {
            return Age;
        }

        public void setAge(int age) {
            Age = age;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int sex) {
            Sex = sex;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public int getSweatBeans() {
            return SweatBeans;
        }

        public void setSweatBeans(int sweatBeans) {
            SweatBeans = sweatBeans;
        }

        public int getFans() {
            return Fans;
        }

        public void setFans(int fans) {
            Fans = fans;
        }

        public int getFocus() {
            return Focus;
        }

        public void setFocus(int focus) {
            Focus = focus;
        }

        /**
         * InviteNum and ReferrerId have getters but no setters. They change only through
         * deserialization or the parcel constructor.
         */
        public int getInviteNum() {
            return InviteNum;
        }

        public int getReferrerId() {
            return ReferrerId;
        }
    }
}
