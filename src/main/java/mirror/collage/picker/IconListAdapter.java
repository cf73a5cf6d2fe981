/*
 * Shows a fixed row of 20 pattern icons loaded from the app's assets under icon/, each paired with
 * the background color at the same position in colors. Binding decodes the icon image and attaches
 * an IconClickListener. That listener applies the pattern and color and updates the static
 * selection fields. The row whose position equals SelectionState.selectedIconPosition shows a
 * check mark.
 */
package mirror.collage.picker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.photoeditor.mirrorphotoeditor.R;
import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import mirror.common.util.helper.ColorUtils;

public class IconListAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    public List<Integer> colors;
    public PuzzleViewActivity activity;
    public String[] iconPaths;
    /**
     * Index of the last tapped icon; IconClickListener writes it and ColorListAdapter's
     * constructor reads it to choose its palette. It is 0 until a tap.
     */
    public static int selectedIndex = 0;


    public IconListAdapter(PuzzleViewActivity context, String[] iconPaths) {
        this.colors = new ArrayList<>();
        this.activity = context;
        this.inflater = LayoutInflater.from(context);
        this.iconPaths = iconPaths;
        // Color resources are added in icon order so that colors.get(position) lines up with
        // iconPaths[position]. Repeated resources such as color131 give several icons the same
        // background.
        List<Integer> list = this.colors;
        ColorUtils.addColor(context, R.color.color13, list);
        ColorUtils.addColor(context, R.color.color10, list);
        ColorUtils.addColor(context, R.color.color22, list);
        ColorUtils.addColor(context, R.color.color131, list);
        ColorUtils.addColor(context, R.color.color131, list);
        ColorUtils.addColor(context, R.color.color22, list);
        ColorUtils.addColor(context, R.color.color87, list);
        ColorUtils.addColor(context, R.color.color84, list);
        ColorUtils.addColor(context, R.color.color78, list);
        ColorUtils.addColor(context, R.color.color88, list);
        ColorUtils.addColor(context, R.color.color27, list);
        ColorUtils.addColor(context, R.color.color90, list);
        ColorUtils.addColor(context, R.color.color61, list);
        ColorUtils.addColor(context, R.color.color14, list);
        ColorUtils.addColor(context, R.color.color7, list);
        ColorUtils.addColor(context, R.color.color62, list);
        ColorUtils.addColor(context, R.color.color75, list);
        ColorUtils.addColor(context, R.color.color43, list);
        ColorUtils.addColor(context, R.color.color131, list);
        ColorUtils.addColor(context, R.color.color99, list);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        IconViewHolder holder = (IconViewHolder) viewHolder;
        int backgroundColor = this.colors.get(position).intValue();
        InputStream is = null;
        // If the asset cannot be opened, the exception is only printed and is stays null.
        // BitmapFactory.decodeStream then returns null and the icon shows no image.
        try {
            is = activity.getAssets().open("icon/" + this.iconPaths[position]);
            Log.e("path", "" + is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The stream is decoded on every bind, then closed.
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        // The null check skips closing when the open failed.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        holder.iconImage.setImageBitmap(bitmap);
        holder.iconImage.setOnClickListener(new IconClickListener(this, position));
        // selectedIconPosition is -1 after a saved shape is tapped, which hides every check mark.
        if (SelectionState.selectedIconPosition == position) {
            holder.checkMark.setVisibility(View.VISIBLE);
        } else {
            holder.checkMark.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconViewHolder(this.inflater.inflate(R.layout.item_icon, parent, false));
    }

    @Override
    public int getItemCount() {
        // Fixed at 20 instead of taken from iconPaths or colors, so both must hold at least 20
        // entries or binding a later row throws an index exception.
        return 20;
    }

    /**
     * Holds the icon image and its check-mark overlay from item_icon.
     */
    public class IconViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconImage;
        public ImageView checkMark;

        public IconViewHolder(View itemView) {
            super(itemView);
            this.iconImage = (ImageView) itemView.findViewById(R.id.image_icon);
            this.checkMark = (ImageView) itemView.findViewById(R.id.righttik);
        }
    }
}
