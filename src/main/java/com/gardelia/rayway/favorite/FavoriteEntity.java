/*
 * Holds one favorite record in public fields and lets it travel in an Android Parcel.
 * writeToParcel flattens the fields, and the protected Parcel constructor, reached through
 * CREATOR, rebuilds them.
 */
package com.gardelia.rayway.favorite;

import android.os.Parcel;
import android.os.Parcelable;

public class FavoriteEntity implements Parcelable {

    /**
     * Most field names match the keys that addFavorite puts in its JSON body; id and created_at
     * are not sent there.
     */
    public long id;
    public int type;
    public String content;
    public String cover_url;
    public int second;
    public int width;
    public int height;
    public String unique_key;
    public String author_uid;
    public String author_name;
    public String channel_id;
    public String channel_name;
    public int channel_type;
    public String created_at;

    public FavoriteEntity() {
    }


    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values without names, so this order and each type must match the
        // constructor below exactly. For example, a field added between width and height needs its
        // write and its read at that same position.
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeString(this.cover_url);
        dest.writeInt(this.second);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.unique_key);
        dest.writeString(this.author_uid);
        dest.writeString(this.author_name);
        dest.writeString(this.channel_id);
        dest.writeString(this.channel_name);
        dest.writeInt(this.channel_type);
        dest.writeString(this.created_at);
    }

    protected FavoriteEntity(Parcel in) {
        this.id = in.readLong();
        this.type = in.readInt();
        this.content = in.readString();
        this.cover_url = in.readString();
        this.second = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.unique_key = in.readString();
        this.author_uid = in.readString();
        this.author_name = in.readString();
        this.channel_id = in.readString();
        this.channel_name = in.readString();
        this.channel_type = in.readInt();
        this.created_at = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to unmarshal the class, so it must
     * keep that name.
     */
    public static final Parcelable.Creator<FavoriteEntity> CREATOR = new Parcelable.Creator<FavoriteEntity>() {
        @Override
        public FavoriteEntity createFromParcel(Parcel source) {
            return new FavoriteEntity(source);
        }

        @Override
        public FavoriteEntity[] newArray(int size) {
            return new FavoriteEntity[size];
        }
    };
}
