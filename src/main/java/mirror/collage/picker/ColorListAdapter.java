/*
 * Builds the list of color ints for a RecyclerView palette. It picks which color resources to
 * load, and in what sequence, from the icon index in IconListAdapter.selectedIndex at construction
 * time. Each row tints an ImageView with its color. The row whose position equals
 * SelectionState.selectedColorPosition shows a framed overlay instead of the plain swatch. Clicks
 * go to a ColorClickListener created on each bind with this adapter, the row position and its
 * color. The palette is fixed once built, so a changed icon selection only shows up in a newly
 * constructed adapter.
 */
package mirror.collage.picker;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.photoeditor.mirrorphotoeditor.R;

import java.util.ArrayList;
import java.util.List;

import mirror.common.util.helper.ColorUtils;

public class ColorListAdapter extends RecyclerView.Adapter {
    /**
     * Backing list for the rows: getItemCount returns its size, and each entry is passed to
     * setColorFilter as a color int. Only the constructor fills it.
     */
    public List<Integer> colors;
    public Context context;
    public String tag = ColorListAdapter.class.getSimpleName();
    public OnColorSelectListener listener;
    public static int selectedIndex = 0;

    /**
     * Fills colors synchronously on the calling thread. context supplies the resources handed to
     * ColorUtils and is used later to inflate rows in onCreateViewHolder.
     */
    public ColorListAdapter(Context context, OnColorSelectListener listener ) {
        this.colors = new ArrayList<>();
        notifyDataSetChanged();
        this.context = context;
        this.listener = listener;
        Log.d(this.tag, "ListColorAdapter");
        notifyDataSetChanged();
        List<Integer> list = this.colors;
        // Read only here, so later writes by IconClickListener leave this list as it is. Indices 0
        // through 19 each have a branch below, matching the 20 icons of IconListAdapter. Any other
        // value matches none and leaves colors empty, so getItemCount returns 0.
        int adapterIndex = IconListAdapter.selectedIndex;
        // The palette order depends on the icon currently selected in the icon list
        if (adapterIndex == 0) {
            // Nested calls run innermost first. addColors takes color8, color9 and color13, and
            // its result feeds addMoreColors with color16 and color17. This continues outward
            // until addLastColors receives color107 and color120. Every call is handed the same
            // list, and 15 resource ids are passed for this icon.
            ColorUtils.addLastColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addColors(context, R.color.color8, list, R.color.color9, R.color.color13), R.color.color16, list, context, R.color.color17), R.color.color20, list, context, R.color.color31), R.color.color44, list, context, R.color.color45), R.color.color50, list, context, R.color.color51), R.color.color55, list, context, R.color.color103), R.color.color107, list, context, R.color.color120);
        } else if (adapterIndex == 2) {
            // Indices 2, 3, 6, 9, 11, 13 and 14 pass the same fifteen resources as index 0 in a
            // different order; this one starts from color20, color31 and color44.
            ColorUtils.addLastColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addColors(context, R.color.color20, list, R.color.color31, R.color.color44), R.color.color45, list, context, R.color.color50), R.color.color8, list, context, R.color.color9), R.color.color13, list, context, R.color.color16), R.color.color17, list, context, R.color.color51), R.color.color55, list, context, R.color.color103), R.color.color107, list, context, R.color.color120);
        } else if (adapterIndex == 3) {
            ColorUtils.addLastColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addColors(context, R.color.color17, list, R.color.color20, R.color.color31), R.color.color44, list, context, R.color.color8), R.color.color9, list, context, R.color.color13), R.color.color16, list, context, R.color.color103), R.color.color107, list, context, R.color.color45), R.color.color50, list, context, R.color.color51), R.color.color55, list, context, R.color.color120);
        } else if (adapterIndex == 6) {
            ColorUtils.addLastColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addColors(context, R.color.color8, list, R.color.color51, R.color.color55), R.color.color103, list, context, R.color.color107), R.color.color120, list, context, R.color.color31), R.color.color44, list, context, R.color.color45), R.color.color50, list, context, R.color.color9), R.color.color13, list, context, R.color.color16), R.color.color17, list, context, R.color.color20);
        } else if (adapterIndex == 9) {
            ColorUtils.addLastColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addColors(context, R.color.color44, list, R.color.color45, R.color.color50), R.color.color51, list, context, R.color.color55), R.color.color103, list, context, R.color.color107), R.color.color120, list, context, R.color.color8), R.color.color9, list, context, R.color.color13), R.color.color16, list, context, R.color.color17), R.color.color20, list, context, R.color.color31);
        } else if (adapterIndex == 11) {
            ColorUtils.addLastColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addColors(context, R.color.color45, list, R.color.color50, R.color.color51), R.color.color55, list, context, R.color.color103), R.color.color17, list, context, R.color.color20), R.color.color31, list, context, R.color.color44), R.color.color8, list, context, R.color.color9), R.color.color13, list, context, R.color.color16), R.color.color107, list, context, R.color.color120);
        } else if(adapterIndex == 13){
            ColorUtils.addLastColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addColors(context, R.color.color20, list, R.color.color31, R.color.color44), R.color.color45, list, context, R.color.color103), R.color.color8, list, context, R.color.color9), R.color.color13, list, context, R.color.color16), R.color.color17, list, context, R.color.color107), R.color.color120, list, context, R.color.color50), R.color.color51, list, context, R.color.color55);
        } else if (adapterIndex == 14){
            ColorUtils.addLastColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addColors(context, R.color.color8, list, R.color.color44, R.color.color45), R.color.color50, list, context, R.color.color51), R.color.color55, list, context, R.color.color9), R.color.color13, list, context, R.color.color16), R.color.color17, list, context, R.color.color20), R.color.color31, list, context, R.color.color103), R.color.color107, list, context, R.color.color120);
        } else if (adapterIndex == 1) {
            // Indices 1, 10, 12 and 15 share a separate set of thirteen resources, with four
            // addMoreColors calls instead of five between addColors and addLastColors.
            ColorUtils.addLastColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addColors(context, R.color.color5, list, R.color.color9, R.color.color43), R.color.color45, list, context, R.color.color46), R.color.color102, list, context, R.color.color122), R.color.color17, list, context, R.color.color19), R.color.color25, list, context, R.color.color38), R.color.color42, list, context, R.color.color134);
        } else if (adapterIndex == 10) {
            ColorUtils.addLastColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addColors(context, R.color.color5, list, R.color.color9, R.color.color17), R.color.color45, list, context, R.color.color46), R.color.color102, list, context, R.color.color122), R.color.color19, list, context, R.color.color25), R.color.color38, list, context, R.color.color42), R.color.color43, list, context, R.color.color134);
        } else if (adapterIndex == 12) {
            ColorUtils.addLastColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addColors(context, R.color.color5, list, R.color.color9, R.color.color17), R.color.color43, list, context, R.color.color45), R.color.color46, list, context, R.color.color102), R.color.color122, list, context, R.color.color134), R.color.color19, list, context, R.color.color25), R.color.color38, list, context, R.color.color42);
        } else if (adapterIndex == 15){
            ColorUtils.addLastColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addColors(context, R.color.color43, list, R.color.color45, R.color.color46), R.color.color5, list, context,R.color.color9),R.color.color17, list, context,R.color.color19), R.color.color25, list, context,R.color.color38), R.color.color42, list, context,R.color.color102), R.color.color122, list, context,R.color.color134);
        } else if (adapterIndex == 4) {
            // Indices 4, 7, 16, 18 and 19 end the chain differently. getColor is called on the
            // last addMoreColors result with one more resource, and the constructor boxes that
            // value and appends it to list itself instead of calling addLastColors. Here 18
            // resource ids are used, with color131 last; index 7 uses the same 18 in another
            // order.
            list.add(Integer.valueOf(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addColors(context, R.color.color6, list, R.color.color7, R.color.color27), R.color.color32, list, context, R.color.color17), R.color.color21, list, context, R.color.color71), R.color.color75, list, context, R.color.color91), R.color.color102, list, context, R.color.color44), R.color.color45, list, context, R.color.color51), R.color.color58, list, context, R.color.color61), R.color.color70, list, context, R.color.color121).getColor(R.color.color131)));
        } else if (adapterIndex == 7) {
            list.add(Integer.valueOf(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addColors(context, R.color.color6, list, R.color.color70, R.color.color71), R.color.color75, list, context, R.color.color91), R.color.color7, list, context, R.color.color17), R.color.color21, list, context, R.color.color45), R.color.color51, list, context, R.color.color58), R.color.color61, list, context, R.color.color27), R.color.color32, list, context, R.color.color44), R.color.color102, list, context, R.color.color121).getColor(R.color.color131)));
        } else if (adapterIndex == 5) {
            // Indices 5 and 17 share one set of fifteen resources. color44, color45 and color102
            // come first here, and color7, color12 and color77 come first for index 17.
            ColorUtils.addLastColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addColors(context, R.color.color44, list, R.color.color45, R.color.color102), R.color.color121, list, context, R.color.color51), R.color.color58, list, context, R.color.color70), R.color.color77, list, context, R.color.color99), R.color.color7, list, context, R.color.color12), R.color.color17, list, context, R.color.color26), R.color.color32, list, context, R.color.color43);
        } else if (adapterIndex == 17) {
            ColorUtils.addLastColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addColors(context, R.color.color7, list, R.color.color12, R.color.color77), R.color.color17, list, context, R.color.color26), R.color.color32, list, context, R.color.color45), R.color.color51, list, context, R.color.color58), R.color.color70, list, context, R.color.color43), R.color.color44, list, context, R.color.color99), R.color.color102, list, context, R.color.color121);
        } else if (adapterIndex == 8) {
            // Index 8 has the longest chain: seven addMoreColors calls before addLastColors,
            // passing 19 resource ids.
            ColorUtils.addLastColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addColors(context, R.color.color6, list, R.color.color7, R.color.color12), R.color.color75, list, context, R.color.color84), R.color.color99, list, context, R.color.color102), R.color.color44, list, context, R.color.color45), R.color.color61, list, context, R.color.color62), R.color.color17, list, context, R.color.color21), R.color.color26, list, context, R.color.color32), R.color.color43, list, context, R.color.color70), R.color.color71, list, context, R.color.color131);
        } else if (adapterIndex == 16) {
            // Fourteen resource ids; color45 is the one fetched through getColor and appended
            // directly.
            list.add(Integer.valueOf(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addColors(context, R.color.color75, list, R.color.color77, R.color.color101), R.color.color102, list, context, R.color.color58), R.color.color61, list, context, R.color.color62), R.color.color70, list, context, R.color.color71), R.color.color121, list, context, R.color.color131), R.color.color17, list, context, R.color.color44).getColor(R.color.color45)));
        } else if (adapterIndex == 18) {
            // Twelve resource ids, with color102 appended directly at the end.
            list.add(Integer.valueOf(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addColors(context, R.color.color12, list, R.color.color17, R.color.color30), R.color.color43, list, context, R.color.color44), R.color.color45, list, context, R.color.color58), R.color.color62, list, context, R.color.color77), R.color.color91, list, context, R.color.color99).getColor(R.color.color102)));
        } else if (adapterIndex == 19) {
            // Sixteen resource ids, with color121 appended directly at the end.
            list.add(Integer.valueOf(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addMoreColors(ColorUtils.addColors(context, R.color.color12, list, R.color.color17, R.color.color21), R.color.color26, list, context, R.color.color32), R.color.color44, list, context, R.color.color45), R.color.color51, list, context, R.color.color58), R.color.color62, list, context, R.color.color70), R.color.color71, list, context, R.color.color77), R.color.color102, list, context, R.color.color106).getColor(R.color.color121)));
        }
    }

        @Override
        public int getItemCount() {
            // Reflects the list built by the constructor, so the count stays fixed unless other
            // code edits the public colors list.
            return this.colors.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The default returns 0 for every position, so all rows share one view type and
            // onCreateViewHolder ignores viewType.
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder only returns ColorViewHolder.
            ColorViewHolder itemHolder = (ColorViewHolder) holder;
            final int color = this.colors.get(position).intValue();
            itemHolder.colorView.setColorFilter(color);
            // Holders are recycled, so both branches set the visibility of frameLayout and
            // colorView. Leaving one out would let a row keep the look of whichever row the holder
            // last showed. A selectedColorPosition that matches no position leaves every row in
            // the plain state.
            if (SelectionState.selectedColorPosition == position) {
                itemHolder.colorView.setCropToPadding(true);
                itemHolder.frameLayout.setVisibility(View.VISIBLE);
                itemHolder.colorView.setVisibility(View.GONE);
                // In the selected state the swatch color shows through the overlay inside the
                // frame, since colorView is hidden.
                itemHolder.overlayView.setColorFilter(color);
            } else {
                itemHolder.selectView.setImageResource(R.drawable.bg_color);
                itemHolder.frameLayout.setVisibility(View.GONE);
                itemHolder.colorView.setVisibility(View.VISIBLE);
                itemHolder.colorView.setColorFilter(color);
            }
            // A fresh listener is set on every bind, so a click carries this row's current
            // position and color and replaces the one from an earlier bind of the same holder.
            itemHolder.itemView.setOnClickListener(new ColorClickListener(this,position, color));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with parent for layout params but with attachToRoot false, because
            // RecyclerView adds the view itself.
            return new ColorViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_color, parent, false));
        }

        /**
         * Looks up, from item_color, the swatch, its overlay, the selection image and the frame
         * that wraps the selected look; onBindViewHolder reads all of them.
         */
        public class ColorViewHolder extends RecyclerView.ViewHolder {
            public ImageView colorView;
            public final ImageView overlayView;
            public final FrameLayout frameLayout;
            public ImageView selectView;

            public ColorViewHolder(View itemView) {
                super(itemView);
                this.colorView = (ImageView) itemView.findViewById(R.id.item_color);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.coustom_color);
                this.overlayView = (ImageView) itemView.findViewById(R.id.item_color2);
                this.selectView = (ImageView) itemView.findViewById(R.id.select_color);
                this.frameLayout = (FrameLayout) itemView.findViewById(R.id.color_fram);
            }
        }

        /**
         * Declares no methods; the adapter only keeps a reference to it in listener.
         */
        public interface OnColorSelectListener {
        }
    }
