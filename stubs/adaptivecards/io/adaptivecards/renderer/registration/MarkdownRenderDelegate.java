// Stand-in for Adaptive Cards 2.x's MarkdownRenderDelegate, which the served 1.2.8 lacks (io.adaptivecards:adaptivecards-android).
package io.adaptivecards.renderer.registration;

public interface MarkdownRenderDelegate {
    CharSequence handleSpecialText(String text);
}
