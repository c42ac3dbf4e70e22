/*
 * Caches item content models keyed by item id, using the injected builder both to read each
 * message's id and to build its model. Callers feed messages through cacheModel and read back with
 * getModel. clone gives the copy its own map, so later puts or clears on one copy do not affect
 * the other, while the builder and the model objects stay shared.
 */
package app.content;

import androidx.annotation.NonNull;

import com.selvedex.message.messages.content.model.ItemContentModel;
import com.selvedex.uikit.utils.Logger2;

import java.util.HashMap;
import java.util.Map;

import search.content.ContentBuilder;

public class ItemContentModelManager implements Cloneable {

    private static final String TAG = "ItemContentModelManager";

    private ContentBuilder modelAccessor;

    private Map<Long, ItemContentModel> models;

    public ItemContentModelManager(ContentBuilder modelAccessor) {
        models = new HashMap<>();
        this.modelAccessor = modelAccessor;
    }

    public void clear() {
        models.clear();
    }

    public void cacheModel(@NonNull Object message) {
        long id = modelAccessor.getItemId(message);
        ItemContentModel model = modelAccessor.buildItemModel(message);
        // A message the builder cannot model is skipped, so any earlier entry for the same id
        // stays in place.
        if (model == null) {
            return;
        }
        putModel(id, model);
    }

    @Override
    public Object clone() {
        ItemContentModelManager clone = null;
        try {
            clone = (ItemContentModelManager) super.clone();
            clone.models = new HashMap<>(models);
        } catch (CloneNotSupportedException e) {
            // On failure this logs the error and returns null instead of throwing.
            Logger2.logError(TAG, "(ItemContentModelManager.java:73) clone " + "error in clone", e);
        }
        return clone;
    }

    /**
     * Returns null both for an unknown id and for an id stored with a null model.
     */
    public ItemContentModel getModel(long id) {
        if (!models.containsKey(id)) {
            return null;
        }
        return models.get(id);
    }

    public void putModel(long id, ItemContentModel model) {
        models.put(id, model);
    }
}
