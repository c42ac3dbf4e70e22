/*
 * Builds the formatting toolbar inside a given container and routes each button press to a rich
 * editor command. attachTo must run first: it inflates the layout, looks up the buttons, fills the
 * style maps from them and wires the clicks. After that, updateFormatState mirrors the editor's
 * reported styles onto the buttons' selected state. It clears every child first, then highlights
 * each reported style, and keeps bullets and numbers from both staying selected.
 */
package com.selvedex.message.notes.create;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.attofficeathand.android.R;
import com.selvedex.widgets.icon.FontIconTextView;
import com.selvedex.widgets.layout.ObservableRichEditorView;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Editor Toolbar Component
 * 
 * Responsible for creating and managing the rich text editing toolbar.
 * Implements view management and formatting actions.
 */
public class EditorToolbar {
    // Action button references for state management
    private FontIconTextView undoButton;
    private FontIconTextView redoButton;
    private FontIconTextView boldButton;
    private FontIconTextView italicButton;
    private FontIconTextView indentButton;
    private FontIconTextView outdentButton;
    private FontIconTextView bulletsButton;
    private FontIconTextView numbersButton;
    private FontIconTextView underlineButton;
    
    /**
     * Root of the inflated layout. It stays null until attachTo runs, and clearSelection checks
     * for that.
     */
    private LinearLayout toolbarView;
    /**
     * Maps each toggleable style to its button. Undo, redo, indent and outdent are left out, so
     * they are never highlighted.
     */
    private Map<RichEditor.Type, FontIconTextView> styleButtons;
    /**
     * For each style, the buttons that exclude one another when that style is highlighted.
     */
    private EnumMap<RichEditor.Type, FontIconTextView[]> styleButtonGroups;
    
    /**
     * Creates and configures the editor toolbar with all controls
     */
    public void attachTo(ViewGroup parent, ObservableRichEditorView editor, Context context) {
        // Inflate toolbar layout
        toolbarView = (LinearLayout) LayoutInflater.from(context).inflate(
            R.layout.edit_action_tools_view, parent, false);
        
        // Get button references
        undoButton = toolbarView.findViewById(R.id.action_undo);
        redoButton = toolbarView.findViewById(R.id.action_redo);
        boldButton = toolbarView.findViewById(R.id.action_bold);
        italicButton = toolbarView.findViewById(R.id.action_italic);
        indentButton = toolbarView.findViewById(R.id.action_indent);
        outdentButton = toolbarView.findViewById(R.id.action_outdent);
        bulletsButton = toolbarView.findViewById(R.id.action_insert_bullets);
        numbersButton = toolbarView.findViewById(R.id.action_insert_numbers);
        underlineButton = toolbarView.findViewById(R.id.action_underline);
        
        // Initialize style maps for state management
        initStyleMaps();
        
        // Add toolbar to container
        parent.addView(toolbarView);
        
        // Setup click handlers
        undoButton.setOnClickListener(v -> editor.undo());
        redoButton.setOnClickListener(v -> editor.redo());
        
        boldButton.setOnClickListener(v -> {
            editor.setBold();
            // Flips the highlight right away; the next updateFormatState call replaces it with the
            // editor's reported state.
            v.setSelected(!v.isSelected());
        });
        
        italicButton.setOnClickListener(v -> {
            editor.setItalic();
            v.setSelected(!v.isSelected());
        });
        
        underlineButton.setOnClickListener(v -> {
            editor.setUnderline();
            v.setSelected(!v.isSelected());
        });
        
        indentButton.setOnClickListener(v -> {
            // Indent and outdent run the editor command without any selection feedback.
            editor.setIndent();
        });
        
        outdentButton.setOnClickListener(v -> {
            editor.setOutdent();
        });
        
        bulletsButton.setOnClickListener(v -> {
            editor.setBullets();
        });
        
        numbersButton.setOnClickListener(v -> {
            editor.setNumbers();
        });
    }
    
    private void initStyleMaps() {
        styleButtons = new HashMap<>();
        styleButtons.put(RichEditor.Type.BOLD, boldButton);
        styleButtons.put(RichEditor.Type.ITALIC, italicButton);
        styleButtons.put(RichEditor.Type.UNORDEREDLIST, bulletsButton);
        styleButtons.put(RichEditor.Type.ORDEREDLIST, numbersButton);
        styleButtons.put(RichEditor.Type.UNDERLINE, underlineButton);
        
        // Bullets and numbers exclude each other
        styleButtonGroups = new EnumMap<>(RichEditor.Type.class);
        // Both list types share one group, so highlighting either list type deselects the other.
        styleButtonGroups.put(RichEditor.Type.UNORDEREDLIST, new FontIconTextView[]{bulletsButton, numbersButton});
        styleButtonGroups.put(RichEditor.Type.ORDEREDLIST, new FontIconTextView[]{bulletsButton, numbersButton});
    }
    
    /**
     * Resets toolbar button selection state
     */
    private void clearSelection() {
        // Does nothing before attachTo, when no views exist yet.
        if (toolbarView == null) return;
        
        final int childCount = toolbarView.getChildCount();
        // Clears every direct child of the toolbar root, not only the buttons listed in
        // styleButtons.
        for (int i = 0; i < childCount; i++) {
            View v = toolbarView.getChildAt(i);
            v.setSelected(false);
        }
    }
    
    /**
     * Updates button states based on current format
     */
    private void highlightStyle(RichEditor.Type format) {
        FontIconTextView btn = styleButtons.get(format);
        // Returns null for any type that has no exclusion group, such as BOLD, and the loop below
        // is then skipped.
        FontIconTextView[] group = styleButtonGroups.get(format);
        
        if (btn != null) {
            btn.setSelected(true);
            
            if (group != null) {
                for (FontIconTextView item : group) {
                    // For example, with ORDEREDLIST the numbers button is selected and the bullets
                    // button is cleared. If both list types are reported, the one that comes later
                    // in the list wins.
                    if (item != null && item != btn) {
                        item.setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * Clearing first means that a style no longer reported loses its highlight. An empty list
     * leaves every button unselected.
     */
    public void updateFormatState(List<RichEditor.Type> formats) {
        clearSelection();
        for (RichEditor.Type format : formats) {
            highlightStyle(format);
        }
    }
}
