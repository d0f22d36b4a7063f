/*
 * Shows a scrollable, paged list of text lines with an optional background, border, paging arrows,
 * cursor highlight and per-run colours. Lines enter through addLine or appendLine, or are
 * word-wrapped first by the wrapAndAdd variants. Each non-null line extends or starts an IntRange
 * in lines, so consecutive lines of one colour share a range. paint, the hit tests and getPageSize
 * all recompute the page window from pageIndex and linesPerPage into shared scratch fields. Null
 * items are blank spacers that drawing, hit tests and cursor movement skip.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TextBox {

    private int left;
    private int top;
    private int right;
    private int bottom;
    private int backColor;
    private boolean drawBack;
    private int borderColor;
    private boolean drawBorder;
    private int textColor;
    private boolean highlightEnabled;
    private int cursorRow;
    private int highlightColor;
    private int fillColor;
    private boolean fillHighlight;

    /**
     * Holds every line in insertion order, and null entries are spacers.
     */
    private Vector items = new Vector();

    private int align;

    /**
     * A value of -1 means stale: getPageCount recomputes it lazily, and every add resets it.
     */
    private int pageCountCache;

    private int lineHeight;

    /**
     * Holds the rows that fit between the paddings; for example, height 200, paddings 10 and 10
     * and a 16-pixel font give (200-20)/16 = 11.
     */
    private int linesPerPage;

    /**
     * These are scratch values rewritten by each paint, hit test and getPageSize call, so they
     * mean nothing between calls.
     */
    private int pageStart;
    private int pageEnd;
    private int pageLength;
    private int drawY;
    private int lineIndex;
    private int itemIndex;
    private String currentItem;

    private int paddingTop = 10;
    private int paddingBottom = 10;
    private int paddingLeft = 5;
    private int paddingRight = 5;

    private int pageIndex = 0;

    /**
     * A value of -1 means no pending selection; any other value is an absolute index applied at
     * the end of the next paint.
     */
    private int pendingSelect = -1;

    private boolean showArrows = true;

    private boolean multiline = false;

    /**
     * The sprite is shared by all instances and loaded by the first constructor that finds it
     * null, and it stays null if loading fails.
     */
    private static Sprite arrowSprite = null;

    /**
     * Holds the colour runs in item order; each IntRange covers a span of item indexes whose
     * non-null lines share one colour id.
     */
    private Vector lines = new Vector();

    private boolean loop = true;

    public TextBox(int left, int top, int right, int bottom) {
        // the left edge is always 5, whatever is passed in
        this.left = 5;
        this.right = right;

        this.top = top;
        this.bottom = bottom;

        backColor = 1118481;
        borderColor = textColor = 8947848;

        highlightEnabled = drawBack = drawBorder = false;
        align = 0;
        cursorRow = 0;

        highlightColor = 16777215;
        fillColor = 3355443;

        fillHighlight = false;

        lineHeight = Font.getDefaultFont().getHeight();

        // This uses the top and bottom that were passed in, before any layout change.
        linesPerPage = (bottom - top - paddingTop - paddingBottom) / lineHeight;

        pageCountCache = -1;

        if (arrowSprite == null) {
            try {
                arrowSprite = new Sprite(Image.createImage("/arrows.png"), 8, 8);
            } catch (IOException error) {
                error.printStackTrace();
            }
        }
    }

    /**
     * Returns 1 for the up arrow, shown only past the first page, and 2 for the down arrow, shown
     * only while items remain after this page. Each arrow zone is 16 wide and 12 tall, centred
     * horizontally on the top or bottom edge; a miss returns -1.
     */
    public final int hitArrow(int mx, int my) {
        if (!(mx > left && mx < right && my > top && my < bottom)) return -1;

        pageStart = pageIndex * linesPerPage;
        pageEnd = pageStart + linesPerPage;

        if (showArrows == true) {
            if (pageStart != 0 && my >= top && my <= top + 12 && mx >= left + (right - left) / 2 - 8 && mx <= left + (right - left) / 2 + 8) return 1;

            if (pageEnd < items.size() && my >= bottom - 12 && my <= bottom && mx >= left + (right - left) / 2 - 8 && mx <= left + (right - left) / 2 + 8) return 2;
        }

        return -1;
    }

    /**
     * Returns the row within the page (0-based, not the absolute index) under the point. It
     * returns -1 outside the box, on a spacer or below the last row, and it repeats paint's layout
     * so hits match the drawn rows.
     */
    public final int hitItem(int mx, int my) {
        if (!(mx > left && mx < right && my > top && my < bottom)) return -1;

        pageStart = pageIndex * linesPerPage;
        pageEnd = pageStart + linesPerPage;

        if (pageEnd > items.size()) pageEnd = items.size();

        pageLength = pageEnd - pageStart;

        drawY = top + paddingTop;
        if (align == 2 || align == 3) {
            // For aligns 2 and 3 the block is centred vertically; for example, top 0, bottom 200
            // and 5 rows of 16 give 100 - 2*16 - 8 = 60, since integer division halves pageLength
            // first.
            drawY = top + (bottom - top) / 2 - pageLength / 2 * lineHeight - lineHeight / 2;
        }

        lineIndex = 0;

        for (itemIndex = pageStart; itemIndex < pageEnd; itemIndex++) {
            currentItem = (String) items.elementAt(itemIndex);

            if (mx > left + paddingLeft && mx < right - paddingRight && my > drawY && my < drawY + lineHeight) {

                if (currentItem == null) return -1;

                return lineIndex;
            }

            drawY += lineHeight;

            lineIndex++;
        }

        return -1;
    }

    public final void paint(Graphics g) {
        if (drawBack == true) {
            g.setColor(backColor);
            g.fillRect(left, top, right - left, bottom - top);
        }

        if (drawBorder == true) {
            g.setColor(borderColor);
            g.drawRect(left, top, right - left, bottom - top);
        }

        // An empty list draws only the frame, because the range lookups below need at least one
        // item.
        if (items.size() == 0) return;

        g.setColor(textColor);

        pageStart = pageIndex * linesPerPage;
        pageEnd = pageStart + linesPerPage;

        if (pageEnd > items.size()) pageEnd = items.size();

        pageLength = pageEnd - pageStart;

        drawY = top + paddingTop;
        if (align == 2 || align == 3) {
            drawY = top + (bottom - top) / 2 - pageLength / 2 * lineHeight - lineHeight / 2;
        }

        if (showArrows == true) {
            if (pageStart != 0) {
                arrowSprite.setFrame(2);
                arrowSprite.setPosition(left + (right - left) / 2 - 4, top + 2);
                arrowSprite.paint(g);
            }

            if (pageEnd < items.size()) {
                arrowSprite.setFrame(3);
                arrowSprite.setPosition(left + (right - left) / 2 - 4, bottom - 10);
                arrowSprite.paint(g);
            }
        }

        // When the first visible item is a spacer, the search uses the next index, because the
        // start of a run is never a spacer.
        currentItem = (String) items.elementAt(pageStart);
        int offset = 0;
        if (currentItem == null) offset = 1;

        // find the color range that holds the first visible line
        int slot = 0;
        IntRange range = null;
        // The search breaks at the first range holding that index; if none holds it, range is left
        // as the last entry.
        for (int index = 0; index < lines.size(); index++) {
            slot = index;
            range = (IntRange) lines.elementAt(slot);

            if (range.contains(pageStart + offset)) break;
        }

        lineIndex = 0;
        // Ranges are used in order, and when a non-null item falls outside the current range the
        // next one is taken. This relies on runs covering items contiguously in item order.
        for (itemIndex = pageStart; itemIndex < pageEnd; itemIndex++) {
            currentItem = (String) items.elementAt(itemIndex);

            if (highlightEnabled == true) {
                // The cursor row is drawn in highlightColor, with an optional fill behind it, but
                // it still advances the range so later rows keep their colours.
                if (lineIndex == cursorRow) {

                    if (currentItem != null && range.contains(itemIndex) == false) {
                        slot++;
                        range = (IntRange) lines.elementAt(slot);
                    }

                    if (fillHighlight == true) {
                        g.setColor(fillColor);
                        g.fillRect(left + paddingLeft, drawY, right - left - paddingLeft - paddingRight, lineHeight);
                    }

                    g.setColor(highlightColor);
                } else {
                    if (currentItem != null) {

                        if (range.contains(itemIndex) == false) {
                            slot++;
                            range = (IntRange) lines.elementAt(slot);
                        }

                        g.setColor(IntRange.getId(range));
                    }
                }
            } else {
                if (currentItem != null) {

                    if (range.contains(itemIndex) == false) {
                        slot++;
                        range = (IntRange) lines.elementAt(slot);
                    }

                    g.setColor(IntRange.getId(range));
                }
            }

            if (currentItem != null) {
                // Aligns 0 and 3 draw left-aligned after paddingLeft, and 1 and 2 are centred
                // horizontally. Aligns 2 and 3 also use the vertically centred drawY computed
                // above.
                if (align == 0) {
                    g.drawString(currentItem, left + paddingLeft, drawY, Graphics.TOP | Graphics.LEFT);
                } else if (align == 1) {
                    g.drawString(currentItem, left + (right - left) / 2, drawY, Graphics.TOP | Graphics.HCENTER);
                } else if (align == 2) {
                    g.drawString(currentItem, left + (right - left) / 2, drawY, Graphics.TOP | Graphics.HCENTER);
                } else if (align == 3) {
                    g.drawString(currentItem, left + paddingLeft, drawY, Graphics.TOP | Graphics.LEFT);
                }
            }

            drawY += lineHeight;
            lineIndex++;
        }

        // The selection is applied after drawing, so the moved cursor appears from the next frame.
        if (pendingSelect != -1) {
            setCursorIndex(pendingSelect);
            pendingSelect = -1;
        }
    }

    /**
     * Trims the line and stores it. A non-null line extends the last run when zIndex matches that
     * run's id, and otherwise starts a one-item run. Spacers join no run, so a run can span them:
     * colour A, null, colour A gives one range 0..2.
     */
    public final void addLine(String line, int zIndex) {
        if (line != null) line = line.trim();

        items.addElement(line);

        if (line != null) {
            int index = items.size() - 1;

            if (lines.size() == 0) {
                IntRange range = new IntRange(this, zIndex);
                range.setLow(index);
                range.setHigh(index);

                lines.addElement(range);
            } else {
                IntRange range = (IntRange) lines.elementAt(lines.size() - 1);
                if (IntRange.getId(range) != zIndex) {
                    range = new IntRange(this, zIndex);
                    range.setLow(index);
                    range.setHigh(index);

                    lines.addElement(range);
                } else {
                    range.setHigh(index);
                }
            }
        }

        pageCountCache = -1;
    }

    /**
     * Works like addLine, with the current textColor as the run id.
     */
    public final void appendLine(String line) {
        if (line != null) line = line.trim();

        items.addElement(line);

        if (line != null) {
            int index = items.size() - 1;

            if (lines.size() == 0) {
                IntRange range = new IntRange(this, textColor);
                range.setLow(index);
                range.setHigh(index);

                lines.addElement(range);
            } else {
                IntRange range = (IntRange) lines.elementAt(lines.size() - 1);
                if (IntRange.getId(range) != textColor) {
                    range = new IntRange(this, textColor);
                    range.setLow(index);
                    range.setHigh(index);

                    lines.addElement(range);
                } else {
                    range.setHigh(index);
                }
            }
        }

        pageCountCache = -1;
    }

    /**
     * Replaces only the text, so colour runs keep their bounds; an index at or past the end is
     * ignored.
     */
    public final void setItem(String item, int index) {
        if (index < items.size()) items.setElementAt(item, index);
    }

    /**
     * Wraps greedily: pieces from findBreak are appended while the buffer plus the piece fits the
     * inner width. When a piece does not fit, the buffer is flushed as a line and the same piece
     * is retried. Returns true when a line was flushed mid-text, or for null, which adds one
     * spacer.
     */
    public final boolean wrapAndAdd(String text) {
        boolean newline = false;

        if (text != null) {
            StringBuffer buffer = new StringBuffer();

            int i = 0;
            int charsUsed;

            Font font = Font.getDefaultFont();

            String word;

            while (i < text.length()) {
                charsUsed = findBreak(i, text);

                word = text.substring(i, i + charsUsed);

                if (font.stringWidth(buffer.toString()) + font.stringWidth(word) <= right - left - paddingLeft - paddingRight) {
                    buffer.append(word);

                    i += charsUsed;
                } else {
                    // A piece wider than the whole width goes alone onto an empty buffer, so the
                    // loop still advances.
                    if (buffer.length() == 0) {
                        buffer.append(word);

                        i += charsUsed;
                    } else {
                        newline = true;

                        appendLine(buffer.toString().trim());
                        buffer.setLength(0);
                    }
                }
            }

            // The remainder is flushed even when empty, so an empty text adds one empty line.
            appendLine(buffer.toString().trim());
        } else {
            newline = true;

            appendLine(null);
        }

        pageCountCache = -1;

        return newline;
    }

    /**
     * Wraps the same way as wrapAndAdd, but every produced line goes through addLine with the
     * given colour id.
     */
    public final boolean wrapAndAddColored(String text, int zIndex) {
        boolean newline = false;

        if (text != null) {
            StringBuffer buffer = new StringBuffer();

            int i = 0;
            int charsUsed;

            Font font = Font.getDefaultFont();

            String word;

            while (i < text.length()) {
                charsUsed = findBreak(i, text);

                word = text.substring(i, i + charsUsed);

                if (font.stringWidth(buffer.toString()) + font.stringWidth(word) <= right - left - paddingLeft - paddingRight) {
                    buffer.append(word);

                    i += charsUsed;
                } else {
                    if (buffer.length() == 0) {
                        buffer.append(word);

                        i += charsUsed;
                    } else {
                        newline = true;

                        addLine(buffer.toString().trim(), zIndex);
                        buffer.setLength(0);
                    }
                }
            }

            addLine(buffer.toString().trim(), zIndex);
        } else {
            newline = true;

            addLine(null, zIndex);
        }

        pageCountCache = -1;

        return newline;
    }

    /**
     * Returns the length of the next piece from origin: the characters before the next space, or 1
     * if origin is a space. For example, "ab cd" gives 2 from index 0 and 1 from index 2, so
     * spaces become their own pieces and are trimmed off line ends.
     */
    private static int findBreak(int origin, String text) {
        int charsUsed = 0;
        char current;

        for (int i = origin; i < text.length(); i++) {
            current = text.charAt(i);
            if (current == ' ') {
                if (charsUsed == 0) charsUsed++;
                return charsUsed;
            }

            charsUsed++;
        }

        return charsUsed;
    }

    /**
     * Moves the cursor down one row. At the end of a page it steps to the next page's first row;
     * on the last page it wraps to the first page when loop is set, or otherwise stays put. Spacer
     * rows are passed over by calling again, and on the very last row with looping off it steps
     * back up instead.
     */
    public final void scrollDown() {
        cursorRow++;

        int pageSize = getPageSize();

        if (cursorRow >= pageSize) {
            if (getPageCount() > pageIndex + 1) {
                setPage(pageIndex + 1);
            } else {
                if (loop == true) {
                    setPage(0);

                    cursorRow = 0;
                } else cursorRow--;
            }
        }

        if (getCurrentItem() == null) {
            if (loop == false && cursorRow == pageSize - 1 && pageIndex == getPageCount() - 1) {
                scrollUp();
            } else {
                scrollDown();
            }
        }
    }

    /**
     * Mirrors scrollDown: going above the first row moves to the previous page's last row, or
     * wraps to the last page when looping. Spacers are skipped in the same way.
     */
    public final void scrollUp() {
        cursorRow--;

        if (cursorRow < 0) {
            if (pageIndex > 0) {
                pageIndex--;

                cursorRow = getPageSize() - 1;
            } else {
                if (loop == true) {
                    pageIndex = getPageCount() - 1;
                    cursorRow = getPageSize() - 1;
                } else cursorRow = 0;
            }
        }

        if (getCurrentItem() == null) {
            if (loop == false && cursorRow == 0 && pageIndex == 0) {
                scrollDown();
            } else {
                scrollUp();
            }
        }
    }

    public final void disableLoop(boolean loop) {
        this.loop = false;
    }

    /**
     * getPageSize reads the already decremented pageIndex, so the cursor lands on the previous
     * page's last row.
     */
    public final void pagePrev() {
        if (pageIndex > 0) {
            pageIndex--;

            cursorRow = getPageSize() - 1;
        }
    }

    public final void pageNext() {
        if (pageIndex < getPageCount() - 1) {
            pageIndex++;

            cursorRow = 0;
        }
    }

    public final String getCurrentItem() {
        int index = pageIndex * linesPerPage + cursorRow;

        return (String) items.elementAt(index);
    }

    /**
     * Counts pages by stepping limit in linesPerPage strides; for example, 11 rows and 23 items
     * give 3 pages, and an empty list still counts as one page.
     */
    private int getPageCount() {
        if (pageCountCache == -1) {
            pageCountCache = 1;
            int limit = linesPerPage;

            while (limit < items.size()) {
                limit += linesPerPage;
                pageCountCache++;
            }
        }

        return pageCountCache;
    }

    /**
     * Returns the rows on the current page, fewer on the last page, and refreshes the shared
     * window fields as a side effect.
     */
    private int getPageSize() {
        pageStart = pageIndex * linesPerPage;
        pageEnd = pageStart + linesPerPage;

        if (pageEnd > items.size()) pageEnd = items.size();

        pageLength = pageEnd - pageStart;

        return pageLength;
    }

    public final int getItemCount() {
        return items.size();
    }

    public final void showBackground(boolean drawBack) {
        this.drawBack = true;
    }

    public final void showBorder(boolean drawBorder) {
        this.drawBorder = true;
    }

    public final void setAlign(int align) {
        this.align = align;
    }

    public final void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public final int getCursorIndex() {
        return pageIndex * linesPerPage + cursorRow;
    }

    /**
     * Splits an absolute index into page and row; for example, index 25 with 11 rows per page
     * gives page 2, row 3.
     */
    public final void setCursorIndex(int index) {
        pageIndex = index / linesPerPage;

        cursorRow = index - pageIndex * linesPerPage;
    }

    public final void setPendingSelect(int i) {
        pendingSelect = i;
    }

    public final void setCursorRow(int i) {
        cursorRow = i;
    }

    public final void setFillHighlight(boolean fillHighlight) {
        this.fillHighlight = fillHighlight;
    }

    /**
     * Moving to a page always puts the cursor on its top row.
     */
    private void setPage(int i) {
        cursorRow = 0;
        pageIndex = i;
    }

}
