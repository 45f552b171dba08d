package app.com.rebuzz.multipleimageselect.models;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked image: MediaStore id, display name, the file path in use (replaced by an edited or
 * cropped copy), the path it was picked at, and the last crop window of the editor. Travels in
 * Intent extras as a Parcelable list under "images".
 */
public class Image implements Parcelable {
    public long id;
    public String name;
    public String path;
    public String orignalPath;
    public boolean isSelected;
    public Rect mPrevRect;

    public Image(long id, String name, String path, String orignalPath, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.orignalPath = orignalPath;
        this.isSelected = isSelected;
    }

    protected Image(Parcel in) {
        id = in.readLong();
        name = in.readString();
        path = in.readString();
        orignalPath = in.readString();
        isSelected = in.readByte() != 0;
        mPrevRect = in.readParcelable(Rect.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(orignalPath);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeParcelable(mPrevRect, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
