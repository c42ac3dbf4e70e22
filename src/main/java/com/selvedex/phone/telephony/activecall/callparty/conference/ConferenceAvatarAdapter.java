/*
 * Feeds the overlapping avatar row with at most four items built from the participant list. When a
 * conference has more than four parties, the fourth slot becomes a counter tile instead of an
 * avatar. getItemCount and getItemViewType must agree on this, so that onCreateViewHolder inflates
 * the counter layout for exactly that slot. onBindViewHolder then fills either an AvatarView from
 * the party's name, initials and headshot color, or a placeholder drawable with the "+N" text.
 */
package com.selvedex.phone.telephony.activecall.callparty.conference;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvedex.common.utils.AvatarColorPalette;
import com.selvedex.phone.telephony.activecall.callparty.CallPartyInfo;
import com.selvedex.uikit.utils.ResourceUtils;
import com.selvedex.widgets.image.AvatarTextDrawable;
import com.selvedex.widgets.image.AvatarType;
import com.selvedex.widgets.image.AvatarView;

import java.util.ArrayList;
import java.util.List;

public class ConferenceAvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_AVATAR = 1;
    private static final int TYPE_ABBREVIATION = 2;
    /**
     * Cap on shown slots. Exactly four participants show four avatars, while five or more turn the
     * last slot into the counter.
     */
    private static final int MAX_VISIBLE_AVATARS = 4;

    private List<CallPartyInfo> participants = new ArrayList<>();

    @Override
    public int getItemCount() {
        return Math.min(participants.size(), MAX_VISIBLE_AVATARS);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == MAX_VISIBLE_AVATARS - 1 && participants.size() > MAX_VISIBLE_AVATARS) {
            return TYPE_ABBREVIATION;
        } else {
            return TYPE_AVATAR;
        }
    }

    /**
     * Keeps the given list reference rather than a copy. The caller must call notifyDataSetChanged
     * afterwards, as ConferenceCallPartiesView does.
     */
    public void setParticipants(List<CallPartyInfo> participants) {
        this.participants = participants;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AvatarViewHolder) {
            AvatarViewHolder avatarHolder = (AvatarViewHolder) holder;
            avatarHolder.avatarView.setAvatarImage(AvatarType.INDIVIDUAL_AVATAR,
                    participants.get(position).getName(),
                    participants.get(position).getInitials(),
                    AvatarColorPalette.getColor2(avatarHolder.avatarView.getContext(), participants.get(position).getHeadshotColor()));
        } else if (holder instanceof AbbreviationViewHolder) {
            AbbreviationViewHolder abbreviationViewHolder = (AbbreviationViewHolder) holder;
            Context context = abbreviationViewHolder.abbreviationView.getContext();
            // The counter covers the party in its own slot plus every hidden one. With 6
            // participants getItemCount is 4, so the text is "+" + (6 - 4 + 1) = "+3", shown after
            // three real avatars.
            AvatarTextDrawable drawable = new AvatarTextDrawable.Builder()
                    .setText("+" + (participants.size() - getItemCount() + 1))
                    .setTextSize(ResourceUtils.getDimensionPixel(context, R.dimen.conference_avatar_text_size))
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.colorNeutralF01))
                    .build();
            drawable.setBackgroundColor(ContextCompat.getColor(context, R.color.colorNeutralB05));
            // The counter is drawn as the drawee view's placeholder image rather than a loaded
            // picture.
            abbreviationViewHolder.abbreviationView.getHierarchy().setPlaceholderImage(drawable);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only TYPE_ABBREVIATION gets the counter layout; every other view type falls back to the
        // avatar layout.
        if (viewType == TYPE_ABBREVIATION) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.conference_call_avatar_abbreviation_item, parent, false);
            return new AbbreviationViewHolder(contentView);
        } else {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.conference_call_avatar_item, parent, false);
            return new AvatarViewHolder(contentView);
        }
    }

    private static class AvatarViewHolder extends RecyclerView.ViewHolder {
        private final AvatarView avatarView;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.conference_avatar_view);
        }
    }

    private static class AbbreviationViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView abbreviationView;

        public AbbreviationViewHolder(View itemView) {
            super(itemView);
            abbreviationView = itemView.findViewById(R.id.call_party_avatar_view);
        }
    }
}
