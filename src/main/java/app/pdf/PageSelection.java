/*
 * Tracks a text selection on one PDF page as an inclusive range of character indices, and renders
 * it. selectByPoints must come first: it starts object extraction on the page once, maps two
 * points to character indices, orders them and aligns them to words. Drawing, bounds, text and
 * markup all read that same range and return nothing, null or false until a selection exists.
 * close releases the page and nulls it, so it must be the last call.
 */
package app.pdf;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.radaee.pdf.Global;
import com.radaee.pdf.Page;

public class PageSelection {
    protected Page page;
    /**
     * Both indices are -1 until the first selection; before word alignment, startIndex never
     * exceeds endIndex.
     */
    protected int startIndex;
    protected int endIndex;
    protected boolean started = false;
    /**
     * True when the second point hit an earlier character than the first, so the start and end
     * handles report swapped indices.
     */
    protected boolean reversed = false;

    public PageSelection(Page pg) {
        page = pg;
        startIndex = -1;
        endIndex = -1;
        // Field initializers run before the constructor body, so paint already exists here even
        // though it is declared further down.
        paint.setStyle(Paint.Style.FILL);
    }

    public void close()
    {
        if( page != null ) {
            page.Close();
            page = null;
        }
    }

    Paint paint = new Paint();

    /**
     * Walks the range and merges neighbouring character rectangles on the same line into one run.
     * It draws one filled rectangle each time a run ends, converting page units to canvas units.
     */
    public void drawSelection(Canvas g, float scale, float page_h, int off_x, int off_y) {
        int char_index;
        if (startIndex >= 0 && endIndex >= 0 && started) {
            float r[] = new float[4];
            float cur[] = new float[4];
            float dst[] = new float[4];
            final int color = Global.selColor;
            // Reads selColor as ARGB from the top byte down: 0x800000FF gives alpha 128, red 0,
            // green 0, blue 255.
            paint.setARGB((color >> 24) & 255, (color >> 16) & 255, (color >> 8) & 255, (color) & 255);
            page.ObjsGetCharRect(startIndex, r);
            cur[0] = r[0];
            cur[1] = r[1];
            cur[2] = r[2];
            cur[3] = r[3];
            for (char_index = startIndex + 1; char_index <= endIndex; char_index++) {
                page.ObjsGetCharRect(char_index, r);
                float d = (r[3] - r[1]) / 2;
                // A character joins the run only when its top and bottom match and the horizontal
                // gap is under half its height. With height 10, d is 5, so a run ending at x 100
                // absorbs a character starting at 104 but not one at 106.
                if (cur[1] == r[1] && cur[3] == r[3] && cur[2] + d > r[0] && cur[0] - d < r[2]) {
                    if (cur[0] > r[0])
                        cur[0] = r[0];
                    if (cur[2] < r[2])
                        cur[2] = r[2];
                } else {
                    // Page y grows upward, so the screen top comes from cur[3]. With page_h 800,
                    // scale 2 and y from 100 to 110, the rectangle spans 1380 to 1400.
                    dst[0] = cur[0] * scale;
                    dst[1] = (page_h - cur[3]) * scale;
                    dst[2] = cur[2] * scale;
                    dst[3] = (page_h - cur[1]) * scale;
                    float xoff = off_x + dst[0];
                    float yoff = off_y + dst[1];
                    float xoff_ = off_x + dst[2];
                    float yoff_ = off_y + dst[3];
                    g.drawRect(xoff, yoff, xoff_, (int)yoff_, paint);
                    cur[0] = r[0];
                    cur[1] = r[1];
                    cur[2] = r[2];
                    cur[3] = r[3];
                }
            }
            // The loop only draws when a new run begins, so the last run is flushed here.
            dst[0] = cur[0] * scale;
            dst[1] = (page_h - cur[3]) * scale;
            dst[2] = cur[2] * scale;
            dst[3] = (page_h - cur[1]) * scale;
            float xoff = off_x + dst[0];
            float yoff = off_y + dst[1];
            float xoff_ = off_x + dst[2];
            float yoff_ = off_y + dst[3];
            g.drawRect(xoff, yoff, xoff_, (int)yoff_, paint);
        }
    }

    public Page getPage() {
        return page;
    }

    /**
     * Returns the rectangle of the character under the first touched point as {left, top, right,
     * bottom}, flipped and scaled as in drawing. Because of reversed, that is endIndex when the
     * points were given backwards.
     */
    public int[] getStartBounds(float scale, float page_h, int off_x, int off_y) {
        if (startIndex < 0 || endIndex < 0 || !started)
            return null;
        float r[] = new float[4];
        if( reversed )
            page.ObjsGetCharRect(endIndex, r);
        else
            page.ObjsGetCharRect(startIndex, r);

        int rect[] = new int[4];
        // Each edge is scaled, truncated to int, then offset.
        rect[0] = off_x + (int) (r[0] * scale);
        rect[1] = off_y + (int) ((page_h - r[3]) * scale);
        rect[2] = off_x + (int) (r[2] * scale);
        rect[3] = off_y + (int) ((page_h - r[1]) * scale);
        return rect;
    }

    /**
     * Mirror of getStartBounds: the rectangle of the character under the second touched point.
     */
    public int[] getEndBounds(float scale, float page_h, int off_x, int off_y) {
        if (startIndex < 0 || endIndex < 0 || !started)
            return null;
        float r[] = new float[4];
        if( reversed )
            page.ObjsGetCharRect(startIndex, r);
        else
            page.ObjsGetCharRect(endIndex, r);

        int rect[] = new int[4];
        rect[0] = off_x + (int) (r[0] * scale);
        rect[1] = off_y + (int) ((page_h - r[3]) * scale);
        rect[2] = off_x + (int) (r[2] * scale);
        rect[3] = off_y + (int) ((page_h - r[1]) * scale);
        return rect;
    }

    public String getSelectedText() {
        if (startIndex < 0 || endIndex < 0 || !started)
            return null;
        // The end argument is exclusive, so adding 1 keeps the inclusive endIndex in the text.
        return page.ObjsGetString(startIndex, endIndex + 1);
    }

    public void selectByPoints(float x1, float y1, float x2, float y2) {
        // Object extraction starts only once per instance; later selections reuse it.
        if( !started ) {
            page.ObjsStart();
            started = true;
        }
        float[] pt = new float[2];
        pt[0] = x1;
        pt[1] = y1;
        startIndex = page.ObjsGetCharIndex(pt);
        pt[0] = x2;
        pt[1] = y2;
        endIndex = page.ObjsGetCharIndex(pt);
        // For example, points hitting 40 then 12 store start 12 and end 40, with reversed set
        // true.
        if( startIndex > endIndex ) {
            int i = startIndex;
            startIndex = endIndex;
            endIndex = i;
            reversed = true;
        } else
            reversed = false;
        // Aligns both ends to word boundaries, passing -1 for the lower index and 1 for the upper.
        startIndex = page.ObjsAlignWord(startIndex, -1);
        endIndex = page.ObjsAlignWord(endIndex, 1);
    }

    public boolean addMarkup(int subtype)
    {
        if (startIndex < 0 || endIndex < 0 || !started)
            return false;
        // Passes the inclusive range and the subtype straight to the page.
        return page.AddAnnotMarkup(startIndex, endIndex, subtype);
    }
}
