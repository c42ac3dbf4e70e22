/*
 * Contract for building the row view that shows one Spyglass Suggestible in a suggestion list.
 */
package ui.suggestion;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;

/**
 * 建议视图工厂接口
 */
public interface SuggestionViewFactory {

    /**
     * The caller supplies the context, an inflater and resources. convertView and parent may be
     * null, but the returned view must not be.
     */
    @NonNull
    View createView(@NonNull Suggestible data,
                    @Nullable View convertView,
                    @Nullable ViewGroup parent,
                    @NonNull Context context,
                    @NonNull LayoutInflater inflater,
                    @NonNull Resources resources);
}
