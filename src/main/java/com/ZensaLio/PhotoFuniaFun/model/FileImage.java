/*
 * Holds one media or package entry (photo, video, music track or app) with its file metadata,
 * selection flag and transfer progress, and carries it between Android components as a Parcelable.
 * The overloaded constructors all funnel into the full photo constructor, and each then sets the
 * extra fields its kind needs, such as music tags or an app icon. writeToParcel and the private
 * Parcel constructor must handle the same fields in the same order. The display getters turn raw
 * millisecond and byte counts into text through the AppUtilityMethods instance fetched at
 * construction.
 */
package com.ZensaLio.PhotoFuniaFun.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.ZensaLio.PhotoFuniaFun.utility.AppUtilityMethods;

public class FileImage implements Parcelable {

    /**
     * These are the values stored in fileType. The constructors take the type as an argument and
     * never choose it themselves.
     */
    public static final String TYPE_PHOTO = "TYPE_PHOTO";
    public static final String TYPE_VIDEO = "TYPE_VIDEO";
    public static final String TYPE_APP = "TYPE_APP";
    public static final String TYPE_MUSIC = "TYPE_MUSIC";

    public long id;
    public String name;
    public long createdDate;
    public String path;
    public String folderName;
    public long duration;
    public long size;

    public String fileType;
    public boolean isSelected;

    //specially used in Music
    public String titleTrack;
    public String albumArt;
    public String artist;

    //apk file
    public Drawable appIcon;

    /**
     * Bytes sent so far and bytes expected in total. getPercentage compares them, and both travel
     * through the parcel.
     */
    public long transferedFileBytes;
    public long totalFileBytes;
    public String fileNameToSave;
    public int width;
    public int height;

    /**
     * Every constructor fetches this, the parcel one included, because the formatting getters rely
     * on it. It is never written to the parcel.
     */
    private AppUtilityMethods appUtilityMethods;

    //photo
    public FileImage(String fileType, long id, String name, long createdDate, String path, String folderName, long duration, long size,
                     int width, int height, int bucketId) {
        appUtilityMethods = AppUtilityMethods.getInstance();
        this.id = id;
        this.name = name;
        this.createdDate = createdDate;
        this.path = path;
        this.folderName = folderName;
        this.duration = duration;
        this.size = size;
        this.fileType = fileType;
        this.width = width;
        this.height = height;
    }

    /**
     * Delegates with a width and height of 0, for entries whose dimensions are not known.
     */
    public FileImage(String fileType, long id, String name, long createdDate, String path, String folderName, long duration, long size, int bucketId) {
        this(fileType, id, name, createdDate, path, folderName, duration, size, 0, 0, bucketId);
    }

    /**
     * Music form. The folder name, duration and bucket stay empty, and then the track title, album
     * art and artist are filled in.
     */
    public FileImage(String fileType, long id, String name, long createdDate, String path, String titleTrack, String albumArt, String artist, long size) {
        this(fileType, id, name, createdDate, path, null, 0, size, 0);
        this.titleTrack = titleTrack;
        this.albumArt = albumArt;
        this.artist = artist;
    }

    //apk
    public FileImage(String fileType, String name, Drawable appIcon, String apkPath, long apkSize) {
        this(fileType, 0, name, 0, apkPath, null, 0, apkSize, 0);
        this.appIcon = appIcon;
    }

    public FileImage(String fileType, String name, String path, long size) {
        this(fileType, 0, name, 0, path, null, 0, size, 0);
    }

    public FileImage(String fileType, String name, long totalFileBytes, String fileNameToSave, String titleTrack, String artist) {
        // Goes through the music constructor with no path, id, album art or size. Only the name,
        // the tags and the transfer totals end up set.
        this(fileType, 0, name, 0, null, titleTrack, null, artist, 0);
        this.totalFileBytes = totalFileBytes;
        this.fileNameToSave = fileNameToSave;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The selection flag, app icon and save file name are not written. A copy rebuilt from the
     * parcel has them at their defaults.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.id);
        parcel.writeString(this.name);
        parcel.writeLong(this.createdDate);
        parcel.writeString(this.path);
        parcel.writeString(this.folderName);
        parcel.writeLong(this.size);
        parcel.writeString(this.fileType);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeLong(this.duration);
        parcel.writeString(this.titleTrack);
        parcel.writeString(this.albumArt);
        parcel.writeString(this.artist);
        parcel.writeLong(this.transferedFileBytes);
        parcel.writeLong(this.totalFileBytes);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Swapping two reads of the
     * same type would silently mix up the values.
     */
    private FileImage(Parcel parcel) {
        appUtilityMethods = AppUtilityMethods.getInstance();
        this.id = parcel.readLong();
        this.name = parcel.readString();
        this.createdDate = parcel.readLong();
        this.path = parcel.readString();
        this.folderName = parcel.readString();
        this.size = parcel.readLong();
        this.fileType = parcel.readString();
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        this.duration = parcel.readLong();
        this.titleTrack = parcel.readString();
        this.albumArt = parcel.readString();
        this.artist = parcel.readString();
        this.transferedFileBytes = parcel.readLong();
        this.totalFileBytes = parcel.readLong();
    }

    public static final Parcelable.Creator<FileImage> CREATOR = new Parcelable.Creator<FileImage>() {
        @Override
        public FileImage createFromParcel(Parcel parcel) {
            return new FileImage(parcel);
        }

        @Override
        public FileImage[] newArray(int size) {
            return new FileImage[size];
        }
    };

    public String getDuration() {
        return appUtilityMethods.convertMillisecondsToHours(this.duration);
    }

    public String getSize() {
        return this.convertData(this.size);
    }

    public String getTotalFileBytes() {
        return this.convertData(this.totalFileBytes);
    }

    public String getTransferedFileBytes() {
        return this.convertData(this.transferedFileBytes);
    }

    /**
     * Whole-number share of the transfer, truncated. For 512 of 2048 bytes: 51200 / 2048 = 25. A
     * zero total returns 0 instead of dividing by zero.
     */
    public int getPercentage() {
        return this.totalFileBytes == 0 ? 0 : ((int)((this.transferedFileBytes * 100) / this.totalFileBytes));
    }

    private String convertData(long bytes) {
        return appUtilityMethods.getHumanReadableSize(bytes);
    }
}
