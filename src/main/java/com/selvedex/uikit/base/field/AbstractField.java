/*
 * Holds the shared state of one form field: its id, title string resource, color resource and the
 * mandatory, highlighted, enabled and editable flags. Subclasses add the value being shown or
 * edited. Only setEditable reports changes, and it reports them to a single listener that the
 * owning field list attaches. The field is Serializable, but the listener is not saved with it.
 */
package com.selvedex.uikit.base.field;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import java.io.Serializable;

public abstract class AbstractField implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * -1 marks that no color has been chosen. The constructors never set it, so only setColorResId
     * changes it.
     */
    @ColorRes
    private int colorResId = -1;
    @StringRes
    private int stringResId;

    private final FieldId id;
    private boolean mandatory;
    private boolean highlighted;
    private boolean enabled = true;
    private boolean editable;

    /**
     * Transient, so a deserialized field has no listener until attachListener on its list runs
     * again.
     */
    private transient FieldActionListener listener;

    /**
     * Leaves highlighted false. The five-argument constructor below lets the caller choose it.
     */
    protected AbstractField(FieldId id, @StringRes int stringResId, boolean isMandatory, boolean isEditable) {
        this.id = id;
        this.stringResId = stringResId;
        this.mandatory = isMandatory;
        this.editable = isEditable;
        this.highlighted = false;
    }

    protected AbstractField(FieldId id, @StringRes int stringResId, boolean isMandatory,
                            boolean isEditable, boolean isHighLight) {
        this.id = id;
        this.stringResId = stringResId;
        this.mandatory = isMandatory;
        this.editable = isEditable;
        this.highlighted = isHighLight;
    }

    @ColorRes
    public int getColorResId() {
        return colorResId;
    }

    public int getStringResId() {
        return stringResId;
    }

    public FieldId getId() {
        return id;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    /**
     * Package-private so that only code in this package, such as AbstractFieldList.attachListener,
     * can wire it.
     */
    void setListener(FieldActionListener listener) {
        this.listener = listener;
    }

    public void setColorResId(int colorResId) {
        this.colorResId = colorResId;
    }

    public void setStringResId(int stringResId) {
        this.stringResId = stringResId;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Notifies the attached listener when the editable state changes.
     */
    public void setEditable(boolean editable) {
        // Setting the current value again does nothing and fires no callback. Without a listener
        // the flag still changes, but nobody is told.
        if (editable != this.editable) {
            this.editable = editable;
            if (listener != null) {
                listener.onFieldAction(this);
            }
        }
    }

}
