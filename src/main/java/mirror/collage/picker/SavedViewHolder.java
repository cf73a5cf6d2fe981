/*
 * Caches the preview image and check-mark view of one saved-item row, looked up once by id when
 * the holder is created.
 */
package mirror.collage.picker;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.photoeditor.mirrorphotoeditor.R;

public class SavedViewHolder extends RecyclerView.ViewHolder {
    public ImageView savedImage;
    public ImageView checkMark;

    public SavedViewHolder(View view) {
        super(view);
        savedImage = (ImageView) view.findViewById(R.id.savedimage);
        checkMark = (ImageView) view.findViewById(R.id.righttik);
    }
}
