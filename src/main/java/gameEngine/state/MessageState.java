package gameEngine.state;

import gameEngine.KeyState;
import gameEngine.ui.TextPanel;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A state used for displaying informative messages. 
 */
public class MessageState extends State {

	/**
	 * Text panel.
	 */
	private TextPanel panel;
	
	/**
	 * Vector of String objects, representing text lines to be displayed.
	 */
	private Vector lines;
	
	/**
	 * Vector of Integer objects, representing text colours.
	 */
	private Vector colours;
	
	/**
	 * Lines alignment. 
	 */
	private int align;
	
	/**
	 * Default colour element that is added to vector {@link #colours} when new line was added to the list of text lines.
	 */
	private Integer defaultColour = new Integer(-1);
	
	/**
	 * Constructor.
	 */
	public MessageState() {
		// Lines must be added before the state is entered, because onEnter sets both vectors to
		// null.
		lines = new Vector();
		colours = new Vector();
		align = 0;
	}
	
	/**
	 * Test whether text lines vector is empty.
	 * @return Boolean.
	 */
	public boolean isEmpty() {
		return lines.isEmpty();
	}
	
	/**
	 * To paint.
	 */
	public void onPaint(Graphics g, boolean isCurrent) {
		if (isCurrent) {
			g.setColor(0);
			g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
			panel.draw(g);
		}	
	}

	/**
	 * To update.
	 */
	public void onUpdate(boolean isCurrent) {
	}

	/**
	 * To process input. This state will not leave until the user presses fire button or taps outside the page buttons.
	 */
	public void onInput() {
		// popState only queues the pop, so the panel is still valid for the rest of this call.
		if (KeyState.isPressed(53)) { //Key 5 (select)
			StateManager.getInstance().popState();
		}
		
		else if (KeyState.isPressed(50)) { //Key 2 (up)
			panel.previousPage();
		}
		else if (KeyState.isPressed(56)) { //Key 8 (down)
			panel.nextPage();
		}
		
		KeyState.endKeyCheck();
		
		// A tap anywhere except the two page buttons closes the message.
		if (KeyState.isReleased()) {
			int button = panel.getButtonUnderThePoint(KeyState.getX(), KeyState.getY());
			
			if (button == 1) { //Up button
				panel.previousPage();
			}
			else if (button == 2) { //Down button
				panel.nextPage();
			}
			else {
				StateManager.getInstance().popState();
				return;
			}			
		}
	}

	/**
	 * To initialize text panel.
	 */
	public void onEnter() {
		panel = new TextPanel(5, 5, canvas.getWidth() - 5, canvas.getHeight() - 5);
		panel.setDrawBackground(true);
		panel.setDrawBorder(true);
		panel.setAlign(align);
		panel.setUseSelection(false);
		
		// Only a trailing null line is dropped. Its colour entry stays, but the loop runs over
		// lines.size(), so that extra colour is never read.
		if (lines.size() != 0) {			
			int i = lines.size() - 1;
			String s = (String) lines.elementAt(i);
			
			if (s == null) {
				lines.removeElementAt(i); //If last line of text is null, remove it.
			}
		}
		
		for (int i = 0; i < lines.size(); i++) {  //Add lines to text panel.
			String s = (String) lines.elementAt(i);
			Integer colour = (Integer) colours.elementAt(i);
			
			if (colour.intValue() != -1) {
				panel.addText(s, colour.intValue());
			}
			else {
				panel.addText(s);		
			}
		}
				
		// After this, addText and isEmpty can't be used on this instance.
		lines.removeAllElements();
		lines = null;
		
		colours.removeAllElements();
		colours = null;
	}
	
	/**
	 * On exit.
	 */
	public void onExit() {
		panel = null;
	}
	
	/**
	 * To add text line.
	 * @param text Text line to be added.
	 */
	public void addText(String text) {
		lines.addElement(text);
		colours.addElement(defaultColour);
	}
	
	/**
	 * To add text line.
	 * @param text Text line to be added.
	 * @param colour Colour.
	 */
	public void addText(String text, int colour) {
		lines.addElement(text);
		colours.addElement(new Integer(colour));
	}
	
	/**
	 * To set alignment.
	 * @param align Alignment.
	 */
	public void setAlign(int align) {
		this.align = align;
	}
}
