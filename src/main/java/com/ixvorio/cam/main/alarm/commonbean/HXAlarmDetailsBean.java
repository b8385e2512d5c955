/*
 * Parcelable record for one alarm entry: image path, time and type text, a selection flag, and
 * device, channel and alarm identifiers. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them, with the boolean carried as a single byte. CREATOR is what
 * Android uses to rebuild instances, or arrays of them, from a Parcel.
 */
package com.ixvorio.cam.main.alarm.commonbean;

import android.os.Parcel;
import android.os.Parcelable;

public class HXAlarmDetailsBean implements Parcelable {

    private String alarmImgPath;
    private String alarmTime;
    private String alarmType;

    /**
     * Selection state used in list edit mode; the adapter flips it when the row's choose area is
     * tapped.
     */
    private boolean isSelect;

    private String devId;
    private String channelId;
    private String alarmUUID;

    public HXAlarmDetailsBean() {
    }

    /**
     * Must read in the same sequence as writeToParcel; a field added to one method in a different
     * position would shift every later value.
     */
    protected HXAlarmDetailsBean(Parcel in) {
        alarmImgPath = in.readString();
        alarmTime = in.readString();
        alarmType = in.readString();
        // Any non-zero byte restores true, matching the 1 or 0 written for the flag.
        isSelect = in.readByte() != 0;
        devId = in.readString();
        channelId = in.readString();
        alarmUUID = in.readString();
    }

    /**
     * Static field the Parcelable mechanism looks up to create instances; newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<HXAlarmDetailsBean> CREATOR = new Creator<HXAlarmDetailsBean>() {
        @Override
        public HXAlarmDetailsBean createFromParcel(Parcel in) {
            return new HXAlarmDetailsBean(in);
        }

        @Override
        public HXAlarmDetailsBean[] newArray(int size) {
            return new HXAlarmDetailsBean[size];
        }
    };

    public String getAlarmImgPath() {
        return alarmImgPath;
    }

    public void setAlarmImgPath(String alarmImgPath) {
        this.alarmImgPath = alarmImgPath;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getAlarmUUID() {
        return alarmUUID;
    }

    public void setAlarmUUID(String alarmUUID) {
        this.alarmUUID = alarmUUID;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alarmImgPath);
        dest.writeString(alarmTime);
        dest.writeString(alarmType);
        // Parcel has no plain boolean write here, so true is stored as 1 and false as 0.
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeString(devId);
        dest.writeString(channelId);
        dest.writeString(alarmUUID);
    }

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor.
        return 0;
    }
}
