package gameEngine.state;

import gameEngine.KeyState;
import gameEngine.ui.TextPanel;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A state used for "yes or no" questions.
 */
public class OptionState extends State {

	/**
	 * Text panel.
	 */
	private TextPanel panel;
	
	/**
	 * Vector of String objects, representing text lines to be displayed.
	 */
	private Vector lines;
	
	/**
	 * Text for "yes" option.
	 */
	private String yes;
	
	/**
	 * Text for "no" option.
	 */
	private String no;
	
	/**
	 * Name of this state.
	 */
	private String name;
	
	/**
	 * Index of the selection start.
	 */
	private int selectionStart = 0;
	
	/**
	 * Response listener.
	 */
	private IResponseListener responseListener;
	
	/**
	 * Constructor. 
	 * @param name Name of this state.
	 * @param yes Text for "Yes".
	 * @param no Text for "No".
	 */
	public OptionState(String name, String yes, String no) {
		lines = new Vector();
		this.yes = yes;
		this.no = no;
		this.name = name;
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
	 * To process input.
	 */
	public void onInput() {
		// popState only queues the pop, so the panel can still be read below.
		if (KeyState.isPressed(53)) { //Key 5 (select)
			StateManager.getInstance().popState();
			
			// The first option line means a positive answer. Any other selected line means a
			// negative one.
			if (panel.getSelectedAbsoluteLine() == selectionStart) {
				if (responseListener != null) responseListener.doResponse(name, true);
			}
			else {
				if (responseListener != null) responseListener.doResponse(name, false);
			}
		}
		
		else if (KeyState.isPressed(50)) { //Key 2 (up)
			panel.selectPreviousLine();
			
			// Clamps to the first option so the question text can't be selected.
			if (panel.getSelectedAbsoluteLine() < selectionStart) {
				panel.setSelectedLine(selectionStart);
			}
		}
		else if (KeyState.isPressed(56)) { //Key 8 (down)
			panel.selectNextLine();
		}
		
		KeyState.endKeyCheck();
		
		if (KeyState.isReleased()) {
			int line = panel.getLineUnderThePoint(KeyState.getX(), KeyState.getY());
			
			if (line != -1) {
				int sl = panel.getSelectedAbsoluteLine();
				
				if (sl != line) {
					// Taps on question text above the options are ignored.
					if (line >= selectionStart) {
						panel.setSelectedAbsoluteLine(line);
					}
				}
				else {
					// A second tap on the already selected option answers the question, the same
					// as the select key.
					StateManager.getInstance().popState();
					
					if (panel.getSelectedAbsoluteLine() == selectionStart) {
						if (responseListener != null) responseListener.doResponse(name, true);
					}
					else {
						if (responseListener != null) responseListener.doResponse(name, false);
					}
				}
			}
			else {
				int button = panel.getButtonUnderThePoint(KeyState.getX(), KeyState.getY());
				
				if (button == 1) { //Up button
					panel.previousPage();
				}
				else if (button == 2) { //Down button
					panel.nextPage();
				}
			}
		}
	}

	/**
	 * To initialize text panel.
	 */
	public void onEnter() {
		panel = new TextPanel(5, 5, canvas.getWidth() - 5, canvas.getHeight() - 5);
		panel.setCycling(false);
		panel.setDrawBackground(true);
		panel.setDrawBorder(true);
		panel.setAlign(2);
		panel.setUseSelection(true);
		panel.setHighlightSelection(true);
		
		for (int i = 0; i < lines.size(); i++) {  //Add lines to text panel.
			String s = (String) lines.elementAt(i);
			panel.addText(s);	
		}
		
		panel.addText(null);
		
		//Options at the bottom. Already selectable.
		selectionStart = panel.getNumOfLines();
		panel.addTextLine(yes);	
		panel.addTextLine(no);	
		
		// The first option starts selected.
		panel.setSelectedLine(selectionStart);
		
		lines.removeAllElements();
		lines = null;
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
		// Must be called before the state is entered; onEnter sets lines to null.
		lines.addElement(text);
	}

	/**
	 * To get response listener.
	 * @return Response listener.
	 */
	public IResponseListener getPositiveResponseListener() {
		return responseListener;
	}

	/**
	 * To set response listener.
	 * @param positiveResponseListener Response listener.
	 */
	public void setResponseListener(IResponseListener positiveResponseListener) {
		this.responseListener = positiveResponseListener;
	}
}
