/*
 * Supplies the editing toolbar of the collage screen. It holds six fixed tool rows, each an icon,
 * a title and an EditMode, built in the constructor and shown in that order. Each row's holder
 * attaches a click listener that reads the tapped item, casts the host to PuzzleViewActivity and
 * stores the mode in its editMode. The listener then reshapes that activity's panels and its
 * static puzzleView for the chosen tool. The activity's fields and views are the shared state; the
 * adapter keeps nothing beyond its item list.
 */
package app.collage.tools;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.mirror.collage.editor.mode.EditMode;
import app.mirror.collage.editor.puzzle.piece.PuzzlePiece;
import app.mirror.collage.editor.puzzle.piece.list.FilterAdapter;
import app.mirror.collage.editor.puzzle.piece.list.PuzzleListAdapter;
import app.mirror.collage.editor.puzzle.ratio.adapter.RadioAdapter;
import app.collage.pattern.GridAdapter;
import app.collage.pattern.StickerItemClickListener;

import com.photoeditor.mirrorphotoeditor.R;
import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;
import com.ixmezo.mirrorcollage.collage.features.puzzle.PuzzleView;

import java.util.ArrayList;
import java.util.List;

public class ToolsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held as the empty ToolHost type but cast to PuzzleViewActivity on every click, so any other
     * host fails at the first tap.
     */
    public ToolHost host;

    /**
     * Finds one row's icon and title views and owns that row's click handling. The tapped tool is
     * looked up by layout position at click time, not captured at bind, so a recycled holder acts
     * on the row it currently shows.
     */
    public class ToolViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public ToolViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.imgToolIcon);
            title = view.findViewById(R.id.txtTool);

            ((ConstraintLayout) view.findViewById(R.id.wrapTool)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // getLayoutPosition indexes straight into items, which holds because each
                    // adapter position equals the list index.
                    EditMode toolType = ToolsAdapter.this.items.get(ToolViewHolder.this.getLayoutPosition()).type;
                    PuzzleViewActivity activity = (PuzzleViewActivity) ToolsAdapter.this.host;
                    // editMode is set before any branch runs, so even a mode with no matching case
                    // is recorded.
                    activity.editMode = toolType;
                    // ordinalMap turns the enum ordinal into a case number. Seventeen selects the
                    // sticker branch in the else; any other number goes to the switch.
                    int caseIndex = PuzzleViewActivity.ModeOrdinalMap.ordinalMap[toolType.ordinal()];
                    if (caseIndex != 17) {
                        switch (caseIndex) {
                            // Cases 1, 2 and 3 run the same steps and differ only in the panel
                            // opened: layout, border or ratio.
                            case 1: {
                                // Snapshots the current layout, aspect ratio, corner radius and
                                // padding into the activity, so it holds the values in effect when
                                // the tool was picked.
                                activity.puzzleLayoutType = PuzzleViewActivity.puzzleView.getPuzzleLayout();
                                activity.aspectRatio = PuzzleViewActivity.puzzleView.getAspectRatio();
                                activity.pieceRadius = PuzzleViewActivity.puzzleView.getPieceRadian();
                                activity.piecePadding = PuzzleViewActivity.puzzleView.getPiecePadding();
                                // Both the layout list and the ratio list return to the first item
                                // with selectedIndex -1, which matches no row index.
                                // notifyDataSetChanged then rebinds every row so any earlier
                                // highlight is dropped.
                                activity.puzzleList.scrollToPosition(0);
                                ((PuzzleListAdapter) activity.puzzleList.getAdapter()).selectedIndex = -1;
                                activity.puzzleList.getAdapter().notifyDataSetChanged();
                                activity.constrainBelow.scrollToPosition(0);
                                ((RadioAdapter) activity.constrainBelow.getAdapter()).selectedIndex = -1;
                                activity.constrainBelow.getAdapter().notifyDataSetChanged();
                                activity.showLayoutPanel();
                                activity.hideSaveControl();
                                // The tool's panel slides in while the tool list slides out, and
                                // constrainBelowView receives the panel that just opened.
                                activity.slideUp(activity.changeLayoutLayout);
                                activity.slideDown(activity.constraintToolsList);
                                activity.constrainBelowView(activity.changeLayoutLayout);
                                PuzzleView puzzleView = PuzzleViewActivity.puzzleView;
                                // Turns off handle drawing and invalidates so the view repaints
                                // without handles. Touch is then disabled so pieces stay put while
                                // the panel is open.
                                puzzleView.needDrawHandle = false;
                                puzzleView.invalidate();
                                PuzzleViewActivity.puzzleView.setTouchEnable(false);
                                break;
                            }
                            case 2: {
                                activity.puzzleLayoutType = PuzzleViewActivity.puzzleView.getPuzzleLayout();
                                activity.aspectRatio = PuzzleViewActivity.puzzleView.getAspectRatio();
                                activity.pieceRadius = PuzzleViewActivity.puzzleView.getPieceRadian();
                                activity.piecePadding = PuzzleViewActivity.puzzleView.getPiecePadding();
                                activity.puzzleList.scrollToPosition(0);
                                ((PuzzleListAdapter) activity.puzzleList.getAdapter()).selectedIndex = -1;
                                activity.puzzleList.getAdapter().notifyDataSetChanged();
                                activity.constrainBelow.scrollToPosition(0);
                                ((RadioAdapter) activity.constrainBelow.getAdapter()).selectedIndex = -1;
                                activity.constrainBelow.getAdapter().notifyDataSetChanged();
                                activity.showBorderPanel();
                                activity.hideSaveControl();
                                activity.slideUp(activity.changeLayoutLayout);
                                activity.slideDown(activity.constraintToolsList);
                                activity.constrainBelowView(activity.changeLayoutLayout);
                                PuzzleView puzzleView = PuzzleViewActivity.puzzleView;
                                puzzleView.needDrawHandle = false;
                                puzzleView.invalidate();
                                PuzzleViewActivity.puzzleView.setTouchEnable(false);
                                break;
                            }
                            case 3: {
                                activity.puzzleLayoutType = PuzzleViewActivity.puzzleView.getPuzzleLayout();
                                activity.aspectRatio = PuzzleViewActivity.puzzleView.getAspectRatio();
                                activity.pieceRadius = PuzzleViewActivity.puzzleView.getPieceRadian();
                                activity.piecePadding = PuzzleViewActivity.puzzleView.getPiecePadding();
                                activity.puzzleList.scrollToPosition(0);
                                ((PuzzleListAdapter) activity.puzzleList.getAdapter()).selectedIndex = -1;
                                activity.puzzleList.getAdapter().notifyDataSetChanged();
                                activity.constrainBelow.scrollToPosition(0);
                                ((RadioAdapter) activity.constrainBelow.getAdapter()).selectedIndex = -1;
                                activity.constrainBelow.getAdapter().notifyDataSetChanged();
                                activity.showRatioPanel();
                                activity.hideSaveControl();
                                activity.slideUp(activity.changeLayoutLayout);
                                activity.slideDown(activity.constraintToolsList);
                                activity.constrainBelowView(activity.changeLayoutLayout);
                                PuzzleView puzzleView = PuzzleViewActivity.puzzleView;
                                puzzleView.needDrawHandle = false;
                                puzzleView.invalidate();
                                PuzzleViewActivity.puzzleView.setTouchEnable(false);
                                break;
                            }
                            case 4: {
                                // pieceDrawables is filled from the puzzle's pieces only when it
                                // is empty, so repeated taps keep the first set instead of adding
                                // duplicates.
                                if (activity.pieceDrawables.isEmpty()) {
                                    for (PuzzlePiece piece : PuzzleViewActivity.puzzleView.getPuzzlePieces()) {
                                        activity.pieceDrawables.add(piece.drawable);
                                    }
                                }
                                // Starts the activity's PieceThumbnailTask with no arguments.
                                // Unlike the other tools, this branch leaves puzzle touch and
                                // handle drawing as they were.
                                activity.new PieceThumbnailTask().execute(new Void[0]);
                                activity.slideDown(activity.constraintToolsList);
                                activity.hideSaveControl();
                                break;
                            }
                            // Two modes share this branch. Both open the pattern background panel
                            // with the icon list visible and the saved images list and shape card
                            // hidden.
                            case 5:
                            case 6: {
                                PuzzleViewActivity.puzzleView.setTouchEnable(false);
                                activity.hideSaveControl();
                                PuzzleView puzzleView = PuzzleViewActivity.puzzleView;
                                puzzleView.needDrawHandle = false;
                                puzzleView.invalidate();
                                activity.slideUp(activity.pattenBackgroundLayout);
                                activity.animateVisibility(activity.iconLayout, true);
                                activity.savedImagesList.setVisibility(View.GONE);
                                activity.iconRecyclerView.setVisibility(View.VISIBLE);
                                activity.shapeCardView.setVisibility(View.GONE);
                                activity.slideDown(activity.constraintToolsList);
                                break;
                            }
                            case 7: {
                                PuzzleView puzzleView = PuzzleViewActivity.puzzleView;
                                puzzleView.needDrawHandle = false;
                                puzzleView.invalidate();
                                PuzzleViewActivity.puzzleView.setTouchEnable(false);
                                activity.hideSaveControl();
                                activity.showColorPanel();
                                activity.slideDown(activity.constraintToolsList);
                                activity.slideUp(activity.changeBackgroundLayout);
                                activity.constrainBelowView(activity.changeBackgroundLayout);
                                // Restores the current background selection in the background panel.
                                if (PuzzleViewActivity.puzzleView.getBackgroundResourceMode() == 0) {
                                    // Mode 0 records a solid color; the background is cast to
                                    // ColorDrawable to read it.
                                    FilterAdapter.FilterState settings = activity.pieceBackground;
                                    settings.isColor = true;
                                    settings.isRepeat = false;
                                    settings.color = ((ColorDrawable) PuzzleViewActivity.puzzleView.getBackground()).getColor();
                                    break;
                                }
                                // Reached for any mode other than 0. A non-color background under
                                // a mode other than 2 is recorded only if it is a
                                // GradientDrawable, as a non-repeating drawable; any other
                                // drawable leaves pieceBackground untouched.
                                if (PuzzleViewActivity.puzzleView.getBackgroundResourceMode() != 2
                                        && !(PuzzleViewActivity.puzzleView.getBackground() instanceof ColorDrawable)) {
                                    if (PuzzleViewActivity.puzzleView.getBackground() instanceof GradientDrawable) {
                                        FilterAdapter.FilterState settings = activity.pieceBackground;
                                        settings.isRepeat = false;
                                        settings.isColor = false;
                                        settings.drawable = PuzzleViewActivity.puzzleView.getBackground();
                                    }
                                    break;
                                }
                                // Reached for mode 2, or a ColorDrawable under a nonzero mode;
                                // either way the background is stored as a repeating drawable.
                                FilterAdapter.FilterState settings = activity.pieceBackground;
                                settings.isRepeat = true;
                                settings.isColor = false;
                                settings.drawable = PuzzleViewActivity.puzzleView.getBackground();
                                break;
                            }
                            // Unmatched cases do nothing beyond setting editMode.
                            default:
                                break;
                        }
                    } else {
                        // Sticker branch: the same handle and touch shutdown as the panels. The
                        // sticker layout then slides up, and its grid gets a fresh GridAdapter and
                        // StickerItemClickListener on every tap, each bound to the activity.
                        activity.hideSaveControl();
                        PuzzleView puzzleView = PuzzleViewActivity.puzzleView;
                        puzzleView.needDrawHandle = false;
                        puzzleView.invalidate();
                        PuzzleViewActivity.puzzleView.setTouchEnable(false);
                        activity.slideDown(activity.constraintToolsList);
                        activity.slideUp(activity.stickerLayout);
                        GridView gridView = (GridView) activity.findViewById(R.id.gridview);
                        gridView.setAdapter(new GridAdapter(activity));
                        gridView.setOnItemClickListener(new StickerItemClickListener(activity));
                    }
                }
            });
        }
    }

    /**
     * Builds the six tools in display order; each string is shown as the row title exactly as
     * written.
     */
    public ToolsAdapter(ToolHost toolHost) {
        this.host = toolHost;
        items.add(new ToolItem("Layout", R.drawable.ic_collage, EditMode.LAYOUT));
        items.add(new ToolItem("Border", R.drawable.ic_border, EditMode.BORDER));
        items.add(new ToolItem("Ratio", R.drawable.ic_ratio, EditMode.RATIO));
        items.add(new ToolItem("Bg", R.drawable.background_icon, EditMode.BACKGROUND));
        items.add(new ToolItem("Patten", R.drawable.ic_patten, EditMode.PATTEN));
        items.add(new ToolItem("Sticker", R.drawable.ic_sticker_two, EditMode.STICKER));
    }

    /**
     * Row model pairing a display title and drawable resource with the EditMode that the click
     * handler dispatches on.
     */
    public class ToolItem {
        public int iconRes;
        public EditMode type;
        public String title;

        public ToolItem(String title, int iconRes, EditMode toolType) {
            this.title = title;
            this.iconRes = iconRes;
            type = toolType;
        }
    }

    /**
     * Backing list for every adapter callback. Its order is the row order and its indices are the
     * positions the click handler reads.
     */
    public List<ToolItem> items = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ToolViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_editing_tools, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Casts without a view-type check, which holds because onCreateViewHolder only creates
        // ToolViewHolder.
        ToolViewHolder toolViewHolder = (ToolViewHolder) viewHolder;
        ToolItem toolItem = items.get(position);
        toolViewHolder.title.setText(toolItem.title);
        toolViewHolder.icon.setImageResource(toolItem.iconRes);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Empty type with no methods; the click handler still requires the host to be a
     * PuzzleViewActivity.
     */
    public interface ToolHost {}
}
