package gameEngine.state;

import gameEngine.ImageUtils;
import gameEngine.KeyState;
import gameEngine.ui.TextPanel;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu state class. The convenient base class for state menus.
 */
public abstract class MenuState extends State {

	/**
	 * Selected absolute line on start.
	 */
	private int wantedSelectedLineOnStart = -1;
	
	/**
	 * Image for title at the top
	 */
	private Image title = null;
	
	/**
	 * Top title height
	 */
	private int topTitleHeight = 5;
	
	/**
	 * Text panel for menu.
	 */
	private TextPanel menuPanel;
	
	/**
	 * Temporary vector to store menu lines before menu panel is created in onEnter().
	 */
	private Vector menuLines;
	
	/**
	 * Colours for items
	 */
	private Vector colours;
	
	/**
	 * Default colour element that is added to vector {@link #colours} when item was added to the list of menu items.
	 */
	private Integer defaultColour = new Integer(-1);
	
	/**
	 * Line number of the first selectable menu item after which menu starts
	 */
	private int minAbsoluteLineAllowed = 0;
	
	/**
	 * Variable used for the implementation of menu activation mechanism. Possible values: 0, 1, 2.
	 */
	private int activeState = 0;
	
	/**
	 * To draw. Every menu state should paint the same way.
	 * 
	 * @see Graphics
	 * @param g Graphics object
	 * @param isCurrent  Is this state currently active?
	 */
	public void onPaint(Graphics g, boolean isCurrent) {
		// Only the current state draws, so a menu covered by another state shows nothing of
		// itself.
		if (isCurrent) {
			g.setColor(0);
			g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
			if (title != null) {
				// The title is drawn at y = 5, and the panel starts at topTitleHeight, so that
				// height must cover the image plus its margin.
				g.drawImage(title, canvas.getWidth() / 2, 5, Graphics.TOP | Graphics.HCENTER);
			}
			menuPanel.draw(g);
		}
	}

	/**
	 * To perform updates. Implementation of menu activation mechanism using an internal integer variable.
	 * 
	 * @param isCurrent  Is this state currently active?
	 */
	public void onUpdate(boolean isCurrent) {
		// 0 = never current yet, 1 = current, 2 = covered by another state. onReactivation fires
		// only on the 2 to 1 step, so the first time the menu is shown does not count.
		if (activeState == 0) {
			if (isCurrent) {
				activeState = 1;
			}
		}
		else if (activeState == 1) {
			if (!isCurrent) {
				activeState = 2;
			}
		}		
		else if (activeState == 2) {
			if (isCurrent) {
				activeState = 1;
				onReactivation();
			}
		}
	}
	
	/**
	 * To perform input processing. Every menu state should process input in the exact same way (arrows to select lines and page, fire to choose item).
	 */
	public void onInput() {
		if (KeyState.isPressed(50)) { //Key 2 (up)
			menuPanel.selectPreviousLine();
			
			// Keeps stepping back until the selection reaches minAbsoluteLineAllowed or beyond, so
			// header lines above it can't stay selected.
			while (menuPanel.getSelectedAbsoluteLine() < minAbsoluteLineAllowed) {
				menuPanel.selectPreviousLine();
			}
						
		} else if (KeyState.isPressed(56))  { //Key 8 (down)
			menuPanel.selectNextLine();
			
			// Same rule going down: lines before minAbsoluteLineAllowed are stepped over.
			while (menuPanel.getSelectedAbsoluteLine() < minAbsoluteLineAllowed) {
				menuPanel.selectNextLine();
			}
		} else if (KeyState.isPressed(52)) { //Key 4 (left)
			onLeftRight(menuPanel.getSelectedLineText(), menuPanel.getSelectedAbsoluteLine(), 4);
		} else if (KeyState.isPressed(54)) { //Key 6 (right)
			onLeftRight(menuPanel.getSelectedLineText(), menuPanel.getSelectedAbsoluteLine(), 6);
		} else if (KeyState.isPressed(53)) { //Key 5 (select)
			onSelect(menuPanel.getSelectedLineText(), menuPanel.getSelectedAbsoluteLine());
		}
		
		KeyState.endKeyCheck();
		
		if (KeyState.isReleased()) {
			// A first tap on a line only selects it; a second tap on the already selected line
			// activates it.
			int line = menuPanel.getLineUnderThePoint(KeyState.getX(), KeyState.getY());
			
			if (line != -1) { //If pointed to the menu line, highlight it.
				int sl = menuPanel.getSelectedAbsoluteLine();
				
				if (line < minAbsoluteLineAllowed) { //Lines above the menu can't be selected.
					return;
				}
				
				if (sl != line) {
					menuPanel.setSelectedAbsoluteLine(line);
				}
				else {
					onSelect(menuPanel.getSelectedLineText(), menuPanel.getSelectedAbsoluteLine());
				}
			}
			else { //Otherwise, check for the action buttons.
				int button = menuPanel.getButtonUnderThePoint(KeyState.getX(), KeyState.getY());
				
				if (button == 1) { //Up button
					menuPanel.previousPage();
				}
				else if (button == 2) { //Down button
					menuPanel.nextPage();
				}
			}
		}
	}

	/**
	 * To set selected absolute line number as soon as possible.
	 * 
	 * @param line Line number.
	 */
	protected void setSelectedAbsoluteLine(int line) {
		// Before onEnter there is no panel, so the line is kept and applied in onEnter once all
		// items exist.
		if (menuPanel != null) {
			menuPanel.setSelectedAbsoluteLineAfterDraw(line);
		}
		else {
			wantedSelectedLineOnStart = line;
		}
	}	

	/**
	 * To set line number of the next first selectable menu item after which menu starts
	 * 
	 * @param min Line number.
	 */
	protected void setMinimumAbsoluteLineAllowed(int min) {
		minAbsoluteLineAllowed = min;
	}

	/**
	 * To replace text line with newText at some absolute line number.
	 * @param newText New text.
	 * @param line Line number to be replaced.
	 */
	protected void replaceTextLine(String newText, int line) {
		menuPanel.replaceTextLine(newText, line);
	}
	
	/**
	 * To reinitialize this menu.
	 */
	protected void reinitialize() {
		// onExit clears the title and panel, and onEnter has already dropped the buffered items,
		// so onInitialize must add every item and the title again.
		onExit();
		onEnter();
	}
	
	/**
	 * To initialize this menu. Override {@link #onInitialize()} to initialize menu rather than overriding {@link #onEnter() } method.
	 */
	public void onEnter() {
		// Runs first so its addMenuItem and setTopTitleImage calls fill the buffers and
		// topTitleHeight before the panel is built.
		onInitialize();
		
		menuPanel = new TextPanel(5, topTitleHeight, canvas.getWidth() - 5, canvas.getHeight() - 5);
		menuPanel.setDrawBackground(true);
		menuPanel.setDrawBorder(true);
		menuPanel.setUseSelection(true);
		menuPanel.setHighlightSelection(true);
		menuPanel.setAlign(2);
		
		// With no items added, empty vectors let the loop below run zero times.
		if (menuLines == null) {
			menuLines = new Vector();
			colours = new Vector();
		}
		
		for (int i = 0; i < menuLines.size(); i++) {
			String s = (String) menuLines.elementAt(i);
			Integer colour = (Integer) colours.elementAt(i);
			
			// -1 marks an item added without a colour, so the panel's default is used.
			if (colour.intValue() != -1) {
				menuPanel.addTextLine(s, colour.intValue());
			}
			else {
				menuPanel.addTextLine(s);				
			}
		}
		
		//Set wanted selected line immediately after addition of all menu items.
		if (wantedSelectedLineOnStart != -1) {
			menuPanel.setSelectedAbsoluteLine(wantedSelectedLineOnStart);
		}
		
		// Buffers are discarded here. Items added later start a new buffer that is read only at
		// the next onEnter.
		menuLines.removeAllElements();
		menuLines = null;
		colours.removeAllElements();
		colours = null;
	}
	
	/**
	 * To add a menu item.
	 * @param text Text. 
	 */
	protected void addMenuItem(String text) {
		if (menuLines == null) {
			menuLines = new Vector();
			colours = new Vector();			
		}
		
		menuLines.addElement(text);
		colours.addElement(defaultColour);
	}
	
	/**
	 * To add a menu item.
	 * @param text Text.
	 * @param colour Colour.
	 */
	protected void addMenuItem(String text, int colour) {
		if (menuLines == null) {
			menuLines = new Vector();
			colours = new Vector();
		}
		
		menuLines.addElement(text);
		colours.addElement(new Integer(colour));
	}
	
	/**
	 * To clear the menu.
	 */
	public void onExit() {
		title = null;
		menuPanel = null;
	}
	
	/**
	 * To set the image to be drawned
	 * 
	 * @param file Image file
	 * @param topTitleHeight Top title height
	 */
	protected void setTopTitleImage(String file, int topTitleHeight) {
		// If loadImage returns null, topTitleHeight keeps its previous value, 5 by default.
		title = ImageUtils.loadImage(file);
		
		if (title != null) {
			this.topTitleHeight = topTitleHeight;
		}
	}
	
	/**
	 * It is called after some menu item was selected.
	 * @param selectedLineText Line text.
	 * @param selectedAbsoluteLineNumber Line number of the selected item.
	 */
	protected abstract void onSelect(String selectedLineText, int selectedAbsoluteLineNumber);
	
	/**
	 * It is called on the beginning of onEnter().
	 */
	protected abstract void onInitialize();
	
	/**
	 * It is called when this menu becomes active due popState() method.
	 * Subclass implements this if desired.
	 */
	protected void onReactivation() {}
	
	/**
	 * It is called when left or right key was pressed.
	 * @param selectedLineText Line text.
	 * @param selectedAbsoluteLineNumber Line number of the selected item.
	 * @param key 4 for left, 6 for right.
	 */
	protected void onLeftRight(String selectedLineText, int selectedAbsoluteLineNumber, int key) {}
}
