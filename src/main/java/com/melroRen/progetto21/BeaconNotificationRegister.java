/*
 * Records, for each region, when a notification was last given and a direction code. Arrays of
 * these records convert to and from a JSON document whose "type" field marks it as a notification
 * register and whose elements sit under "register". Instances also pass through a Parcel, where
 * the date travels as epoch milliseconds.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeaconNotificationRegister implements Parcelable {
    private String regionName;
    private Date lastNotifDate;
    private int direction;

    public static final Parcelable.Creator<BeaconNotificationRegister> CREATOR = new BeaconNotificationRegisterCreator();

    public BeaconNotificationRegister(){}

    public BeaconNotificationRegister(Parcel in) {
        regionName = in.readString();
        // The long written by writeToParcel becomes a Date again.
        lastNotifDate = new Date(in.readLong());
        direction = in.readInt();
    }

    /**
     * Each element becomes an object with regionName, lastNotif as epoch milliseconds, and
     * direction; a JSONException is caught and the method then returns the empty string it started
     * with.
     */
    public static String toJson(BeaconNotificationRegister[] elements) {
        JSONObject obj = new JSONObject();
        String json = "";
        try {
            obj.put("type", "com.eb.melroRen.BEACON_NOTIF_REGISTER");
            JSONArray register = new JSONArray();

            for(int i = 0; i < elements.length; i++) {
                BeaconNotificationRegister el = elements[i];
                JSONObject element = new JSONObject();
                element.put("regionName", el.getRegionName());
                // getTime is called on each element's date, so lastNotifDate must be set on every
                // element.
                element.put("lastNotif", el.getLastNotifDate().getTime());
                element.put("direction", el.getDirection());

                register.put(element);
            }
            obj.put("register", register);
            json = obj.toString();
        } catch (JSONException e) {}
        return json;
    }
    /**
     * Inverse of toJson: returns null when the type differs and throws JSONException on any
     * missing or mistyped key; for example, lastNotif 1000 becomes a Date one second after the
     * epoch.
     */
    public static BeaconNotificationRegister[] fromJson(String json) throws JSONException {
        BeaconNotificationRegister[] result = null;

        JSONObject obj = new JSONObject(json);
        if(obj.getString("type").equals("com.eb.melroRen.BEACON_NOTIF_REGISTER")) {
            JSONArray reg = obj.getJSONArray("register");

            result = new BeaconNotificationRegister[reg.length()];

            for(int i = 0; i < reg.length(); i++) {
                JSONObject element = reg.getJSONObject(i);
                String regionName = element.getString("regionName");
                long lastNotif = element.getLong("lastNotif");
                int direction = element.getInt("direction");

                result[i] = new BeaconNotificationRegister(regionName, new Date(lastNotif), direction);
            }
        }

        return result;
    }
    public BeaconNotificationRegister(String regionName, Date lastNotifDate, int direction)
    {
        setRegionName(regionName);
        setLastNotifDate(lastNotifDate);
        setDirection(direction);
    }

    public String getRegionName() {
        return regionName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setLastNotifDate(Date lastNotifDate) {
        this.lastNotifDate = lastNotifDate;
    }

    public Date getLastNotifDate() {
        return lastNotifDate;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public int getDirection() {
        return direction;
    }

    /**
     * Direction must always match, while region names and dates are compared only when both sides
     * are non-null, so a null on either side counts as a match for that field; dates compare by
     * millisecond value, not identity.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BeaconNotificationRegister)) return false;

        BeaconNotificationRegister register = (BeaconNotificationRegister) o;

        if (getDirection() != register.getDirection()) return false;
        if (getRegionName() != null && register.getRegionName() != null && !getRegionName().equals(register.getRegionName())) return false;
        return !(getLastNotifDate() != null && register.getLastNotifDate() != null && getLastNotifDate().getTime() != register.getLastNotifDate().getTime());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order must match the Parcel constructor: region name, date millis, direction;
        // lastNotifDate must be non-null here.
        parcel.writeString(regionName);
        parcel.writeLong(lastNotifDate.getTime());
        parcel.writeInt(direction);
    }
}
