/*
 * Holds a list of text lines and paints them page by page into a rectangle on an MIDP Graphics,
 * with an optional background, border, scroll arrows and one selectable line. Text enters through
 * addText, which word-wraps to the inner width, or through addTextLine, which stores one trimmed
 * line and records its colour in a list of colour runs. Null entries act as blank spacer lines.
 * The page size comes from the panel height, the margins and the default font height. currentPage
 * plus the page-relative selectedLine locate the selection. draw, the hit tests and
 * getNumOfLinesOnCurrentPage each recompute the visible range into shared scratch fields.
 */
package gameEngine.ui;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class TextPanel {

	/**
	 * One run of line indices, fromLine to toLine inclusive, drawn in one colour. Null spacer
	 * lines get no run of their own, but a later line of the same colour stretches the run over
	 * them.
	 */
	private class LineColour {
		private int colour;
		private int fromLine;
		private int toLine;

		public LineColour(int colour) {
			this.colour = colour;
			fromLine = 0;
			toLine = 0;
		}

		public void setStartLine(int line) {
			fromLine = line;
		}

		public void setEndLine(int line) {
			toLine = line;
		}

		public boolean isThisColour(int line) {
			if (line >= fromLine && line <= toLine) {
				return true;
			}
			return false;
		}

		private int getColour() {
			return colour;
		}
	}
	
	/**
	 * LineColour runs, appended only by addTextLine, so they stay in ascending line order; draw
	 * depends on that order to step from one run to the next.
	 */
	private Vector colours = new Vector();

	/**
	 * Upper-left corner of the panel
	 */
	protected int x1;
	protected int y1;

	/**
	 * Lower-right corner of the panel
	 */
	protected int x2;
	protected int y2;

	/**
	 * Background color of the panel
	 */
	private int backgroundColor;
	private boolean drawBackground;

	/**
	 * Border color
	 */
	private int borderColor;
	private boolean drawBorder;

	/**
	 * Text color
	 */
	private int textColor;

	/**
	 * Selection state: selectedLine is relative to currentPage, not to the whole list, and is
	 * drawn in selectedTextColor, with a highlightColor bar behind it when highlightSelection is
	 * set.
	 */
	private boolean useSelection;
	private int selectedLine;
	private int selectedTextColor;
	private int highlightColor;
	private boolean highlightSelection;

	/**
	 * Text lines
	 */
	protected Vector lines = new Vector();

	/**
	 * Text alignment
	 */
	private int align;

	/**
	 * TOP_LEFT and CENTER_LEFT draw at the left margin, TOP_CENTER and CENTER centre each line
	 * horizontally; the two CENTER values also centre the block of lines vertically instead of
	 * starting below marginTop.
	 */
	public final static int TOP_LEFT = 0;
	public final static int TOP_CENTER = 1;
	public final static int CENTER = 2;
	public final static int CENTER_LEFT = 3;

	/**
	 * Pagination
	 */
	private int numOfPages;

	/**
	 * Margins
	 */
	protected int marginTop = 10;
	protected int marginBottom = 10;
	protected int marginLeft = 5;
	protected int marginRight = 5;

	private int currentPage = 0;
	
	/**
	 * Absolute line to select once the next draw has finished; -1 means nothing is pending.
	 */
	private int nextAbsoluteLineAfterDraw = -1;

	private boolean drawVerticalScroll = true;

	private boolean drawHorizontalScroll = false;

	/**
	 * Shared by every panel and loaded once; frames 0 to 3 are the left, right, up and down
	 * arrows, each 8x8.
	 */
	private static Sprite scrollSprite = null;

	private int fontHeight;

	/**
	 * Lines per page. For example, a height of 100 with margins of 10 and 10 and a font height of
	 * 16 gives 80 / 16 = 5.
	 */
	private int linesOnScreen;

	/**
	 * Scratch fields overwritten by draw, getLineUnderThePoint, getButtonUnderThePoint and
	 * getNumOfLinesOnCurrentPage; their values only hold until the next of these calls.
	 */
	private int startLine;
	private int endLine;
	private int linesToDraw;
	private int y;
	private int line;
	private String s;
	private int i;

	private boolean enableCycling = true;

	public TextPanel(int x1, int y1, int x2, int y2) {
		this.x1 = x1;
		this.x2 = x2;
		this.y1 = y1;
		this.y2 = y2;

		backgroundColor = 0x111111;
		borderColor = 0x888888;
		setTextColor(0x888888);

		drawBackground = false;
		drawBorder = false;
		setAlign(TOP_LEFT);

		setUseSelection(false);
		setSelectedLine(0);
		setSelectedTextColor(0xFFFFFF);
		setHighlightColor(0x333333);
		setHighlightSelection(false);

		fontHeight = Font.getDefaultFont().getHeight();
		linesOnScreen = (y2 - y1 - marginTop - marginBottom) / fontHeight;

		numOfPages = -1;

		// If the image fails to load, the stack trace is printed and scrollSprite stays null.
		if (scrollSprite == null) {
			try {
				scrollSprite = new Sprite(Image.createImage("/arrows.png"), 8, 8);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns 1 for the up arrow, 2 for the down arrow and -1 otherwise. Each zone is 16 pixels
	 * wide around the horizontal centre and 12 pixels deep at the top or bottom edge, larger than
	 * the 8-pixel sprite. A zone counts only when draw would show that arrow.
	 */
	public int getButtonUnderThePoint(int px, int py)
	{
		// check buttons
		if (px > x1 && px < x2 && py > y1 && py < y2)
		{
			startLine = currentPage * linesOnScreen;

			endLine = startLine + linesOnScreen;

			if (drawVerticalScroll) {
				// check up button
				if (startLine != 0 &&
					py >= y1 && py <= y1+12 &&
					px >= x1 + ((x2 - x1) / 2) - 8 && px <= x1 + ((x2 - x1) / 2) + 8) {
					return 1;
				}

				// check down button
				if (endLine < lines.size() &&
					py >= y2-12 && py <= y2 &&
					px >= x1 + ((x2 - x1) / 2) - 8 && px <= x1 + ((x2 - x1) / 2) + 8) {
					return 2;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Returns the page-relative index of the line under the point, using the same vertical layout
	 * as draw, or -1 when the point misses every line or falls on a null spacer line.
	 */
	public int getLineUnderThePoint(int px, int py)
	{
		if (px > x1 && px < x2 && py > y1 && py < y2) {
			startLine = currentPage * linesOnScreen;

			endLine = startLine + linesOnScreen;

			if (endLine > lines.size()) {
				endLine = lines.size();
			}

			linesToDraw = endLine - startLine;

			y = y1 + marginTop;
			// The block is centred on the panel's middle. For example, with y1 = 0, y2 = 100,
			// fontHeight 12 and 5 lines: 50 - (5 / 2 * 12) - 6 = 20; integer division drops the
			// odd half line.
			if (align == CENTER || align == CENTER_LEFT) {
				// adjust position
				y = y1 + ((y2 - y1) / 2) - (linesToDraw / 2 * fontHeight) - fontHeight / 2;
			}

			line = 0;
			for (i = startLine; i < endLine; ++i, ++line) {
				s = (String) lines.elementAt(i);

				// check text
				if (px > (x1 + marginLeft) && px < (x2 - marginRight) && py > y && py < y + fontHeight)
				{
					if (s != null)
					{
						return line;
					}
					else
					{
						return -1;
					}
				}

				y += fontHeight;
			}
		}
		return -1;
	}

	public void draw(Graphics g) {
		if (drawBackground) {
			g.setColor(backgroundColor);
			g.fillRect(x1, y1, x2 - x1, y2 - y1);
		}

		if (drawBorder) {
			g.setColor(borderColor);
			g.drawRect(x1, y1, x2 - x1, y2 - y1);
		}

		if (lines.size() == 0) {
			return;
		}

		g.setColor(textColor);

		startLine = currentPage * linesOnScreen;

		endLine = startLine + linesOnScreen;

		if (endLine > lines.size()) {
			endLine = lines.size();
		}

		linesToDraw = endLine - startLine;

		y = y1 + marginTop;
		if (align == CENTER || align == CENTER_LEFT) {
			// adjust position
			y = y1 + ((y2 - y1) / 2) - (linesToDraw / 2 * fontHeight) - fontHeight / 2;
		}

		// draw arrows
		if (drawVerticalScroll) {
			// The up arrow shows only when an earlier page exists, and the down arrow only when
			// lines remain after this page.
			if (startLine != 0) {
				// paint up button
				scrollSprite.setFrame(2);
				scrollSprite.setPosition(x1 + ((x2 - x1) / 2) - 4, y1 + 2);
				scrollSprite.paint(g);
			}

			if (endLine < lines.size()) {
				// paint down button
				scrollSprite.setFrame(3);
				scrollSprite.setPosition(x1 + ((x2 - x1) / 2) - 4, y2 - 10);
				scrollSprite.paint(g);
			}
		}

		if (drawHorizontalScroll) {
			if (startLine != 0) {
				// paint left button
				scrollSprite.setFrame(0);
				scrollSprite.setPosition(x1 + 2, y1 + ((y2 - y1) / 2) - 4);
				scrollSprite.paint(g);
			}

			if (endLine < lines.size()) {
				// paint right button
				scrollSprite.setFrame(1);
				scrollSprite.setPosition(x2 - 10, y1 + ((y2 - y1) / 2) - 4);
				scrollSprite.paint(g);
			}
		}

		// A null first line has no colour run, so the run search starts from the next line
		// instead.
		s = (String) lines.elementAt(startLine);
		int delta = 0;
		if (s == null) {
			delta = 1;
		}

		// find the colour range of the first drawn line
		int colourIndex = 0;
		LineColour currentColour = null;
		// Ends on the first run containing that line; if none contains it, the loop leaves the
		// last run selected.
		for (int c = 0; c < colours.size(); ++c) {
			colourIndex = c;
			currentColour = (LineColour) colours.elementAt(colourIndex);
			if (currentColour.isThisColour(startLine+delta)) {
				break;
			}
		}

		line = 0;
		for (i = startLine; i < endLine; i++) {
			s = (String) lines.elementAt(i);

			// Even the selected line advances colourIndex, so the lines after it keep the right
			// run.
			if (useSelection) {
				if (line == selectedLine) {
					if (s != null && !currentColour.isThisColour(i)) {
						++colourIndex;
						currentColour = (LineColour) colours.elementAt(colourIndex);
					}

					if (highlightSelection) {
						g.setColor(highlightColor);
						g.fillRect(x1 + marginLeft, y, x2 - x1 - marginLeft - marginRight, fontHeight);
					}
					g.setColor(selectedTextColor);
				} else {
					if (s != null) {
						if (!currentColour.isThisColour(i)) {
							++colourIndex;
							currentColour = (LineColour) colours.elementAt(colourIndex);
						}
						g.setColor(currentColour.getColour());
					}
				}
			} else {
				if (s != null) {
					if (!currentColour.isThisColour(i)) {
						++colourIndex;
						currentColour = (LineColour) colours.elementAt(colourIndex);
					}
					g.setColor(currentColour.getColour());
				}
			}

			if (s != null) {
				if (align == TOP_LEFT) {
					g.drawString(s, x1 + marginLeft, y, Graphics.TOP | Graphics.LEFT);
				} else if (align == TOP_CENTER) {
					g.drawString(s, x1 + ((x2 - x1) / 2), y, Graphics.TOP | Graphics.HCENTER);
				} else if (align == CENTER) {
					g.drawString(s, x1 + ((x2 - x1) / 2), y, Graphics.TOP | Graphics.HCENTER);
				} else if (align == CENTER_LEFT) {
					g.drawString(s, x1 + marginLeft, y, Graphics.TOP | Graphics.LEFT);
				}
			}

			y += fontHeight;
			line++;
		}
		
		// Applied after painting, so the new selection shows on the next frame.
		if (nextAbsoluteLineAfterDraw != -1)
		{
			setSelectedAbsoluteLine(nextAbsoluteLineAfterDraw);
			nextAbsoluteLineAfterDraw = -1;
		}
	}
	
	/**
	 * Trims the text and appends it. A line whose colour equals the last run's colour extends that
	 * run; any other colour starts a new run. For example, adding "a" red, "b" red, null, "c" red
	 * gives one run 0..3, and "d" blue then adds run 4..4.
	 */
	public void addTextLine(String text, int colour)
	{
		if (text != null)
		{
			text = text.trim();
		}

		lines.addElement(text);
		if (text != null) {
			int lineNum = lines.size() - 1;
			
			if (colours.size() == 0)
			{
				LineColour lineColour = new LineColour(colour);
				lineColour.setStartLine(lineNum);
				lineColour.setEndLine(lineNum);
				colours.addElement(lineColour);
			}
			else
			{
				LineColour lastLineColour = (LineColour) colours.elementAt(colours.size() - 1);
				if (lastLineColour.getColour() == colour) {
					// add to last colour
					lastLineColour.setEndLine(lineNum);
				} else {
					LineColour lineColour = new LineColour(colour);
					lineColour.setStartLine(lineNum);
					lineColour.setEndLine(lineNum);
					colours.addElement(lineColour);
				}
			}
		}
		numOfPages = -1;
	}

	/**
	 * Same as the coloured variant, but uses textColor as it stands at call time, so a later
	 * setTextColor leaves earlier runs unchanged.
	 */
	public void addTextLine(String text) {
		if (text != null) {
			text = text.trim();
		}

		lines.addElement(text);
		if (text != null) {
			int lineNum = lines.size() - 1;
			if (colours.size() == 0) {
				// first line always has default colour
				LineColour lineColour = new LineColour(textColor);
				lineColour.setStartLine(lineNum);
				lineColour.setEndLine(lineNum);
				colours.addElement(lineColour);
			} else {
				LineColour lastLineColour = (LineColour) colours.elementAt(colours.size() - 1);
				if (lastLineColour.getColour() == textColor) {
					// add to last colour
					lastLineColour.setEndLine(lineNum);
				} else {
					LineColour lineColour = new LineColour(textColor);
					lineColour.setStartLine(lineNum);
					lineColour.setEndLine(lineNum);
					colours.addElement(lineColour);
				}
			}
		}

		numOfPages = -1;
	}

	/**
	 * Indexes at or past the end are ignored; the colour runs are not touched.
	 */
	public void replaceTextLine(String text, int index) {
		if (index < lines.size()) {
			lines.setElementAt(text, index);
		}
	}

	/**
	 * Greedy word wrap: each token from getWordLength is appended while the buffer plus the token
	 * fit the inner width; otherwise the buffer is flushed as a line and the same token is tried
	 * again on an empty buffer. For example, at 10 pixels per letter, a 5-pixel space and a width
	 * of 40, "aa bb" gives "aa" and "bb". A token wider than the panel sits alone on its line.
	 * Returns true if more than one line was made or text is null.
	 */
	public boolean addText(String text) {
		/*
		 * Method splits the text into lines according to the margins
		 */
		boolean newLineAdded = false;
		if (text != null) {
			StringBuffer sb = new StringBuffer();

			int index = 0;
			Font f = Font.getDefaultFont();
			while (index < text.length()) {
				int wordLength = getWordLength(index, text);
				String s = text.substring(index, index + wordLength);

				if (f.stringWidth(sb.toString()) + f.stringWidth(s) <= (x2 - x1 - marginLeft - marginRight)) {
					sb.append(s);
					index += wordLength;
				} else {
					if (sb.length() == 0) {
						// this is first word
						sb.append(s);
						index += wordLength;
					} else {
						// here new line started
						newLineAdded = true;
						String temp = sb.toString();
						temp = temp.trim();
						addTextLine(temp);
						sb.setLength(0);
					}
				}
			}

			// add what left
			String temp = sb.toString();
			temp = temp.trim();
			addTextLine(temp);
			sb = null;
		} else {
			newLineAdded = true;
			addTextLine(null);
		}

		numOfPages = -1;
		return newLineAdded;
	}
	
	/**
	 * Same wrapping as addText(String), with every produced line given the colour passed in.
	 */
	public boolean addText(String text, int colour) {
		/*
		 * Method splits the text into lines according to the margins
		 */
		boolean newLineAdded = false;
		if (text != null) {
			StringBuffer sb = new StringBuffer();

			int index = 0;
			Font f = Font.getDefaultFont();
			while (index < text.length()) {
				int wordLength = getWordLength(index, text);
				String s = text.substring(index, index + wordLength);

				if (f.stringWidth(sb.toString()) + f.stringWidth(s) <= (x2 - x1 - marginLeft - marginRight)) {
					sb.append(s);
					index += wordLength;
				} else {
					if (sb.length() == 0) {
						// this is first word
						sb.append(s);
						index += wordLength;
					} else {
						// here new line started
						newLineAdded = true;
						String temp = sb.toString();
						temp = temp.trim();
						addTextLine(temp, colour);
						sb.setLength(0);
					}
				}
			}

			// add what left
			String temp = sb.toString();
			temp = temp.trim();
			addTextLine(temp, colour);
			sb = null;
		} else {
			newLineAdded = true;
			addTextLine(null, colour);
		}

		numOfPages = -1;

		return newLineAdded;
	}

	/**
	 * No range check here; Vector.setElementAt throws ArrayIndexOutOfBoundsException for an index
	 * outside the list.
	 */
	public void setTextLine(int absoluteLine, String text) {
		lines.setElementAt(text, absoluteLine);
	}

	/**
	 * Returns next word length within parameter text starting from parameter
	 * index
	 */
	private int getWordLength(int index, String text) {
		int length = 0;
		for (; index < text.length(); ++index) {
			if (text.charAt(index) == ' ') {
				if (length == 0) {
					++length;
				}

				break;
			}
			++length;
		}
		return length;
	}

	/**
	 * Past the end of the page it moves to the next page, where setCurrentPage resets selectedLine
	 * to 0. On the last page it wraps to page 0 when cycling is on, or stays on the last line
	 * otherwise. Null lines are then skipped by recursing. Without cycling, it turns back when it
	 * reaches the final line of the final page.
	 */
	public void selectNextLine() {
		selectedLine++;

		// This local count shadows the lines field.
		int lines = getNumOfLinesOnCurrentPage();

		if (selectedLine >= lines) {
			// next page
			if (getNumOfPages() > currentPage + 1) {
				setCurrentPage(currentPage + 1);
			} else {
				// cycle selection
				if (enableCycling) {
					setCurrentPage(0);
					selectedLine = 0;
				} else {
					--selectedLine;
				}
			}
		}

		// null line
		if (getSelectedLineText() == null) {
			if (enableCycling) {
				selectNextLine();
			} else {
				if (selectedLine == (lines - 1) && currentPage == (getNumOfPages() - 1)) {
					selectPreviousLine();
				} else {
					selectNextLine();
				}
			}
		}
	}

	/**
	 * Mirrors selectNextLine: before the first line it goes to the last line of the previous page,
	 * or with cycling to the last line of the last page. Null lines are skipped by recursing, and
	 * without cycling it turns forward at the very first line.
	 */
	public void selectPreviousLine() {
		// previous line
		--selectedLine;

		if (selectedLine < 0) {
			if (currentPage > 0) {
				// previous screen
				--currentPage;
				selectedLine = getNumOfLinesOnCurrentPage() - 1;
			} else {
				if (enableCycling) {
					// cycle selection
					currentPage = getNumOfPages() - 1;
					selectedLine = getNumOfLinesOnCurrentPage() - 1;
				} else {
					selectedLine = 0;
				}
			}
		}

		// null line
		if (getSelectedLineText() == null) {
			if (enableCycling) {
				selectPreviousLine();
			} else {
				if (selectedLine == 0 && currentPage == 0) {
					selectNextLine();
				} else {
					selectPreviousLine();
				}
			}
		}
	}

	public void setCycling(boolean enable) {
		this.enableCycling = enable;
	}

	public int getAlign() {
		return align;
	}

	/**
	 * Lands on the last line of the new page, while nextPage lands on the first. Neither skips
	 * null lines.
	 */
	public void previousPage() {
		if (currentPage > 0) {
			--currentPage;
			selectedLine = getNumOfLinesOnCurrentPage() - 1;
		}
	}

	public void nextPage() {
		if (currentPage < getNumOfPages() - 1) {
			++currentPage;
			selectedLine = 0;
		}
	}

	/**
	 * Converts to an absolute index; Vector.elementAt throws if that index is past the end of the
	 * list.
	 */
	public String getSelectedLineText() {
		int i = currentPage * linesOnScreen + selectedLine;
		return (String) lines.elementAt(i);
	}

	public int getNumOfPages() {
		// Cached until a line is added, the panel is cleared or the vertical arrows are switched,
		// which set it back to -1. With 6 lines per page, 13 lines give 3 pages; an empty panel
		// still counts as 1.
		if (numOfPages == -1) {
			numOfPages = 1;
			for (int i = linesOnScreen; i < lines.size(); i += linesOnScreen) {
				numOfPages++;
			}
		}

		return numOfPages;
	}

	/**
	 * The last page may be short: 13 lines at 6 per page leave page 2 with just 1 line.
	 */
	public int getNumOfLinesOnCurrentPage() {
		startLine = currentPage * linesOnScreen;

		endLine = startLine + linesOnScreen;

		if (endLine > lines.size()) {
			endLine = lines.size();
		}

		linesToDraw = endLine - startLine;

		return linesToDraw;
	}
	
	public int getNumOfLines() {
		return lines.size();
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setDrawBackground(boolean drawBackground) {
		this.drawBackground = drawBackground;
	}

	public int getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public void setDrawBorder(boolean drawBorder) {
		this.drawBorder = drawBorder;
	}

	public void setAlign(int align) {
		this.align = align;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setUseSelection(boolean useSelection) {
		this.useSelection = useSelection;
	}

	public int getSelectedAbsoluteLine() {
		return currentPage * linesOnScreen + selectedLine;
	}

	public void setSelectedAbsoluteLine(int selectedLine) {
		currentPage = selectedLine / linesOnScreen;
		this.selectedLine = selectedLine - currentPage * linesOnScreen;
	}
	
	public void setSelectedAbsoluteLineAfterDraw(int selectedLine) {
		this.nextAbsoluteLineAfterDraw = selectedLine;
	}

	public int getSelectedLine() {
		return selectedLine;
	}

	public void setSelectedLine(int selectedLine) {
		this.selectedLine = selectedLine;
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
	}

	public void setHighlightColor(int highlightColor) {
		this.highlightColor = highlightColor;
	}

	public void setHighlightSelection(boolean highlightSelection) {
		this.highlightSelection = highlightSelection;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Also resets the selection to the first line of that page.
	 */
	public void setCurrentPage(int currentPage) {
		selectedLine = 0;
		this.currentPage = currentPage;
	}

	/**
	 * The 10-pixel margins leave room for the 8-pixel arrows drawn at y1 + 2 and y2 - 10. With a
	 * height of 100 and a font height of 15, turning arrows off raises the page size from 80 / 15
	 * = 5 to 90 / 15 = 6, so the cached page count is reset.
	 */
	public void setDrawVerticalScroll(boolean drawVerticalScroll) {
		this.drawVerticalScroll = drawVerticalScroll;

		if (drawVerticalScroll) {
			marginBottom = 10;
			marginTop = 10;
		} else {
			marginBottom = 5;
			marginTop = 5;
		}
		linesOnScreen = (y2 - y1 - marginTop - marginBottom) / fontHeight;
		numOfPages = -1;
	}

	public void setDrawHorizontalScroll(boolean drawHorizontalScroll) {
		this.drawHorizontalScroll = drawHorizontalScroll;

		if (drawVerticalScroll) {
			marginRight = 5;
			marginLeft = 5;
		} else {
			marginRight = 5;
			marginLeft = 5;
		}
	}
	
	/**
	 * Empties the lines and the colour runs together, so the run indices never outlive the lines
	 * they describe.
	 */
	public void clear()
	{
		setSelectedLine(0);
		currentPage = 0;
		lines.removeAllElements();
		colours.removeAllElements();
		numOfPages = -1;
	}
}
