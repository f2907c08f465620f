/*
 * Holds the signed-in user either as a parsed login response, with the user nested in data, or
 * flat in its own top-level fields. Each user getter prefers the top-level field and falls back to
 * data when that field is still 0 or null. The setters for name, portrait and tags write both
 * copies so the two stay in step. Parceling writes the getter results, so a response-shaped object
 * comes back flat, with the user fields filled and basis, data and level left null.
 */
package com.galvitra.yuehan.app.pojo.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 登录用户. As the login response (Gson) it carries basis, data (the user) and level; as the
 * signed-in user kept in memory it carries the same user fields at the top level.
 */
public class LoginUser implements Parcelable {

    private Basis basis;
    /**
     * Source of the fallback values for the user getters. It is not parceled, so an unparcelled
     * copy has it null and relies on the top-level fields alone.
     */
    private Data data;
    private List<Level> level;

    /**
     * Top-level copies of the user fields. A 0 or null here means unset, which sends the matching
     * getter to data.
     */
    private int UserId;
    private String Name;
    private String Portrait;
    private String RongyunToken;
    private String Token;
    private int Overall;
    private String Tags;

    public LoginUser() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, four strings, int, string. Adding or
     * reordering a field must change both methods together, or every later value lands in the
     * wrong field.
     */
    protected LoginUser(Parcel in) {
        UserId = in.readInt();
        Name = in.readString();
        Portrait = in.readString();
        RongyunToken = in.readString();
        Token = in.readString();
        Overall = in.readInt();
        Tags = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses getters rather than fields so values held only in data are flattened into the
        // parcel. Example: UserId 0 with data.UserId 42 writes 42, and the rebuilt copy returns 42
        // without any data.
        dest.writeInt(getUserId());
        dest.writeString(getName());
        dest.writeString(getPortrait());
        dest.writeString(getRongyunToken());
        dest.writeString(getToken());
        dest.writeInt(getOverall());
        dest.writeString(getTags());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name when unparceling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<LoginUser> CREATOR = new Creator<LoginUser>() {
        @Override
        public LoginUser createFromParcel(Parcel in) {
            return new LoginUser(in);
        }

        @Override
        public LoginUser[] newArray(int size) {
            return new LoginUser[size];
        }
    };

    public Basis getBasis() {
        return basis;
    }

    public void setBasis(Basis basis) {
        this.basis = basis;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public List<Level> getLevel() {
        return level;
    }

    public void setLevel(List<Level> level) {
        this.level = level;
    }

    /**
     * The user getters read the top-level fields and fall back to data when a login response
     * only filled data.
     */
    public int getUserId() {
        // A top-level 0 cannot hide a value in data. With UserId 0 and data.UserId 42 this returns
        // 42; with data null it returns 0.
        return 0 == UserId && null != data ? data.getUserId() : UserId;
    }

    public String getName() {
        return null == Name && null != data ? data.getName() : Name;
    }

    public void setName(String name) {
        Name = name;
        // Writing into both copies matters for null too. Clearing only Name would let getName fall
        // back to the old value still held in data.
        if (null != data) {
            data.setName(name);
        }
    }

    public String getPortrait() {
        return null == Portrait && null != data ? data.getPortrait() : Portrait;
    }

    public void setPortrait(String portrait) {
        Portrait = portrait;
        if (null != data) {
            data.setPortrait(portrait);
        }
    }

    public String getRongyunToken() {
        return null == RongyunToken && null != data ? data.getRongyunToken() : RongyunToken;
    }

    public String getToken() {
        return null == Token && null != data ? data.getToken() : Token;
    }

    public int getOverall() {
        // As with the user id, an Overall of 0 here defers to data, so a top-level 0 cannot
        // override a 1 held in data.
        return 0 == Overall && null != data ? data.getOverall() : Overall;
    }

    public String getTags() {
        return null == Tags && null != data ? data.getTags() : Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
        if (null != data) {
            data.setTags(tags);
        }
    }

    @Override
    public String toString() {
        // Built from the getters, so fallback values from data appear in the text. Portrait and
        // both tokens are left out.
        return "LoginUser{" +
                "basis=" + basis +
                ", UserId=" + getUserId() +
                ", Name='" + getName() + '\'' +
                ", Overall=" + getOverall() +
                ", Tags='" + getTags() + '\'' +
                '}';
    }

    /**
     * 用户信息. Overall 0 表示资料未完善, 1 表示已完善; Tags 为逗号分隔的运动ID.
     */
    public static class Data {
        /**
         * Field names are kept capitalised exactly as the response keys appear, because default
         * Gson mapping matches JSON keys to field names.
         */
        private int UserId;
        private String Name;
        private String Portrait;
        private String RongyunToken;
        private String Token;
        private int Overall;
        private String Tags;

        public Data() {
        }

        public Data(int userId, String name, String portrait, String rongyunToken, String token, int overall, String tags) {
            UserId = userId;
            Name = name;
            Portrait = portrait;
            RongyunToken = rongyunToken;
            Token = token;
            Overall = overall;
            Tags = tags;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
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

        public String getRongyunToken() {
            return RongyunToken;
        }

        public void setRongyunToken(String rongyunToken) {
            RongyunToken = rongyunToken;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String token) {
            Token = token;
        }

        public int getOverall() {
            return Overall;
        }

        public void setOverall(int overall) {
            Overall = overall;
        }

        public String getTags() {
            return Tags;
        }

        public void setTags(String tags) {
            Tags = tags;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "UserId=" + UserId +
                    ", Name='" + Name + '\'' +
                    ", Portrait='" + Portrait + '\'' +
                    ", RongyunToken='" + RongyunToken + '\'' +
                    ", Token='" + Token + '\'' +
                    ", Overall=" + Overall +
                    ", Tags='" + Tags + '\'' +
                    '}';
        }
    }
}
