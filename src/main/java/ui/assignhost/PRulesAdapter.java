/*
 * Flattens a PRules object into one RecyclerView list of header and rule rows. buildItems walks
 * the must group and then the must-not group, adding each group's header followed by its rules,
 * and tags every entry with one of the view types listed in the class comment. onCreateViewHolder
 * turns types 1 and 3 into rule rows and any other type into header rows, and onBindViewHolder
 * fills each row according to its holder class. setRules rebuilds the list and redraws everything.
 * Each rule row takes its icon and text color from whether that rule is marked correct.
 */
package ui.assignhost;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.confapp.meeting.PItem;
import com.belrozo.videobox.confapp.meeting.PRuleItemModel;
import com.belrozo.videobox.confapp.meeting.PRules;

import java.util.ArrayList;
import java.util.List;

import app.resources2.ColorRes2;
import app.resources2.DrawableIds;
import app.resources2.LayoutRes2;
import app.resources2.ViewIds;
import us.zoom.androidlib.utils.StringUtils;

/**
 * Lists the "must" and "must not" rules, each group under its header.
 * View types: 0 must header, 1 must rule, 2 must-not header, 3 must-not rule.
 */
public final class PRulesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * item represents a single rule
     */
    public static final class RuleItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView textView;

        public RuleItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(ViewIds.imgRuleIcon);
            this.textView = itemView.findViewById(ViewIds.txtRuleText);
        }
    }

    /**
     * item represents the header for each set of rules
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(ViewIds.txtRuleHeader);
        }
    }

    @NonNull
    private Context context;
    @NonNull
    private PRules rules;
    @NonNull
    private List<PRuleItemModel<?>> items = new ArrayList<>();

    public PRulesAdapter(@NonNull Context context, @NonNull PRules rules) {
        this.rules = rules;
        this.context = context;
        buildItems();
    }

    /**
     * A group is left out entirely, rules included, when its header is null or empty, while a
     * header with no rules still appears alone. For example, a must header with two rules and an
     * empty must-not header give the types [0, 1, 1].
     */
    private void buildItems() {
        List<PRuleItemModel<?>> result = new ArrayList<>();
        String mustRuleHeader = rules.getMustRuleHeader();
        if (!StringUtils.isEmptyOrNull(mustRuleHeader)) {
            result.add(new PRuleItemModel<>(0, mustRuleHeader));
            List<PItem> pitems = rules.getmMustRuleList();
            if (null != pitems && pitems.size() > 0) {
                for (PItem item : pitems) {
                    result.add(new PRuleItemModel<>(1, item));
                }
            }
        }
        String mustNotRuleHeader = rules.getMustNotRuleHeader();
        if (!StringUtils.isEmptyOrNull(mustNotRuleHeader)) {
            result.add(new PRuleItemModel<>(2, mustNotRuleHeader));
            List<PItem> pitems = rules.getmMustNotRuleList();
            if (null != pitems && pitems.size() > 0) {
                for (PItem item : pitems) {
                    result.add(new PRuleItemModel<>(3, item));
                }
            }
        }
        // Assigned only once the new list is complete, so items is swapped in a single step.
        this.items = result;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The type stored at build time decides which holder onCreateViewHolder makes for this
        // position.
        return items.get(position).type;
    }

    public final void setRules(@NonNull PRules rules) {
        this.rules = rules;
        buildItems();
        // A full refresh is needed because the list is rebuilt from scratch, with no diff between
        // old and new rows.
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof RuleItemViewHolder) {
            final RuleItemViewHolder viewHolder = (RuleItemViewHolder) holder;
            // A rule row whose data is not a PItem keeps whatever it showed before.
            if (items.get(pos).data instanceof PItem) {
                PItem item = (PItem) items.get(pos).data;
                viewHolder.iconView.setImageResource(item.isCorrect() ?
                        DrawableIds.ruleCorrectIcon : DrawableIds.ruleIncorrectIcon);
                viewHolder.textView.setText(item.getRuleTxt());
                viewHolder.textView.setTextColor(item.isCorrect() ?
                        context.getResources().getColor(ColorRes2.ruleCorrectText) :
                        context.getResources().getColor(ColorRes2.ruleIncorrectText));
            }
        } else if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            // Header data is the header string stored by buildItems.
            String header = items.get(pos).data.toString();
            viewHolder.textView.setText(header);
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // Any type other than 1 or 3 yields a header holder, which covers types 0 and 2.
        if (type == 1 || type == 3) {
            return new PRulesAdapter.RuleItemViewHolder(LayoutInflater.from(context)
                    .inflate(LayoutRes2.ruleItem, parent, false));
        } else {
            return new PRulesAdapter.HeaderViewHolder(LayoutInflater.from(context)
                    .inflate(LayoutRes2.ruleHeaderItem, parent, false));
        }
    }
}
