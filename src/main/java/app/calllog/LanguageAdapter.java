/*
 * Lists languages with an icon and a name, and marks checked rows with a visible tick and a
 * highlighted background. The list and state array are public fields filled in from outside.
 * checkedStates is read at the same position as languages, so it needs at least as many entries.
 * Row taps go to an ActionClickListener carrying the adapter, the language code and the position.
 */
package app.calllog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvetia.contactinfoall.model.LanguageModel;

import java.util.ArrayList;

import app.data.ThreeViewBinding;
import app.handlers.ActionHandler;
import androidx.recyclerview.widget.RecyclerView;
import com.belvetia.contactinfoall.R;

public final class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Parallel to languages: entry n says whether row n shows as checked.
     */
    public boolean[] checkedStates;

    public ArrayList languages;

    public Context context;

    public int selectedPosition;

    public ActionHandler listener;

    @Override
    public final int getItemCount() {
        return this.languages.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LanguageViewHolder holder = (LanguageViewHolder) viewHolder;
        ArrayList languages = this.languages;
        // Bind treats binding.first as the icon, second as the tick and third as the name text.
        int icon = ((LanguageModel) languages.get(position)).getIcon();
        String lang = ((LanguageModel) languages.get(position)).getLang();
        String languageCode = ((LanguageModel) languages.get(position)).getCode();
        ((ImageView) holder.binding.first).setImageResource(icon);
        ThreeViewBinding binding = holder.binding;
        ((TextView) binding.third).setText(lang);
        ActionClickListener clickListener = new ActionClickListener(this, languageCode, position, 1);
        holder.itemView.setOnClickListener(clickListener);

        View root = (ConstraintLayout) binding.root;
        ImageView checkView = (ImageView) binding.second;
        Context context = this.context;
        // An unchecked tick is INVISIBLE (4) rather than GONE, so it keeps its space and rows line
        // up. Both branches set the background because rows are recycled.
        if(this.checkedStates[position]) {
            checkView.setVisibility(0);
            root.setBackground(context.getDrawable(R.drawable.bg_language_selected));
        } else {
            checkView.setVisibility(4);
            root.setBackground(context.getDrawable(R.drawable.bg_language));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_language, parent, false);
        // viewId tracks the child being looked up, so the exception names the first one missing.
        int viewId = 2131362028;
        ConstraintLayout container = (ConstraintLayout) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362028);
        if(container != null) {
            viewId = 2131362205;
            ImageView iconView = (ImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362205);
            if(iconView != null) {
                viewId = 2131362219;
                ImageView checkView = (ImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362219);
                if(checkView != null) {
                    viewId = 2131362586;
                    TextView langView = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362586);
                    if(langView != null) {
                        ConstraintLayout root = (ConstraintLayout) view;
                        ThreeViewBinding binding = new ThreeViewBinding(root, container, iconView, checkView, langView);
                        // The holder is built from the root view and gets its binding afterwards;
                        // the binding must be set before returning because onBindViewHolder reads
                        // it.
                        LanguageViewHolder holder = new LanguageViewHolder(root);
                        holder.binding = binding;
                        return holder;
                    }
                }
            }
        }

        String resourceName = view.getResources().getResourceName(viewId);
        String message = "Missing required view with ID: ".concat(resourceName);
        throw new NullPointerException(message);
    }

}
