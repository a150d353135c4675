/*
 * Feeds a RecyclerView with MediaFile rows that show a name, an icon picked from the path and a
 * check mark, and holds the selection state that each row's click and long-click listeners read
 * and change. The selection has three parts: selectedItems holds the MediaFile objects,
 * selectedPositions holds their adapter positions, and each row's check view shows whether it is
 * selected. toggleSelection keeps those three in step, and onBindViewHolder rebuilds the check
 * marks from selectedPositions. selectionMode is true while an action mode is open. Each change to
 * the selection is sent to a SelectionViewModel as a count string.
 */
package app.audio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.messages.MediaFile;
import best.recover.deleted.messages.R;

import java.io.File;
import java.util.ArrayList;

public final class DocumentAdapter extends RecyclerView.Adapter {
    /**
     * Backing list, kept by reference from the constructor; the delete action removes entries from
     * it directly.
     */
    public final ArrayList<MediaFile> items;
    /**
     * Menu items of the open action mode, assigned in onPrepareActionMode and null before the
     * first long press.
     */
    public MenuItem selectAllItem;
    public MenuItem deselectAllItem;
    public RelativeLayout emptyView;
    public Activity activity;
    /**
     * File of the last tapped row, kept on the adapter so that an open deferred until after an ad
     * still finds it.
     */
    public File selectedFile;
    /**
     * Fetched in onCreateViewHolder and left null if that lookup throws, so every use checks for
     * null.
     */
    public SelectionViewModel selectionViewModel;
    public boolean selectionMode = false;
    public ArrayList selectedItems = new ArrayList();
    public SparseBooleanArray selectedPositions = new SparseBooleanArray();

    /**
     * The check view's visibility decides which way the row flips: GONE adds the MediaFile and its
     * position, and anything else removes them. A removal ends the action mode only when a mode is
     * passed; the click listener passes null, so tapping a selected row just deselects it.
     * Exceptions are printed and swallowed.
     */
    public static void toggleSelection(DocumentAdapter adapter, DocumentViewHolder viewHolder, ActionMode mode) {
        try {
            MediaFile mediaFile = adapter.items.get(viewHolder.getAdapterPosition());
            if (viewHolder.checkView.getVisibility() == View.GONE) {
                viewHolder.checkView.setVisibility(View.VISIBLE);
                adapter.selectedItems.add(mediaFile);
                adapter.selectedPositions.put(viewHolder.getAdapterPosition(), true);
            } else {
                viewHolder.checkView.setVisibility(View.GONE);
                adapter.selectedItems.remove(mediaFile);
                adapter.selectedPositions.delete(viewHolder.getAdapterPosition());

                if (mode != null)
                    mode.finish();
            }

            // The count goes out as text, e.g. "3" after three selections, for the action mode
            // title.
            if (adapter.selectionViewModel != null)
                adapter.selectionViewModel.updateCount(String.valueOf(adapter.selectedItems.size()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts whatever app handles ACTION_VIEW for the file's content URI and grants it read
     * access. FileProvider.getUriForFile throws IllegalArgumentException for a file outside the
     * provider's configured paths, and that exception is not caught here. If no app matches, the
     * ActivityNotFoundException is dropped and nothing opens.
     */
    public static void openFile(DocumentAdapter adapter, File file) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(adapter.activity, "best.recover.deleted.messages.provider", file);
            intent.setData(uri);
            adapter.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public final int getItemCount() {
        return items.size();
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        DocumentViewHolder holder = (DocumentViewHolder) viewHolder;
        final MediaFile file = items.get(holder.getAdapterPosition());

        holder.nameView.setText(file.name);

        File file2 = file.file;
        // Tests run as substrings of the full path in a fixed order, and the first match wins, so
        // "notes.pdf.zip" gets the PDF icon because ".pdf" is tested before ".zip". The ".docx",
        // ".pptx" and ".xlsx" names already contain ".doc", ".ppt" and ".xls", so those shorter
        // tests catch them first.
        if (!file2.toString().contains(".doc") && !file2.toString().contains(".docx")) {
            if (file2.toString().contains(".pdf")) {
                holder.iconView.setImageResource(R.drawable.pdf_icon);
            } else if (file2.toString().contains(".apk")) {
                holder.iconView.setImageResource(R.drawable.apk_icon);
            } else if (!file2.toString().contains(".ppt") && !file2.toString().contains(".pptx")) {
                if (!file2.toString().contains(".xls") && !file2.toString().contains(".xlsx")) {
                    if (file2.toString().contains(".zip")) {
                        holder.iconView.setImageResource(R.drawable.zip_icon);
                    } else if (file2.toString().contains(".rar")) {
                        holder.iconView.setImageResource(R.drawable.rar_icon);
                    } else if (file2.toString().contains(".rtf")) {
                        holder.iconView.setImageResource(R.drawable.rtf_icon);
                    } else if (!file2.toString().contains(".wav") && !file2.toString().contains(".mp3")) {
                        if (file2.toString().contains(".gif")) {
                            holder.iconView.setImageResource(R.drawable.gif_icon);
                        } else if (file2.toString().contains(".jpg")) {
                            holder.iconView.setImageResource(R.drawable.jpg_icon);
                        } else if (file2.toString().contains(".jpeg")) {
                            holder.iconView.setImageResource(R.drawable.jpg_icon);
                        } else if (file2.toString().contains(".png")) {
                            holder.iconView.setImageResource(R.drawable.png_icon);
                        } else if (file2.toString().contains(".txt")) {
                            holder.iconView.setImageResource(R.drawable.txt_icon);
                        } else if (file2.toString().contains(".3gp") || file2.toString().contains(".mpg")
                                || file2.toString().contains(".mpeg") || file2.toString().contains(".mpe")
                                || file2.toString().contains(".mp4") || file2.toString().contains(".avi")) {
                            holder.iconView.setImageResource(R.drawable.mp4_icon);
                        }
                    } else {
                        holder.iconView.setImageResource(R.drawable.mp3_icon);
                    }
                } else {
                    holder.iconView.setImageResource(R.drawable.xls_icon);
                }
            } else {
                holder.iconView.setImageResource(R.drawable.ppt_icon);
            }
        } else {
            holder.iconView.setImageResource(R.drawable.doc_icon);
        }

        // Recycled views keep whatever check visibility their earlier row had, so each bind sets
        // it again from selectedPositions.
        if (this.selectedPositions.get(holder.getAdapterPosition(), false)) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdf_item, parent, false);
        try {
            // ViewModelProvider gives back the same instance for the same activity, so each
            // holder's creation reassigns the one SelectionViewModel. The cast matches the
            // FragmentActivity taken by the constructor.
            selectionViewModel = new ViewModelProvider((FragmentActivity) activity).get(SelectionViewModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DocumentViewHolder holder = new DocumentViewHolder(v);

        holder.itemView.setOnLongClickListener(new DocumentLongClickListener(this, holder));

        holder.itemView.setOnClickListener(new DocumentClickListener(this, holder));

        return holder;
    }

    public final class DocumentViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView iconView;
        public ImageView checkView;
        public DocumentViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.namefile);
            iconView = v.findViewById(R.id.mainImage);
            checkView = v.findViewById(R.id.check_icon);
        }
    }

    /**
     * emptyView is only ever made visible, by the delete action when the list empties; nothing in
     * this adapter hides it.
     */
    public DocumentAdapter(FragmentActivity activity, ArrayList list, RelativeLayout emptyView) {
        this.items = list;
        this.activity = activity;
        this.emptyView = emptyView;
    }

}
