/*
 * Looks up a status row's child views once per holder so that binding reuses them. A field whose
 * id is missing from the inflated layout stays null. StatusAdapter reads thumbnail, nameText and
 * card, SavedStatusAdapter reads profileImage, and both read checkIcon.
 */
package app.audio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import best.recover.deleted.messages.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class StatusViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public ImageView checkIcon;
    public TextView nameText;
    public CardView card;
    public CircleImageView profileImage;

    public StatusViewHolder(@NonNull View itemView) {
        super(itemView);

        thumbnail = itemView.findViewById(R.id.ivThumbnail);
        checkIcon = itemView.findViewById(R.id.check_icon);
        nameText = itemView.findViewById(R.id.namefile);
        card = itemView.findViewById(R.id.MaterialCardView);
        profileImage = itemView.findViewById(R.id.mainimage);

    }

}
