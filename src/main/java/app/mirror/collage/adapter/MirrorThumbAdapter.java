/*
 * Drives the mirror tab as a list of 14 numbered items. A tap records the item's position in a
 * static field, builds that layout's fragment through createFragment and replaces whatever is in
 * the preview container with it. Because pos and fragment are static, every instance shares the
 * same selection, and it persists as long as the class does. The row holder is borrowed from
 * RatioAdapter, and only its text and background are set here.
 */
package app.mirror.collage.adapter;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.mirror.collage.fragment.EightSplitCollageFragment;
import app.mirror.collage.fragment.FiveSplitCollageFragment;
import app.mirror.collage.fragment.FlippedHorizontalCollageFragment;
import app.mirror.collage.fragment.FourSplitCollageFragment;
import app.mirror.collage.fragment.HorizontalCollageFragment;
import app.mirror.collage.fragment.MirrorCollage9Fragment;
import app.mirror.collage.fragment.MirroredHorizontalCollageFragment;
import app.mirror.collage.fragment.MirroredSideBySideCollageFragment;
import app.mirror.collage.fragment.NineSplitCollageFragment;
import app.mirror.collage.fragment.RotatedHorizontalCollageFragment;
import app.mirror.collage.fragment.SevenSplitCollageFragment;
import app.mirror.collage.fragment.SideBySideCollageFragment;
import app.mirror.collage.fragment.SixSplitCollageFragment;
import app.mirror.collage.fragment.ThreeSplitCollageFragment;

import com.ixmezo.mirrorcollage.activity.MirrorActivity;
import com.photoeditor.mirrorphotoeditor.R;

/**
 * The mirror tab: the 14 mirror layouts (mirror_collage1..14); a tap shows that layout's fragment
 * in the preview. The shown fragment and its position are static so the activity can reset them.
 */
public class MirrorThumbAdapter extends RecyclerView.Adapter<RatioAdapter.ViewHolder> {
    public static Fragment fragment;
    public static int pos = 0;
    public MirrorActivity activity;

    public MirrorThumbAdapter(MirrorActivity activity) {
        this.activity = activity;
    }

    /**
     * Maps a list position to its layout fragment and returns a new instance on every call.
     * Positions 0 to 12 each have their own case. Every other value falls to the default,
     * including 13 (the last item) and -1 (returned by getBindingAdapterPosition when a row is no
     * longer bound), so both give MirroredHorizontalCollageFragment.
     */
    public static Fragment createFragment(int position) {
        switch (position) {
            case 0: return new SideBySideCollageFragment();
            case 1: return new MirroredSideBySideCollageFragment();
            case 2: return new ThreeSplitCollageFragment();
            case 3: return new FourSplitCollageFragment();
            case 4: return new FiveSplitCollageFragment();
            case 5: return new SixSplitCollageFragment();
            case 6: return new SevenSplitCollageFragment();
            case 7: return new EightSplitCollageFragment();
            case 8: return new MirrorCollage9Fragment();
            case 9: return new HorizontalCollageFragment();
            case 10: return new RotatedHorizontalCollageFragment();
            case 11: return new NineSplitCollageFragment();
            case 12: return new FlippedHorizontalCollageFragment();
            default: return new MirroredHorizontalCollageFragment();
        }
    }

    @Override
    public RatioAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RatioAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mirror_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(RatioAdapter.ViewHolder holder, int position) {
        // Labels are 1-based, so position 0 reads "1" and position 13 reads "14".
        holder.txtThumb.setText(String.valueOf(position + 1));
        // A row is grey only when it matches the static pos; all other rows are reset to
        // transparent because holders are reused.
        holder.itemView.setBackgroundColor(position == pos ? Color.LTGRAY : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it reflects where the row is now, not where
                // it was bound.
                pos = holder.getBindingAdapterPosition();
                fragment = createFragment(pos);
                FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                // replace removes any fragment already in displayF_Fragment before adding the new
                // one, so only one layout shows at a time.
                ft.replace(R.id.displayF_Fragment, fragment);
                ft.commit();
                // Rebinds all 14 rows so the grey background moves to the tapped item.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fourteen items: the 13 explicit cases of createFragment plus its default.
        return 14;
    }
}
