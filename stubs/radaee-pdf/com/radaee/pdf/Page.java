// Stand-in for Radaee PDF's com.radaee.pdf.Page (vendor AAR, not served): only the annotation type the viewer's callback names.
package com.radaee.pdf;

public class Page {
    public class Annotation {
    }
}
