// Stand-in for Radaee PDF's com.radaee.pdf.Page (vendor AAR, not served): the annotation type the viewer's callback names, and
// the text-selection calls of app.pdf.PageSelection. No renderer and no text layer: a page holds no characters, so no
// point hits one and no markup is added.
package com.radaee.pdf;

public class Page {
    public class Annotation {
    }

    public void Close() {
    }

    /** Loads the page's text objects: this stand-in extracts none. */
    public void ObjsStart() {
    }

    /** The index of the character under pt, or -1 when none is there. */
    public int ObjsGetCharIndex(float[] pt) {
        return -1;
    }

    /** Writes the character's box (left, bottom, right, top) into rect; no character, no box. */
    public void ObjsGetCharRect(int index, float[] rect) {
    }

    /** The text of the characters from index from up to, not including, to. */
    public String ObjsGetString(int from, int to) {
        return "";
    }

    /** Moves index to the start (dir -1) or end (dir 1) of its word: without text it stays. */
    public int ObjsAlignWord(int index, int dir) {
        return index;
    }

    /** Adds a markup annotation (highlight, underline, strikeout) over the characters: false, none is added. */
    public boolean AddAnnotMarkup(int from, int to, int subtype) {
        return false;
    }
}
