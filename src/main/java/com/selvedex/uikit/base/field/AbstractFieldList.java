/*
 * Keeps an ordered list of form fields, finds a field by id, filters it and swaps fields in place.
 * Two listeners play different roles. The action listener is pushed down into each field already
 * in the list. The change listener is called only when replaceField puts a new field in place.
 * Neither listener is serialized with the list.
 */
package com.selvedex.uikit.base.field;

import com.selvedex.uikit.utils.Logger2;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class AbstractFieldList implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Kept in insertion order. addField does not check for duplicate ids, so findField and
     * replaceField act on the first match only.
     */
    protected ArrayList<AbstractField> fields = new ArrayList<>();
    private transient FieldValueListener changeListener;

    private static final String TAG = "AbstractFieldList";

    public void addField(AbstractField field) {
        fields.add(field);
    }

    public AbstractField findField(FieldId fieldId) {
        for (int i = 0; i < fields.size(); i++) {
            // Ids are compared by reference with ==, not with equals.
            if (fields.get(i).getId() == fieldId) {
                return fields.get(i);
            }
        }
        String msg = "Can't find field " + fieldId;
        Logger2.i(TAG, new StringBuffer().append("(AbstractFieldList.java:64) findField ").append(msg).toString());
        // Callers must handle null for an id that is absent. The miss is only logged at info
        // level.
        return null;
    }

    /**
     * Here "visible" means editable: any field with isEditable false is left out, even if it is
     * enabled.
     */
    public ArrayList<AbstractField> getVisibleFields() {
        ArrayList<AbstractField> visibleFields = new ArrayList<>();
        for (AbstractField field : fields) {
            if (field.isEditable()) {
                visibleFields.add(field);
            }
        }
        return visibleFields;
    }

    public void setChangeListener(FieldValueListener listener) {
        this.changeListener = listener;
    }

    /**
     * Reaches only fields in the list at call time. Fields added later, or put in by replaceField,
     * get no listener until this is called again.
     */
    public void attachListener(FieldActionListener listener) {
        for (AbstractField field : fields) {
            field.setListener(listener);
        }
    }

    public void replaceField(AbstractField field) {
        for (int i = 0; i < fields.size(); i++) {
            // If no field has the id, nothing is replaced and the change listener is not called.
            if (fields.get(i).getId() == field.getId()) {
                fields.set(i, field);
                if (changeListener != null) {
                    changeListener.onFieldValueChanged(fields.get(i));
                }
                break;
            }
        }
    }
}
