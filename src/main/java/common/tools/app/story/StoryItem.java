package common.tools.app.story;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One story of the player: its image, its title and its time label. Parcelable, so the list
 * travels to StoryPlayer in the intent.
 */
public class StoryItem implements Parcelable {
    public int imageResId;
    public String title;
    public String time;

    public StoryItem(int imageResId, String title, String time) {
        this.imageResId = imageResId;
        this.title = title;
        this.time = time;
    }

    /**
     * Reads the fields in the order writeToParcel writes them (int, title, time); changing one
     * order without the other mixes the fields up.
     */
    public StoryItem(Parcel in) {
        this.imageResId = in.readInt();
        this.title = in.readString();
        this.time = in.readString();
    }

    public static final Creator<StoryItem> CREATOR = new Creator<StoryItem>() {
        @Override
        public StoryItem createFromParcel(Parcel in) {
            return new StoryItem(in);
        }

        @Override
        public StoryItem[] newArray(int size) {
            return new StoryItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No field is a file descriptor, so there are no content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imageResId);
        dest.writeString(title);
        dest.writeString(time);
    }
}
