/*
 * Drives the shape tab as one list of 60 items that goes over the 30 shape ids twice. The first
 * pass gives two-pane shapes and the second gives four-pane ones. Each bind derives the id, the
 * thumbnail and the label from the position alone. A tap writes the chosen position, id and type
 * into the static fields, builds the matching fragment and puts it in the preview container. It
 * then rebinds every row so the highlight moves. The statics are shared by all instances and
 * outlive the adapter.
 */
package app.mirror.collage.adapter;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.mirror.collage.fragment.MirrorCollage1Fragment;
import app.mirror.collage.fragment.MirrorCollage2Fragment;
import app.mirror.collage.fragment.MirrorCollage3Fragment;
import app.mirror.collage.fragment.MirrorCollage4Fragment;

import com.ixmezo.mirrorcollage.activity.MirrorActivity;
import com.photoeditor.mirrorphotoeditor.R;

/**
 * The shape tab: shape ids 1 to 30 with two panes (type "1": MirrorCollage1Fragment for odd ids,
 * MirrorCollage2Fragment for even ones), then the same ids with four panes (type "2":
 * MirrorCollage3Fragment and MirrorCollage4Fragment). The chosen shape is kept in the statics the
 * fragments read.
 */
public class CollageSettings extends RecyclerView.Adapter<RatioAdapter.ViewHolder> {
    public static Fragment fragment;
    public static String type = "1";
    /**
     * Position of the highlighted item, 0 to 59. It is compared against each bound position to
     * pick the grey background.
     */
    public static int pos = 0;
    public static String shapeId = "1";
    /**
     * Overlay shown on each pair of ids (1-2, 3-4, ...), in the order the fragments use.
     */
    public static int[] shapeThumbs = {R.drawable.mirror_3d_1, R.drawable.mirror_3d_2, R.drawable.mirror_3d_3,
            R.drawable.mirror_3d_4, R.drawable.mirror_3d_5, R.drawable.mirror_3d_6, R.drawable.mirror_3d_7,
            R.drawable.mirror_3d_8, R.drawable.mirror_3d_11, R.drawable.mirror_3d_12, R.drawable.mirror_3d_13,
            R.drawable.mirror_3d_14, R.drawable.mirror_3d_15, R.drawable.mirror_3d_9, R.drawable.mirror_3d_10};
    public MirrorActivity activity;

    public CollageSettings(MirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public RatioAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RatioAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mirror_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(RatioAdapter.ViewHolder holder, int position) {
        // The id repeats every 30 positions. For example, position 33 gives id 4, thumbnail index
        // (4 - 1) / 2 = 1, and the label "4 x4". Ids 1 to 30 map to indices 0 to 14, which is
        // exactly the length of shapeThumbs.
        int id = position % 30 + 1;
        holder.imgThumb.setImageResource(shapeThumbs[(id - 1) / 2]);
        holder.txtThumb.setText(position < 30 ? id + "" : id + " x4");
        holder.itemView.setBackgroundColor(position == pos ? Color.LTGRAY : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from the bind, so it is
                // current even if the rows shifted after binding.
                pos = holder.getBindingAdapterPosition();
                int id = pos % 30 + 1;
                // shapeId and type are assigned before the fragment is created and committed, so
                // the new fragment sees the new values. With pos 33, type is "2" and id 4 is even,
                // so MirrorCollage4Fragment is chosen.
                shapeId = String.valueOf(id);
                type = pos < 30 ? "1" : "2";
                if (type.equals("1")) {
                    fragment = id % 2 == 1 ? new MirrorCollage1Fragment() : new MirrorCollage2Fragment();
                } else {
                    fragment = id % 2 == 1 ? new MirrorCollage3Fragment() : new MirrorCollage4Fragment();
                }
                FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                ft.replace(R.id.displayF_Fragment, fragment);
                ft.commit();
                // Rebinding every row clears the old highlight and draws the new one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Sixty items: 30 ids for each of the two passes.
        return 60;
    }
}
