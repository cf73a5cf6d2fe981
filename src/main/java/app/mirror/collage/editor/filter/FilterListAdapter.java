/*
 * Binds each preview bitmap to the name at the same index and passes the tapped name to the
 * callback. The count comes from the preview list, so the names list must be at least as long.
 * Rows are inflated with the given context rather than the parent's.
 */
package app.mirror.collage.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.photoeditor.mirrorphotoeditor.R;

import java.util.List;

/**
 * Filter previews with their names; a tap hands the filter's name to the callback.
 */
public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.FilterHolder> {
    public List<Bitmap> thumbnails;
    public FilterCallback callback;
    public Context context;
    public List<String> names;

    /**
     * The two lists are kept as passed and read by index on every bind, so they must stay in step
     * for as long as the list is shown.
     */
    public FilterListAdapter(List<Bitmap> thumbnails, FilterCallback callback, Context context, List<String> names) {
        this.thumbnails = thumbnails;
        this.callback = callback;
        this.context = context;
        this.names = names;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FilterHolder(LayoutInflater.from(context).inflate(R.layout.filter_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, final int position) {
        holder.thumbnail.setImageBitmap(thumbnails.get(position));
        holder.name.setText(names.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is taken by the position captured at bind time, so each row reports the
                // name it displayed when it was bound.
                callback.applyFilter(names.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The previews set the count; a longer names list is simply not shown past that count.
        return thumbnails.size();
    }

    /**
     * The holder is an inner class, so each one holds a reference to its adapter.
     */
    public class FilterHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView name;

        public FilterHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.filterThumb);
            name = view.findViewById(R.id.filterName);
        }
    }
}
