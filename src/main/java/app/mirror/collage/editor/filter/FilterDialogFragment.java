/*
 * Shows the filter previews in a horizontal list and acts as their callback. A tapped filter is
 * run by name on the static sourceBitmap. The result is wrapped in an anti-aliased drawable, set
 * on the piece the puzzle view is handling, the view is redrawn and the dialog closes.
 * sourceBitmap, thumbnails and listener all have to be assigned before the dialog is shown and
 * tapped.
 */
package app.mirror.collage.editor.filter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmezo.mirrorcollage.collage.activities.PuzzleViewActivity;
import com.photoeditor.mirrorphotoeditor.R;

import java.util.Arrays;
import java.util.List;

/**
 * Lists the filters for the selected piece; a tap filters sourceBitmap and sets it on that piece.
 */
public class FilterDialogFragment extends DialogFragment implements FilterCallback {
    /**
     * Static, so the caller sets it before showing the dialog. It is never replaced here, so each
     * tap filters the same input and filters do not stack.
     */
    public static Bitmap sourceBitmap;
    public OnFilterSelectedListener listener;
    /**
     * Must be set before the view is created, with one preview per filterNames entry in the same
     * order, because the list pairs previews and names by index.
     */
    public List<Bitmap> thumbnails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_dialog, container, false);
        RecyclerView list = view.findViewById(R.id.rvFilterDialog);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // This fragment is the callback, so a tapped name comes back to applyFilter.
        list.setAdapter(new FilterListAdapter(thumbnails, this, getContext(), Arrays.asList(FilterUtils.filterNames)));
        return view;
    }

    @Override
    public void applyFilter(String filter) {
        // The listener must be a PuzzleViewActivity; any other implementation fails this cast.
        PuzzleViewActivity activity = (PuzzleViewActivity) listener;
        // Each tap builds a new bitmap from sourceBitmap, and bitmap filtering smooths it when the
        // piece is drawn scaled.
        BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), FilterUtils.applyNamedFilter(sourceBitmap, filter));
        drawable.setAntiAlias(true);
        drawable.setFilterBitmap(true);
        PuzzleViewActivity.puzzleView.getHandlingPiece().setDrawable(drawable);
        // The drawable is set on whichever piece is being handled at tap time, and the view is
        // redrawn so the change shows at once.
        PuzzleViewActivity.puzzleView.invalidate();
        dismiss();
    }

    /**
     * Marker type only; the activity that shows the dialog implements it.
     */
    public interface OnFilterSelectedListener {
    }
}
