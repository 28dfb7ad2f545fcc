/*
 * Holds one beacon-triggered activity record: the beacon identity (uuid, major, minor, region
 * name), display and action attributes, the notification text, relative media paths, and direction
 * and distance codes. parseActivities builds an array of these from a server JSON response. The
 * Parcel write and read pair lets an instance travel as the "beaconActivity" Intent extra that the
 * coupon and sound screens read back. Colour, type, action, direction and distance each keep a
 * numeric id, read from a "_pk" key, next to a text label.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Storage container that describe an activity associated to a beacon in the area.
 */
public class BeaconActivity implements Parcelable {
    /**
     * Filled from the record's "pk" key in parseActivities.
     */
    private int activityId;
    /**
     * Beacon identity kept as text; major and minor stay strings exactly as the JSON gives them.
     */
    private String uuid;
    private String major;
    private String minor;
    private String regionName;
    private int colorId;
    private String color;
    private int typeId;
    private String typeName;
    private int actionTypeId;
    private String actionType;
    private String notificationText;
    /**
     * The media paths are relative: the screens prefix AppUtils.serverUrl to download, and the
     * coupon screen uses the bare image path as its cache key.
     */
    private String urlImage;
    private String urlSound;
    private String urlVideo;
    private int directionId;
    private String direction;
    private int distanceId;
    private String distance;

    /**
     * Fields go into the parcel in declaration order, and the Parcel constructor must read them
     * back in exactly this sequence with the same int or string type, or every later field shifts
     * and takes a wrong value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(activityId);
        parcel.writeString(uuid);
        parcel.writeString(major);
        parcel.writeString(minor);
        parcel.writeString(regionName);
        parcel.writeInt(colorId);
        parcel.writeString(color);
        parcel.writeInt(typeId);
        parcel.writeString(typeName);
        parcel.writeInt(actionTypeId);
        parcel.writeString(actionType);
        parcel.writeString(notificationText);
        parcel.writeString(urlImage);
        parcel.writeString(urlSound);
        parcel.writeString(urlVideo);
        parcel.writeInt(directionId);
        parcel.writeString(direction);
        parcel.writeInt(distanceId);
        parcel.writeString(distance);
    }

    /**
     * Android looks up this public static field by name to rebuild instances when the object is
     * read from a parcel.
     */
    public static final Parcelable.Creator<BeaconActivity> CREATOR = new BeaconActivityCreator();

    public BeaconActivity() { }

    /**
     * The setters store each value as given, with no checks.
     */
    public BeaconActivity(int activityId, String uuid, String major, String minor, String regionName, int colorId, String color, int typeId, String typeName, int actionTypeId, String actionType, String notificationText, String urlImage, String urlSound, String urlVideo, int directionId, String direction, int distanceId, String distance) {
        setActivityId(activityId);
        setUuid(uuid);
        setMajor(major);
        setMinor(minor);
        setRegionName(regionName);
        setColorId(colorId);
        setColor(color);
        setTypeId(typeId);
        setTypeName(typeName);
        setActionTypeId(actionTypeId);
        setActionType(actionType);
        setNotificationText(notificationText);
        setUrlImage(urlImage);
        setUrlSound(urlSound);
        setUrlVideo(urlVideo);
        setDirectionId(directionId);
        setDirection(direction);
        setDistanceId(distanceId);
        setDistance(distance);
    }

    /**
     * Mirror of writeToParcel: the nineteen reads follow its order one for one.
     */
    public BeaconActivity(Parcel in) {
        activityId = in.readInt();
        uuid = in.readString();
        major = in.readString();
        minor = in.readString();
        regionName = in.readString();
        colorId = in.readInt();
        color = in.readString();
        typeId = in.readInt();
        typeName = in.readString();
        actionTypeId = in.readInt();
        actionType = in.readString();
        notificationText = in.readString();
        urlImage = in.readString();
        urlSound = in.readString();
        urlVideo = in.readString();
        directionId = in.readInt();
        direction = in.readString();
        distanceId = in.readInt();
        distance = in.readString();
    }

    /**
     * Returns null, not an empty array, when responseType is not the expected value, so callers
     * must check for null; an empty "activities" array gives a zero-length array instead.
     */
    public static BeaconActivity[] parseActivities(String json) throws JSONException {
        BeaconActivity[] result = null;

        JSONObject obj = new JSONObject(json);
        // Any other responseType skips parsing completely, and a missing "responseType" key throws
        // JSONException.
        if(obj.getString("responseType").equals("com.eb.melroRen.BEACON_ACTIVITIES")) {
            JSONArray responseArray = obj.getJSONArray("activities");
            // The output is sized to the JSON array, so entry i of the response becomes result[i];
            // for example, three entries fill result[0] to result[2].
            result = new BeaconActivity[responseArray.length()];
            for(int i = 0; i < responseArray.length(); i++) {
                JSONObject activity = responseArray.getJSONObject(i);
                // getInt and getString throw JSONException on a missing or unconvertible key, so
                // one incomplete record makes the whole parse fail and nothing is returned.
                int activityPk = activity.getInt("pk");
                String uuid = activity.getString("uuid");
                String major = activity.getString("major");
                String minor = activity.getString("minor");
                String regionName = activity.getString("regionName");
                int colorPk = activity.getInt("color_pk");
                String color = activity.getString("color");
                int typePk = activity.getInt("type_pk");
                String type = activity.getString("typeName");
                int actionPk = activity.getInt("actionType_pk");
                String action = activity.getString("actionType");
                String notificationText = activity.getString("notificationText");
                String urlImage = activity.getString("urlImage");
                String urlSound = activity.getString("urlSound");
                String urlVideo = activity.getString("urlVideo");
                int directionPk = activity.getInt("direction_pk");
                String direction = activity.getString("direction");
                int distancePk = activity.getInt("distance_pk");
                String distance = activity.getString("distance");
                // Arguments follow the constructor's parameter order; swapping two strings or two
                // ints here would still compile but put values in the wrong fields.
                result[i] = new BeaconActivity(activityPk,uuid,major,minor,regionName,colorPk,color,
                        typePk,type,actionPk,action,notificationText,urlImage,urlSound,urlVideo,
                        directionPk, direction, distancePk, distance);
            }
        }

        return result;
    }

    public String getUuid() {
        return uuid;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getMajor() {
        return major;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMinor() {
        return minor;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setActionTypeId(int actionTypeId) {
        this.actionTypeId = actionTypeId;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }

    /**
     * No file descriptors are written into the parcel, so no content flags are set.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getActionTypeId() {
        return actionTypeId;
    }

    public void setDirectionId(int directionId) {
        this.directionId = directionId;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public void setDistanceId(int distanceId) {
        this.distanceId = distanceId;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUrlSound() {
        return urlSound;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getUrlVideo() {
        return urlVideo;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }

    public int getDirectionId() {
        return directionId;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public int getDistanceId() {
        return distanceId;
    }

    public void setUrlSound(String urlSound) {
        this.urlSound = urlSound;
    }

    public void setUrlVideo(String urlVideo) {
        this.urlVideo = urlVideo;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
