/*
 * Base for list menus drawn on the canvas. Subclasses add rows with addItem or addItemWithValue
 * from buildMenu. init runs buildMenu, copies the rows into a fresh TextBox, applies any buffered
 * selection and then drops the row vectors, so each build starts from an empty list. update polls
 * KeyState each frame to scroll or to fire onCommand or onPointer, and turns pointer releases into
 * selection, activation or paging.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class MenuScreen extends BaseScreen 
{
	/**
	 * Set by selectIndex while no list exists. It is never cleared, so every later init applies it
	 * again.
	 */
	private int pendingSelection = -1; 
	private Image background = null;
	private int titleY = 5;

	private TextBox list;
	private Vector labels;
	private Vector actions;
	/**
	 * Shared marker that init treats as "no value", so a row given -1 through addItemWithValue is
	 * also appended as plain text.
	 */
	private Integer noAction = new Integer(-1);

	private int visibleRows = 0;

	public final void render(Graphics g, boolean statusBar) 
	{
		if (statusBar) {
		    g.setColor(0x00000000);
		    g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

		    if (background != null) {
				g.drawImage(background, canvas.getWidth() / 2, 5, Graphics.TOP | Graphics.HCENTER);
		    }

		    list.paint(g);
		}
	}

	protected abstract void onCommand(String key, int value);

	protected abstract void buildMenu();

	/**
	 * 0 before the first activation, 1 while active, 2 after deactivation. Only the move from 2
	 * back to 1 calls onShown, so the first activation does not call it.
	 */
	private int swipeState = 0;

	public final void setActive(boolean active) 
	{
		if (swipeState == 0) {
			if (active == true) {
				swipeState = 1;
			}
		} else if (swipeState == 1) {
			if (active == false) {
				swipeState = 2;
			}
		} else if (swipeState == 2) {
			if (active == true) {
				swipeState = 1;
				onShown();
			}
		}
	}

	public final void update() 
	{ 
		if (KeyState.isKeyJustPressed(50)) {
			list.scrollUp();
			// Keeps scrolling while the cursor is on one of the first visibleRows rows, so the key
			// cursor cannot rest on those rows and they act as headers.
			while (list.getCursorIndex() < visibleRows) {				
				list.scrollUp();
			}
		} else if (KeyState.isKeyJustPressed(56)) {
			list.scrollDown();
			while (list.getCursorIndex() < visibleRows) {
				list.scrollDown();
			}
		} else if (KeyState.isKeyJustPressed(52)) {
			list.getCurrentItem();
			onPointer(list.getCursorIndex(), 4);
		} else if (KeyState.isKeyJustPressed(54)) {
			list.getCurrentItem();
			onPointer(list.getCursorIndex(), 6);
		} else if (KeyState.isKeyJustPressed(53)) {
				onCommand(list.getCurrentItem(), list.getCursorIndex());
		}
			
		KeyState.latchKeys();

		if (KeyState.consumePointerRelease()) {
			int itemIndex = list.hitItem(KeyState.getPointerX(), KeyState.getPointerY());
	
			if (itemIndex != -1) {				
				int previousSelection = list.getCursorIndex();

				// A tap on the selected row activates it, while a tap on any other row only moves
				// the cursor there, so touch activation takes two taps.
				if (previousSelection == itemIndex) {
					onCommand(list.getCurrentItem(), list.getCursorIndex());
				} else {
					list.setCursorIndex(itemIndex);
				}

			} else {
				// 1: upper arrow, 2: lower arrow
				int hitPage = list.hitArrow(KeyState.getPointerX(), KeyState.getPointerY());
				if (hitPage == 1) {
					list.pagePrev();
				} else if (hitPage == 2) {
					list.pageNext();
				}
			}
		}
	}

	protected final void selectIndex(int index) 
	{
		if (list != null) {
			list.setPendingSelect(index);
		} else {
			pendingSelection = index;
		}
	}

	protected final void setVisibleRows(int rows) 
	{
		visibleRows = rows;
	}

	protected final void replaceItem(String newString, int value) 
	{
		list.setItem(newString, value);
	}

	protected final void rebuild() 
	{
		release();
		init();
	}

	public final void init() 
	{
   		buildMenu();

		list = new TextBox(5, titleY, canvas.getWidth() - 5, canvas.getHeight() - 5);
		list.showBackground(true);
		list.showBorder(true);
		list.setHighlightEnabled(true);
		list.setFillHighlight(true);
		list.setAlign(2);

		if (labels == null) {
			labels = new Vector();
			actions = new Vector();
		}
		
		for (int i = 0; i < labels.size(); ++ i) {
			String str = (String) labels.elementAt(i);
			Integer val = (Integer) actions.elementAt(i);
			if (val.intValue() != -1) {
				list.addLine(str, val.intValue()); 
			} else {
				list.appendLine(str);
			}
		}

		if (pendingSelection != -1) {
			list.setCursorIndex(pendingSelection);
		} 
		
		// Dropping the vectors makes a later rebuild start from an empty list instead of appending
		// to the old rows.
		labels.removeAllElements();
		labels = null;

		actions.removeAllElements();
		actions = null;
	}

	protected final void addItem(String str) 
	{
		if (labels == null) {
			labels = new Vector();
			actions = new Vector();			
		}

		labels.addElement(str);
		actions.addElement(noAction);
	}

	protected final void addItemWithValue(String str, int value) 
	{
		if (labels == null) {
			labels = new Vector();
			actions = new Vector();			
		}

		labels.addElement(str);
		actions.addElement(new Integer(value));
	}

	public final void release() 
	{
		background = null;
		list = null;
	}

	/**
	 * titleY moves to 27 only when the image loads; otherwise it keeps its current value.
	 */
	protected final void loadBackground(String filename, int displacement) 
	{
		background = ImageCache.loadImage(filename);
		if (background != null) {
			titleY = 27;
		}
	}

	protected void onShown(){} 
	protected void onPointer(int item, int value){} 

}
