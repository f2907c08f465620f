/*
 * Holds one sport's ID, name and icon address, and turns them into a Parcel so a Sport can travel
 * inside an Intent. CREATOR rebuilds each instance with the Parcel constructor, which reads the
 * fields back in the order writeToParcel wrote them: Id, then Name, then Icon. Both methods must
 * change together whenever a field is added or reordered.
 */
package com.galvitra.yuehan.app.pojo.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvitra.yuehan.app.pojo.basic.Data;

/**
 * 运动项目(来自 assets/html/sports.json): ID, 名称与图标地址. 随 Intent 在页面之间传递.
 */
public class Sport extends Data implements Parcelable {

    public int Id;
    public String Name;
    public String Icon;

    public Sport() {
    }

    public Sport(int id, String name, String icon) {
        Id = id;
        Name = name;
        Icon = icon;
    }

    /**
     * Reads the int first and then the two strings. If the two string reads were swapped, name and
     * icon would be exchanged without any error, because both are plain strings.
     */
    protected Sport(Parcel in) {
        Id = in.readInt();
        Name = in.readString();
        Icon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Name);
        dest.writeString(Icon);
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    public static final Creator<Sport> CREATOR = new Creator<Sport>() {
        @Override
        public Sport createFromParcel(Parcel in) {
            return new Sport(in);
        }

        @Override
        public Sport[] newArray(int size) {
            return new Sport[size];
        }
    };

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

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    @Override
    public String toString() {
        return "Sport{" +
                "Id=" + Id +
                ", Name='" + Name + '\'' +
                ", Icon='" + Icon + '\'' +
                '}';
    }
}
