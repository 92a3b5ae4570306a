/*
 * HeaderFooterAdapter over arbitrary objects that gets each row's view type from a subclass
 * resolver. itemTypes mirrors the data list by data position. Each mutator resolves or removes
 * types before delegating, so the superclass refresh sees matching types. getItemViewType answers
 * data rows from this list and leaves header and footer rows to the superclass.
 */
package com.bralerix.main.android.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewTypeAdapter extends HeaderFooterAdapter<Object> {
    public interface ViewTypeResolver {
        int resolveType(Object o);
    }

    protected ViewTypeResolver typeResolver;
    protected ArrayList<Integer> itemTypes;

    public ViewTypeAdapter(Context context) {
        super(context);

        // createTypeResolver runs inside this constructor, before the subclass's fields are set,
        // so the resolver cannot use them.
        typeResolver = createTypeResolver();
        itemTypes = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        if (isDataPosition(position)) {
            int dataPos = toDataPosition(position);
            // The type comes from the value resolved at insertion and is not recomputed here.
            return itemTypes.get(dataPos);
        } else {
            return super.getItemViewType(position);
        }
    }

    protected abstract ViewTypeResolver createTypeResolver();

    @Override
    public void setAll(List<Object> items) {
        itemTypes.clear();
        for (int i = 0; i < items.size(); i++) {
            itemTypes.add(typeResolver.resolveType(items.get(i)));
        }
        super.setAll(items);
    }

    @Override
    public void addFirst(Object obj) {
        itemTypes.add(0, typeResolver.resolveType(obj));
        super.addFirst(obj);
    }

    @Override
    public void addItem(int position, Object obj) {
        itemTypes.add(position, typeResolver.resolveType(obj));
        super.addItem(position, obj);
    }

    @Override
    public void addAll(List<Object> items) {
        for (int i = 0; i < items.size(); i++) {
            itemTypes.add(typeResolver.resolveType(items.get(i)));
        }

        super.addAll(items);
    }

    @Override
    public void updateItem(int position, Object item) {
        // Replacing an item resolves its type again, so a row can change layout in place.
        itemTypes.set(position, typeResolver.resolveType(item));

        super.updateItem(position, item);
    }

    @Override
    public void clear() {
        itemTypes.clear();
        super.clear();
    }

    @Override
    public void removeAt(int position) {
        // The index is a data position, the same one the superclass receives.
        itemTypes.remove(position);
        super.removeAt(position);
    }
}
